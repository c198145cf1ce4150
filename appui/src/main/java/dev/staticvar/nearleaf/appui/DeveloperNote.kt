/*
 * Builds the developer note page, which shows a letter on a sheet of paper followed by contact
 * buttons, and also the settings row that opens it. DeveloperNotePage places a back link above a
 * constrained box. That box's content, developerNoteBoxContent, picks a layout from the height
 * left over: below ENVELOPE_ROOM the letter and buttons scroll together, and otherwise the letter
 * scrolls on its own inside LetterInEnvelope with the envelope front drawn over its foot. Letter
 * and NoteButtons both check storeReview, so the letter's review sentence and the store button
 * appear together. The letter rises into place when first shown unless Nearleaf.still is set.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.signature_shreyansh
import dev.staticvar.nearleaf.appui.resources.note_hello
import dev.staticvar.nearleaf.appui.resources.note_plain
import dev.staticvar.nearleaf.appui.resources.note_rate_app_store
import dev.staticvar.nearleaf.appui.resources.note_yours
import dev.staticvar.nearleaf.appui.resources.note_review
import dev.staticvar.nearleaf.appui.resources.note_thanks
import dev.staticvar.nearleaf.appui.resources.note_contact
import dev.staticvar.nearleaf.appui.resources.note_signoff
import dev.staticvar.nearleaf.appui.resources.note_signature
import dev.staticvar.nearleaf.appui.resources.note_open_failed
import dev.staticvar.nearleaf.appui.resources.note_write
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafButton
import dev.staticvar.nearleaf.designsystem.NearleafButtonStyle
import dev.staticvar.nearleaf.designsystem.NearleafGeometry
import dev.staticvar.nearleaf.designsystem.component.NearleafBackLink
import dev.staticvar.nearleaf.designsystem.component.NearleafSettingsRow

/**
 * The back link's label and its tap action both come from navigation, so this page never decides
 * where back leads.
 */
@Composable
public fun DeveloperNotePage(navigation: PageNavigation) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Nearleaf.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        NearleafBackLink(
            back = navigation.backLabel,
            onBack = navigation.back,
            modifier = Modifier.padding(
                start = NearleafGeometry.space24,
                top = NearleafGeometry.space16,
                end = NearleafGeometry.space24,
            ),
        )
        // Weight 1 gives the box all the height under the back link, so maxHeight in
        // developerNoteBoxContent measures exactly the room for the letter and the buttons.
        BoxWithConstraints(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            content = developerNoteBoxContent,
        )
    }
}

/** The letter with the envelope front drawn over its foot. */
@Composable
internal fun LetterInEnvelope(modifier: Modifier) {
    Box(modifier = modifier) {
        // Bottom padding keeps the end of the scrolled letter clear of the envelope front.
        Letter(
            Modifier
                .fillMaxSize()
                .padding(bottom = 44.dp)
                .verticalScroll(rememberScrollState()),
        )
        // This is drawn after the letter, so it covers the scrolled text. Night is true for dark
        // backgrounds: a background luminance of 0.1 gives true, and 0.5 or more gives false.
        EnvelopeFront(
            Modifier
                .align(Alignment.BottomCenter)
                .padding(horizontal = NearleafGeometry.space16)
                .fillMaxWidth(),
            night = Nearleaf.colors.background.luminance() < 0.5f,
        )
    }
}

/** The settings row that opens the developer note. */
@Composable
public fun DeveloperNoteRow(onClick: () -> Unit) {
    // The title slot gets the developerNoteRow lambda, which pairs the page title with a small
    // copy of the signature.
    NearleafSettingsRow(null, onClick, title = developerNoteRow)
}

