/*
 * Draws a tappable back link, made of a tinted arrow icon and a label, and a page header that
 * stacks that link above a page title. NearleafPageHeader builds the link from the same back label
 * and onBack callback it receives, so one tap target leads back. Colors, fonts and spacing come
 * from the Nearleaf design tokens.
 */
package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafGeometry
import dev.staticvar.nearleaf.designsystem.NearleafIcons
import dev.staticvar.nearleaf.designsystem.resources.Res
import dev.staticvar.nearleaf.designsystem.resources.back_link_description
import org.jetbrains.compose.resources.stringResource

/**
 * The back label is both the visible text and, through the localized string, part of the spoken
 * description.
 */
@Composable
fun NearleafBackLink(
    back: String,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = Nearleaf.colors
    val description = stringResource(Res.string.back_link_description, back)

    // Modifier order matters here. heightIn comes first, so the tap target is at least minTouch
    // tall. clip comes before clickable, so the press ripple keeps the rounded shape. The end
    // padding is added after clickable, so it stays inside the tappable area.
    Row(
        modifier =
            modifier
                .heightIn(min = NearleafGeometry.minTouch)
                .clip(RoundedCornerShape(NearleafGeometry.space12))
                .clickable(onClick = onBack)
                .clearAndSetSemantics {
                    role = Role.Button
                    contentDescription = description
                }
                .padding(end = NearleafGeometry.space8),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The description is left null because the row's semantics already describe the link.
        Image(
            imageVector = NearleafIcons.Back,
            contentDescription = null,
            colorFilter = ColorFilter.tint(color = colors.accent),
            modifier = Modifier.size(NearleafGeometry.space24),
        )
        BasicText(
            text = back,
            style = Nearleaf.fonts.control.copy(color = colors.accent),
        )
    }
}

/**
 * The title gets heading semantics so accessibility services can jump between page headings.
 */
@Composable
fun NearleafPageHeader(
    back: String,
    title: String,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(NearleafGeometry.space4),
        horizontalAlignment = Alignment.Start,
    ) {
        NearleafBackLink(back = back, onBack = onBack)

        BasicText(
            text = title,
            style = Nearleaf.fonts.pageTitle.copy(color = Nearleaf.colors.text),
            modifier =
                Modifier.semantics {
                    heading()
                },
        )
    }
}
