/*
 * Draws a pill-shaped clickable button whose colors, sizes, fonts and timings come from the
 * Nearleaf design tokens, with an optional leading slot and an animated text label. The public
 * composable builds the container's modifier chain. It hands the style's content color to both the
 * leading slot and the label's text style, so they match. When disabled, the whole row is dimmed
 * by an animated alpha rather than being given different colors.
 */
package dev.staticvar.nearleaf.designsystem

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

@Composable
public fun NearleafButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    style: NearleafButtonStyle = NearleafButtonStyle.Primary,
    enabled: Boolean = true,
    leading: (@Composable (content: Color) -> Unit)? = null,
) {
    val still = Nearleaf.still
    // Eases between full opacity and 0.42 over 200 ms. It is applied in a graphics layer, so the
    // border, background, leading content and label all fade together.
    val alpha by animateFloatAsState(
        targetValue = if (enabled) 1f else 0.42f,
        animationSpec = tween(200, easing = NearleafEasing.ease),
    )
    val shape = RoundedCornerShape(Nearleaf.geometry.pillRadius)
    // Order matters: the click handler comes before clip, so the press indication receives the
    // shape directly. Padding comes last, so it sits inside the background and border.
    Row(
        modifier = modifier
            .defaultMinSize(minHeight = Nearleaf.geometry.controlHeight)
            .graphicsLayer { this.alpha = alpha }
            .clickable(
                interactionSource = null,
                indication = NearleafPress(shape),
                enabled = enabled,
                role = Role.Button,
                onClick = onClick,
            )
            .clip(shape)
            .background(style.container)
            .border(Nearleaf.geometry.stroke * 1.5f, style.border, shape)
            .padding(
                horizontal = Nearleaf.geometry.space24,
                vertical = Nearleaf.geometry.space12,
            ),
        horizontalArrangement = Arrangement.spacedBy(Nearleaf.geometry.space8, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The leading slot receives the content color so it can tint itself like the label.
        leading?.invoke(style.content)
        ButtonLabel(text, Nearleaf.fonts.control.merge(TextStyle(color = style.content)), still)
    }
}

/** New text fades and slides in from below; no enter animation when [still] is set. */
@Composable
private fun ButtonLabel(label: String, style: TextStyle, still: Boolean) {
    val density = LocalDensity.current
    // slideInVertically takes its offset in pixels, so 8.dp at density 2 means the text enters
    // from 16 px below.
    val rise = with(density) { LabelRise.roundToPx() }
    AnimatedContent(
        targetState = label,
        transitionSpec = {
            val enter = if (still) {
                EnterTransition.None
            } else {
                fadeIn(tween(220, easing = NearleafEasing.ease)) +
                    slideInVertically(tween(220, easing = NearleafEasing.ease)) { rise }
            }
            (enter togetherWith ExitTransition.None).using(null)
        },
    ) { BasicText(it, style = style) }
}

/**
 * The entry distance in dp, converted per density in ButtonLabel.
 */
private val LabelRise = 8.dp