@Composable
internal fun Letter(modifier: Modifier) {
    val colors = Nearleaf.colors
    // One body style is shared by every paragraph of the letter: 15 sp text on 23 sp lines in the
    // text colour.
    val body = Nearleaf.fonts.caption.copy(
        color = colors.text,
        fontSize = 15.sp,
        lineHeight = 23.sp,
    )
    // The letter rises into place once; under Still it stays put.
    val still = Nearleaf.still
    // The Animatable is remembered without a key, so its start value is fixed on first
    // composition. A value of 1 means a full RISE below rest and 0 means at rest. If still later
    // flips from true to false, away is already 0 and the animateTo below has nothing to do, so
    // the rise never repeats.
    val away = remember { Animatable(if (still) 0f else 1f) }
    // The effect is keyed on still, so turning still on mid-rise cancels the running animation,
    // and the snap puts the letter at rest at once.
    LaunchedEffect(still) {
        if (still) {
            away.snapTo(0f)
            return@LaunchedEffect
        }
        withFrameNanos {} // wait one frame before starting the rise
        // The value goes from 1 to 0 over 640 ms after a 120 ms delay. At away = 0.5 the sheet
        // sits 85 dp (0.5 × 170 dp) below its resting place.
        away.animateTo(0f, tween(durationMillis = 640, delayMillis = 120, easing = LetterRiseEasing))
    }
    // Modifier order matters here. The outer padding is laid out first and does not move.
    // graphicsLayer then shifts only the paper and its contents, and since the shift happens at
    // draw time, layout and scroll extent stay unchanged. The inner padding comes after
    // paperSheet, so it keeps the text inside the paper's edge.
    Column(
        modifier = modifier
            .padding(
                start = NearleafGeometry.space24,
                top = NearleafGeometry.space8,
                end = NearleafGeometry.space24,
                bottom = NearleafGeometry.space12,
            )
            .graphicsLayer { translationY = away.value * RISE.toPx() }
            .paperSheet()
            .padding(
                start = 24.dp,
                top = 22.dp,
                end = 24.dp,
                bottom = 60.dp,
            ),
        verticalArrangement = Arrangement.spacedBy(NearleafGeometry.space12),
        horizontalAlignment = Alignment.Start,
    ) {
        // The page title doubles as the letter's heading.
        BasicText(
            text = AppPage.DeveloperNote.title,
            style = Nearleaf.fonts.heading.copy(color = colors.text),
            modifier = Modifier
                .padding(end = NearleafGeometry.space16)
                .semantics { heading() },
        )
        BasicText(text = stringResource(Res.string.note_hello), style = body)
        BasicText(text = stringResource(Res.string.note_plain), style = body)
        BasicText(text = stringResource(Res.string.note_yours), style = body)

        // This uses the same storeReview check as NoteButtons, so the letter only asks for a
        // review when the store button is also shown.
        BasicText(
            text = stringResource(
                if (storeReview != null) Res.string.note_review else Res.string.note_thanks,
            ),
            style = body,
        )
        BasicText(text = stringResource(Res.string.note_contact), style = body)

        // The sign-off, signature and printed name get their own column, which stacks them with no
        // gap between them instead of the outer 12 dp spacing.
        Column(
            modifier = Modifier.padding(top = NearleafGeometry.space4),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
        BasicText(text = stringResource(Res.string.note_signoff), style = body)

        // The handwritten signature, inked in the letter's text colour.
        Signature(Modifier.size(width = 132.dp, height = 59.dp))
        // The name in print under the handwriting.
        InformationText(text = stringResource(Res.string.note_signature))
        }
    }
}

/** The signature image, tinted with the text colour. */
@Composable
internal fun Signature(modifier: Modifier) {
    // The tint recolours the image with the theme's text colour, so the signature follows light
    // and dark colours.
    Image(
        painter = painterResource(Res.drawable.signature_shreyansh),
        contentDescription = null,
        modifier = modifier,
        alignment = Alignment.CenterStart,
        colorFilter = ColorFilter.tint(Nearleaf.colors.text),
    )
}

