/*
 * Renders a tappable icon box at least the control height in each dimension, dimmed to 0.45 alpha
 * when disabled, with its look taken from the style. The modifier chain runs in order: semantics
 * and click handling come before the shadow, clip and background, so the touch target covers the
 * whole box. The shadow is drawn before clipping, and the background is painted inside the clipped
 * shape.
 */
package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import dev.staticvar.nearleaf.designsystem.NearleafGeometry
import dev.staticvar.nearleaf.designsystem.NearleafIconButtonStyle
import dev.staticvar.nearleaf.designsystem.NearleafPress

/**
 * An icon action at least the control height in each dimension, with
 * Nearleaf's press indication, a shadow when the style has lift, and the
 * style's background. [content] receives the style's foreground color.
 */
@Composable
fun NearleafIconButton(
    contentDescription: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    style: NearleafIconButtonStyle = NearleafIconButtonStyle.Quiet,
    shape: Shape = RoundedCornerShape(NearleafGeometry.space16),
    content: @Composable (Color) -> Unit,
) {
    // A lift of zero or less adds no shadow modifier at all.
    val lift = style.lift
    // The size is only a minimum, so larger content can make the box grow.
    val size = NearleafGeometry.controlHeight
    Box(
        modifier = modifier
            .sizeIn(minWidth = size, minHeight = size)
            .alpha(if (enabled) 1f else 0.45f)
            .semantics { this.contentDescription = contentDescription }
            .clickable(
                indication = NearleafPress(shape),
                interactionSource = null,
                role = Role.Button,
                enabled = enabled,
                onClick = onClick,
            )
            .then(if (lift > 0.dp) Modifier.shadow(lift, shape) else Modifier)
            .clip(shape)
            .background(style.background),
        contentAlignment = Alignment.Center,
    ) {
        // Content must apply this foreground color itself, because it is passed only as an
        // argument.
        content(style.foreground)
    }
}
