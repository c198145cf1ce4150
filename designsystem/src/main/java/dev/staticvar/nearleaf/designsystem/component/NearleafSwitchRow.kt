/*
 * Renders a settings row whose text column fills the width left beside a pill-shaped switch. The
 * caller owns the state: taps go out through onCheckedChange, and the switch moves only when a new
 * checked value comes back in. SwitchTrack animates the thumb position and track color toward
 * targets chosen from checked, with sizes and colors read from Nearleaf theme values.
 */
package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import dev.staticvar.nearleaf.designsystem.Nearleaf

/**
 * The thumb and its shadow use these fixed values rather than Nearleaf.colors, so they look the
 * same under every theme.
 */
private val Thumb = Color(0xFFFFFFFF)
private val ThumbShadow = Color(0x38000000)
private val ThumbElevation = 2.dp

/**
 * A settings row: a title with an optional caption, and a toggle on the right. The whole
 * row is one toggleable target carrying [Role.Switch] semantics.
 */
@Composable
fun NearleafSwitchRow(
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    description: String? = null,
) {
    // Since toggleable comes before padding, the vertical padding is inside the tappable area, and
    // defaultMinSize keeps that area at least controlHeight tall.
    Row(
        modifier =
            modifier
                .defaultMinSize(minHeight = Nearleaf.geometry.controlHeight)
                .toggleable(value = checked, role = Role.Switch, onValueChange = onCheckedChange)
                .padding(vertical = Nearleaf.geometry.space12),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(Nearleaf.geometry.space12),
    ) {
        // weight(1f) gives the text all width the fixed-size switch leaves, so long titles wrap
        // instead of pushing the switch out.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(Nearleaf.geometry.space4),
        ) {
            BasicText(title, style = Nearleaf.fonts.control.copy(color = Nearleaf.colors.text))
            // A null description drops the caption and its space4 gap; an empty string still adds
            // both.
            description?.let {
                BasicText(it, style = Nearleaf.fonts.caption.copy(color = Nearleaf.colors.muted))
            }
        }
        // The track has no input handling; the row's toggleable takes every tap.
        SwitchTrack(checked)
    }
}

@Composable
private fun SwitchTrack(checked: Boolean) {
    val colors = Nearleaf.colors
    val geometry = Nearleaf.geometry
    // With switchWidth 52, switchHeight 32 and switchThumb 24, the inset is 4 and the content is
    // 44 wide, so a travel of 20 puts the thumb's right edge exactly at 44.
    val travel = geometry.switchWidth - geometry.switchHeight
    // thumbOffset is read only inside the offset lambda, so animation frames redo layout without
    // recomposing.
    val thumbOffset by animateDpAsState(if (checked) travel else 0.dp)
    val track by animateColorAsState(if (checked) colors.accent else colors.border)
    Box(
        modifier =
            Modifier
                .size(geometry.switchWidth, geometry.switchHeight)
                .drawWithCache {
                    // The outline is rebuilt only when the size changes, while track is read at
                    // draw time so color frames just redraw.
                    val pill = CircleShape.createOutline(size, layoutDirection, this)
                    onDrawBehind { drawOutline(pill, track) }
                }
                // The track is drawn at full size; the content is inset so the thumb is centered vertically.
                .padding((geometry.switchHeight - geometry.switchThumb) / 2),
        contentAlignment = Alignment.TopStart,
    ) {
        Box(
            modifier =
                Modifier
                    .offset { IntOffset(thumbOffset.roundToPx(), 0) }
                    .size(geometry.switchThumb)
                    .shadow(ThumbElevation, CircleShape, ambientColor = ThumbShadow, spotColor = ThumbShadow)
                    .background(Thumb, CircleShape),
        )
    }
}
