/*
 * Builds the About screen in Compose: a slightly tilted postcard card, then two titled text
 * sections, then a column of rows that open web pages. AboutInformation has no layout container of
 * its own, so its three parts are laid out by whatever layout calls it. Postcard assembles the
 * lockup, a tagline with a marked tail from PostcardMessage, a postmark, a stamp and version and
 * build lines drawn by AddressLine. The two section bodies are composable lambdas held in internal
 * vals and passed to NearleafSection. The card's shape and shadow colour are file-level constants
 * shared by its modifiers.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource

import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.about_build
import dev.staticvar.nearleaf.appui.resources.about_one_note_body
import dev.staticvar.nearleaf.appui.resources.about_one_note_title
import dev.staticvar.nearleaf.appui.resources.about_private_body
import dev.staticvar.nearleaf.appui.resources.about_private_title
import dev.staticvar.nearleaf.appui.resources.about_privacy
import dev.staticvar.nearleaf.appui.resources.about_roadmap
import dev.staticvar.nearleaf.appui.resources.about_tagline
import dev.staticvar.nearleaf.appui.resources.about_tagline_marked
import dev.staticvar.nearleaf.appui.resources.about_terms
import dev.staticvar.nearleaf.appui.resources.about_version
import dev.staticvar.nearleaf.appui.resources.about_website
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.component.NearleafLockup
import dev.staticvar.nearleaf.designsystem.component.NearleafMarkedText
import dev.staticvar.nearleaf.designsystem.component.NearleafSection
import dev.staticvar.nearleaf.designsystem.component.NearleafSettingsRow
import dev.staticvar.nearleaf.designsystem.component.NearleafWipe
import dev.staticvar.nearleaf.designsystem.component.withMark

private val PostcardShape = RoundedCornerShape(14.dp)
/**
 * Used for both the ambient and the spot shadow colour, so the card's shadow has one tint.
 */
private val PostcardShadow = Color(0x33203C2D)

@Composable
fun AboutInformation() {
    Postcard()

    NearleafSection(stringResource(Res.string.about_one_note_title)) { aboutOneNote() }
    NearleafSection(stringResource(Res.string.about_private_title)) { aboutPrivate() }

    Column {
        AboutLink(stringResource(Res.string.about_roadmap), "https://site.example/roadmap")
        AboutLink(stringResource(Res.string.about_privacy), "https://site.example/privacy")
        AboutLink(stringResource(Res.string.about_terms), "https://site.example/terms")
        AboutLink(stringResource(Res.string.about_website), "https://site.example", "site.example")
    }
}

/**
 * Reads the URI handler during composition and opens the url only when the row is clicked. The
 * value defaults to null, so only the website row shows a trailing value.
 */
@Composable
private fun AboutLink(title: String, url: String, value: String? = null) {
    val uriHandler = LocalUriHandler.current
    NearleafSettingsRow(
        title = title,
        value = value,
        onClick = { uriHandler.openUri(url) },
        leavesApp = true,
    )
}

@Composable
private fun Postcard() {
    val colors = Nearleaf.colors
    val shape = PostcardShape
    // Modifier order matters here. IntrinsicSize.Min sizes the row to its children's minimum
    // intrinsic height, and heightIn keeps it at least 190 dp, which gives the fillMaxHeight
    // children a finite height to fill. The rotation comes before the shadow, background and
    // border, so all three turn with the card by -1 degree. Padding comes last, so the content
    // sits inside the border.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .heightIn(min = 190.dp)
            .graphicsLayer { rotationZ = -1f }
            .shadow(
                elevation = 8.dp,
                shape = shape,
                ambientColor = PostcardShadow,
                spotColor = PostcardShadow,
            )
            .background(colors.surface, shape)
            .border(1.dp, colors.border, shape)
            .padding(14.dp),
    ) {
        // The 0.62 and 0.38 weights share the width left after the divider. SpaceBetween puts the
        // lockup at the top and the message at the bottom.
        Column(
            modifier = Modifier.weight(0.62f).fillMaxHeight(),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            NearleafLockup(false)
            PostcardMessage()
        }
        // A vertical rule 1 dp wide, with 10 dp of space on each side, stretched to the row's
        // intrinsic height.
        Box(
            Modifier
                .padding(horizontal = 10.dp)
                .width(1.dp)
                .fillMaxHeight()
                .background(colors.border)
        )
        Box(
            modifier = Modifier.weight(0.38f).fillMaxHeight(),
            contentAlignment = Alignment.TopStart,
        ) {
            // The postmark is drawn first, so the stamp, which is also aligned top end, is drawn
            // over it wherever the two overlap.
            Postmark(modifier = Modifier.align(Alignment.TopEnd).padding(top = 26.dp, end = 34.dp))
            EnvelopeStamp(Modifier.align(Alignment.TopEnd))
            Column(Modifier.align(Alignment.BottomStart).fillMaxWidth()) {
                AddressLine(stringResource(Res.string.about_version, "1.1.0"))
                AddressLine(stringResource(Res.string.about_build, "8"))
            }
        }
    }
}

@Composable
private fun PostcardMessage() {
    val tagline = stringResource(Res.string.about_tagline)
    val marked = stringResource(Res.string.about_tagline_marked)
    // The text is rebuilt only when either string changes. For example, with the tagline "Notes
    // near you" and the marked part "near you", "Notes " is appended plain and "near you" gets the
    // mark. If the tagline does not end with the marked part, the whole tagline is appended and
    // the marked part follows it again.
    val annotated = remember(tagline, marked) {
        buildAnnotatedString {
            append(tagline.removeSuffix(marked))
            withMark { append(marked) }
        }
    }
    NearleafMarkedText(
        text = annotated,
        style = Nearleaf.fonts.heading.copy(color = Nearleaf.colors.text),
        wipe = NearleafWipe.Title,
    )
}

@Composable
private fun AddressLine(text: String) {
    val rule = Nearleaf.colors.border
    BasicText(
        text,
        modifier = Modifier
            .fillMaxWidth()
            .drawBehind {
                // Sets the line half a stroke width above the bottom, so the 1 dp line lies fully
                // inside the bounds. Because drawBehind comes before padding, the line spans the
                // padded area.
                val y = size.height - 0.5.dp.toPx()
                drawLine(rule, Offset(0f, y), Offset(size.width, y), strokeWidth = 1.dp.toPx())
            }
            .padding(vertical = 5.dp),
        style = Nearleaf.fonts.caption.copy(color = Nearleaf.colors.text),
    )
}

/**
 * Stored as a value so it can be passed directly as the section's content slot.
 */
internal val aboutOneNote: @Composable () -> Unit =
    {
        InformationText(text = stringResource(Res.string.about_one_note_body))
    }

internal val aboutPrivate: @Composable () -> Unit =
    {
        InformationText(text = stringResource(Res.string.about_private_body))
    }