/** The contact button, with a store review action where the platform offers one. */
@Composable
internal fun NoteButtons() {
    val uriHandler = LocalUriHandler.current
    // rememberSaveable keeps the failure message across configuration changes. Every tap on the
    // mail button rewrites the flag, so a later successful open clears the message.
    var openFailed by rememberSaveable { mutableStateOf(false) }
    val open: (String) -> Unit = { url: String ->
        // Remember whether the link could be handed to the system at all.
        openFailed = runCatching { uriHandler.openUri(url) }.isFailure
    }
    // storeReview is copied into a local so that the null check below lets store be passed as
    // non-null to StoreReviewButton.
    val store = storeReview
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = NearleafGeometry.space24,
                top = NearleafGeometry.space12,
                end = NearleafGeometry.space24,
                bottom = NearleafGeometry.space16,
            ),
        verticalArrangement = Arrangement.spacedBy(NearleafGeometry.space4),
        horizontalAlignment = Alignment.Start,
    ) {
        // The message appears above the buttons only after the mail link failed to open; the store
        // button never sets this flag.
        if (openFailed) {
            InformationText(stringResource(Res.string.note_open_failed))
        }
        // Without a store review action, the mail button stands alone.
        if (store != null) {
            StoreReviewButton(store, Modifier.fillMaxWidth())
        }
        // Primary on its own; Quiet when the store review action sits beside it.
        NearleafButton(
            text = stringResource(Res.string.note_write),
            onClick = { open(MAILTO) },
            modifier = Modifier.fillMaxWidth(),
            style = if (store != null) NearleafButtonStyle.Quiet else NearleafButtonStyle.Primary,
        )
    }
}

private const val MAILTO = "mailto:developer@mail.example"

/** How far below its resting place the letter starts its rise. */
private val RISE = 170.dp

/** The room claimed by the envelope. */
internal val ENVELOPE_ROOM = 420.dp

/** Easing for the letter's rise. */
private val LetterRiseEasing = CubicBezierEasing(0.2f, 0f, 0f, 1f)

/** The letter's sheet of paper: a soft shadow, the surface fill and a faint edge, rounded. */
@Composable
private fun Modifier.paperSheet(): Modifier {
    val colors = Nearleaf.colors
    // The shadow comes first, so it is drawn beneath the fill. All three modifiers use SheetShape,
    // so the shadow, the fill and the border share the same 12 dp corners.
    return shadow(SHEET_LIFT, SheetShape)
        .background(colors.surface, SheetShape)
        .border(NearleafGeometry.stroke, colors.border, SheetShape)
}

/** Leads to the app's page in the store, to leave a review there. */
@Composable
private fun StoreReviewButton(store: StoreReview, modifier: Modifier) {
    val uriHandler = LocalUriHandler.current
    NearleafButton(
        text = stringResource(Res.string.note_rate_app_store),
        // A store page that cannot be opened leaves the note as it is.
        onClick = { runCatching { uriHandler.openUri(STORE_PAGE) } },
        modifier = modifier,
    )
}

/**
 * This shape is shared by the shadow, fill and border of paperSheet.
 */
private val SheetShape = RoundedCornerShape(12.dp)
private val SHEET_LIFT = 6.dp

/** Where the store review button leads. */
private const val STORE_PAGE = "https://site.example/review"

/**
 * maxHeight is the height given by the weighted box in DeveloperNotePage. For example, 380 dp is
 * below 420 dp, so the plain scrolling branch is taken; 500 dp takes the envelope branch.
 */
internal val developerNoteBoxContent: @Composable BoxWithConstraintsScope.() -> Unit =
    {
        // Too little height for the envelope: show the plain letter in a scrolling column.
        if (maxHeight < ENVELOPE_ROOM) {
            // The letter and buttons scroll as one column here, and Letter gets no scroll of its
            // own.
            Column(
                modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Letter(modifier = Modifier.fillMaxWidth())
                NoteButtons()
            }
        } else {
            // The column fills the box without scrolling, so the buttons keep their full size at
            // the bottom.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Weight 1 gives the envelope all the height the buttons do not need. The buttons
                // therefore stay pinned at the bottom, and only the letter scrolls, inside the
                // envelope.
                LetterInEnvelope(modifier = Modifier.weight(1f).fillMaxWidth())
                NoteButtons()
            }
        }
    }

internal val developerNoteRow: @Composable () -> Unit =
    {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1 gives the title all the width left after the 76 dp signature, which pushes
            // the signature to the row's end.
            BasicText(
                text = AppPage.DeveloperNote.title,
                style = Nearleaf.fonts.control.copy(color = Nearleaf.colors.text),
                modifier = Modifier.weight(1f),
            )
            // The row measures this image as 22 dp tall. The unbounded wrapContentHeight lets the
            // 34 dp image draw beyond that, centred, spilling 6 dp above and below, so the row's
            // height is not driven by the signature.
            Signature(modifier = Modifier.height(22.dp).wrapContentHeight(Alignment.CenterVertically, unbounded = true).size(width = 76.dp, height = 34.dp))
        }
    }
