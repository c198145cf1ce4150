/*
 * Draws a thank-you page whose content is overlaid by falling confetti, then lists a headline,
 * body text, stickers, a card of three small sample notes and a back button. One Animatable
 * carries the confetti from 0 to 1 and is read only while drawing, so each frame redraws the
 * pieces without rebuilding the column. Each sample note stores its text layout in state during
 * layout, and its background drawing reads that layout to space ruled lines or dots to match the
 * text. The two buttons call the `PageNavigation` callbacks `appearance` and `note`.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.sign
import org.jetbrains.compose.resources.stringResource

import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.pro_thanks_back
import dev.staticvar.nearleaf.appui.resources.pro_thanks_body
import dev.staticvar.nearleaf.appui.resources.pro_thanks_headline
import dev.staticvar.nearleaf.appui.resources.pro_thanks_headline_marked
import dev.staticvar.nearleaf.appui.resources.pro_thanks_make_yours
import dev.staticvar.nearleaf.appui.resources.pro_thanks_make_yours_body
import dev.staticvar.nearleaf.appui.resources.pro_thanks_note_large
import dev.staticvar.nearleaf.appui.resources.pro_thanks_note_small
import dev.staticvar.nearleaf.appui.resources.pro_thanks_open_appearance
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafButton
import dev.staticvar.nearleaf.designsystem.NearleafButtonStyle
import dev.staticvar.nearleaf.designsystem.NearleafGeometry
import dev.staticvar.nearleaf.designsystem.NearleafPalette
import dev.staticvar.nearleaf.preferences.NoteStyle

/**
 * The sign of each tilt sets where the note sits: -7 shifts it left, 0 keeps it centred and 7
 * shifts it right, so the untilted note is the middle one and the only large one.
 */
private val LOOKS = listOf(
    NoteLook(NoteStyle.Plain, dark = false, tilt = -7f, large = false),
    NoteLook(NoteStyle.Lines, dark = false, tilt = 0f, large = true),
    NoteLook(NoteStyle.Dots, dark = true, tilt = 7f, large = false),
)

/**
 * Multiplied by sign(tilt), so a side note moves 90dp from centre and the untilted note does not
 * move.
 */
private val MINI_SPREAD = 90.dp

/**
 * Public, and used here as both ambient and spot shadow colour for the card and for every sample
 * note.
 */
val CardShadow = Color(0xFF3C280A)

/**
 * Seven colours picked by index % 7, so piece 7 reuses the first colour.
 */
private val FLAKE_COLORS = listOf(
    Color(0xFFA9CBEB),
    Color(0xFFC7B5E8),
    Color(0xFFF0B7C6),
    Color(0xFFF6C39E),
    Color(0xFFC9C5BB),
    Lime,
    Color(0xFFA8D5B8),
)

@Composable
fun ProThankYou(navigation: PageNavigation) {
    val still = Nearleaf.still
    // Starting at 1 when still means every piece counts as finished and nothing is drawn.
    val snow = remember { Animatable(if (still) 1f else 0f) }
    // Keyed on still, so a change mid-fall restarts the effect and a switch to still snaps
    // straight to the finished state.
    LaunchedEffect(still) {
        if (still) {
            snow.snapTo(1f)
        } else {
            snow.animateTo(1f, tween(durationMillis = 2600, easing = LinearEasing))
        }
    }
    Column(
        modifier =
            Modifier.drawWithContent {
                // Content is drawn first so the pieces land on top of it.
                drawContent()
                // Read inside the draw lambda, so animation frames invalidate drawing only.
                val progress = snow.value
                val pieceSize = Size(8.dp.toPx(), 12.dp.toPx())
                // Pieces start at staggered times, fall through the top half and fade out.
                for (index in 0 until 22) {
                    // Six start times from 0.1 to 0.5, chosen by index % 6; index 5 starts at 0.5.
                    val start = 0.1f + (index % 6) * 0.08f
                    // Stretches what is left of the progress to 0..1: for index 5 at progress
                    // 0.75, piece = 0.25 / 0.5 = 0.5.
                    val piece = ((progress - start) / (1f - start)).coerceIn(0f, 1f)
                    // Pieces that have not started or have finished are skipped, so at progress 1
                    // none are left on screen.
                    if (piece <= 0f || piece >= 1f) continue
                    // Spreads pieces from 8% to 99% of the width: index 0 lands at 8%, index 1 at
                    // 45% and index 2 at 82%.
                    val x = size.width * ((8 + (index * 37) % 92) / 100f)
                    // Each piece starts one piece height above the top and falls only through the
                    // upper half.
                    val y = -pieceSize.height + piece * size.height * 0.5f
                    // Each piece gets its own starting angle and turns up to 320 degrees more as
                    // it falls.
                    val angle = index * 29f + piece * 320f
                    // The rect is centred on (x, y), so rotating about that point spins the piece
                    // in place.
                    withTransform({ rotate(degrees = angle, pivot = Offset(x, y)) }) {
                        drawRoundRect(
                            color = FLAKE_COLORS[index % FLAKE_COLORS.size],
                            topLeft = Offset(x - pieceSize.width / 2f, y - pieceSize.height / 2f),
                            size = pieceSize,
                            cornerRadius = CornerRadius(2.dp.toPx()),
                            alpha = 1f - piece,
                        )
                    }
                }
            },
        verticalArrangement = Arrangement.spacedBy(Nearleaf.geometry.space20),
    ) {
        ProHeadline(
            text = stringResource(Res.string.pro_thanks_headline),
            marked = listOf(stringResource(Res.string.pro_thanks_headline_marked)),
        )
        BasicText(
            text = stringResource(Res.string.pro_thanks_body),
            style = Nearleaf.fonts.caption.copy(color = Nearleaf.colors.muted),
        )
        ProStickers(unlocked = true)
        // The appearance callback is passed down so the card's button can open that page.
        MakeItYours(onAppearance = navigation.appearance)
        NearleafButton(
            text = stringResource(Res.string.pro_thanks_back),
            onClick = navigation.note,
            modifier = Modifier.fillMaxWidth(),
            style = NearleafButtonStyle.Quiet,
        )
    }
}

// The three looks made real, with the appearance page one tap away.
@Composable
private fun MakeItYours(onAppearance: () -> Unit) {
    val colors = Nearleaf.colors
    val card = RoundedCornerShape(22.dp)
    // Shadow comes before background so both follow the rounded card shape, and padding comes
    // after so the text sits inside the card.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .shadow(elevation = 6.dp, shape = card, ambientColor = CardShadow, spotColor = CardShadow)
                .background(colors.surface, card)
                .padding(16.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        BasicText(
            text = stringResource(Res.string.pro_thanks_make_yours),
            style = Nearleaf.fonts.title.copy(color = colors.text),
        )
        BasicText(
            text = stringResource(Res.string.pro_thanks_make_yours_body),
            style = Nearleaf.fonts.caption.copy(color = colors.muted),
            modifier = Modifier.padding(top = 4.dp),
        )
        LookNotes(modifier = Modifier.padding(vertical = 14.dp))
        NearleafButton(
            text = stringResource(Res.string.pro_thanks_open_appearance),
            onClick = onAppearance,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

// The three paper styles as small notes; the untilted one is drawn last so it sits on top.
@Composable
private fun LookNotes(modifier: Modifier) {
    Box(
        modifier = modifier.fillMaxWidth().height(104.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Sorting on a boolean puts false first, and the sort is stable, so the left and right
        // notes keep their order and the centre note comes last.
        for (look in LOOKS.sortedBy { it.tilt == 0f }) MiniNote(look)
    }
}

@Composable
private fun MiniNote(look: NoteLook) {
    // Each note takes light or dark colours from its own look.
    val palette = NearleafPalette.Leaf.colors(dark = look.dark)
    val note = RoundedCornerShape(14.dp)
    val message = stringResource(if (look.large) Res.string.pro_thanks_note_large else Res.string.pro_thanks_note_small)
    // The large note's 12.5sp text also widens its line spacing, because lineHeight is 1.45 times
    // this size.
    val messageSize = if (look.large) 12.5.sp else 10.sp
    // Written by onTextLayout and read by drawBehind; rules are skipped while it is still null.
    val layout = remember { mutableStateOf<TextLayoutResult?>(null) }
    val text = message.substringBefore('\n')
    // The rest keeps its leading newline, so the bold first line stays on a line of its own.
    val rest = message.substring(message.indexOf('\n'))
    BasicText(
        text =
            buildAnnotatedString {
                withStyle(SpanStyle(fontFamily = Nearleaf.fonts.display, fontWeight = FontWeight.Bold)) { append(text) }
                append(rest)
            },
        modifier =
            Modifier
                .offset(x = MINI_SPREAD * sign(look.tilt), y = if (look.tilt == 0f) (-4).dp else 2.dp)
                .graphicsLayer {
                    rotationZ = look.tilt
                    shadowElevation = 5.dp.toPx()
                    shape = note
                    clip = true
                    ambientShadowColor = CardShadow
                    spotShadowColor = CardShadow
                }
                .size(96.dp, 94.dp)
                .background(palette.background)
                .border(1.5.dp, palette.border, note)
                .drawBehind {
                    // Rules or dots follow the laid-out text's line spacing.
                    val laid = layout.value ?: return@drawBehind
                    val paper = look.paper
                    // At least two lines are needed to measure the spacing between baselines.
                    if (paper == NoteStyle.Plain || laid.lineCount < 2) return@drawBehind
                    // This is the text's real line pitch: a 10sp note with lineHeight 1.45 gives
                    // baselines about 14.5sp apart.
                    val rule = laid.getLineBaseline(1) - laid.getLineBaseline(0)
                    // Matches the 8dp top padding applied later, because text positions are
                    // measured inside that padding while drawBehind draws over the whole note.
                    val origin = 8.dp.toPx()
                    // The first rule sits 28% of a line below the first baseline, under the
                    // letters rather than through them.
                    val firstRule = origin + laid.getLineBaseline(0) + rule * 0.28f
                    val dot = 1.dp.toPx()
                    // Rules repeat one line pitch apart until they pass the bottom of the note.
                    generateSequence(firstRule) { it + rule }
                        .takeWhile { it < size.height }
                        .forEach { y ->
                            if (paper == NoteStyle.Lines) {
                                // Each rule is a full-width bar as thick as the design system
                                // stroke.
                                drawRect(color = palette.border, topLeft = Offset(0f, y), size = Size(size.width, NearleafGeometry.stroke.toPx()))
                            } else {
                                // Dots start at 9dp, which lines up with the horizontal text
                                // padding.
                                var x = 9.dp.toPx()
                                while (x < size.width) {
                                    drawCircle(
                                        color = palette.muted.copy(alpha = 0.5f),
                                        radius = dot,
                                        center = Offset(x, y),
                                    )
                                    // Dots in a row are 0.7 of a line pitch apart, so the spacing
                                    // scales with the text size.
                                    x += rule * 0.7f
                                }
                            }
                        }
                }
                .padding(horizontal = 9.dp, vertical = 8.dp),
        style =
            TextStyle(
                color = palette.text,
                fontSize = messageSize,
                fontFamily = Nearleaf.fonts.body,
                lineHeight = messageSize * 1.45f,
            ),
        onTextLayout = { layout.value = it },
    )
}
