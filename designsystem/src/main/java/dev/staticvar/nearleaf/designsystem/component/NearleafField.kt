/*
 * Provides two themed Compose controls: a labeled input frame and a row of capsule tabs. The frame
 * animates its bottom stroke and label color from the error and focus flags, then lays the
 * caller's input beside an optional trailing slot. The tabs animate the selected index as a float
 * and move a raised thumb by that many tab widths under a row of selectable labels. Both read
 * colors, fonts and spacing from the Nearleaf theme and keep no state beyond their own animations.
 */
package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.DurationBasedAnimationSpec
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorProducer
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafEasing
import dev.staticvar.nearleaf.designsystem.NearleafPress

/** Tab selection settle: 260ms, eased in and out. */
private val TAB_SLIDE: Easing = NearleafEasing.easeInOut

private val TAB_HEIGHT: Dp = 38.dp
/**
 * Inset between the groove edge and the thumb and labels, which both sit inside this padding.
 */
private val TAB_INSET: Dp = Nearleaf.geometry.space4
private val TAB_SHADOW: Dp = 2.dp
/**
 * Used both as the stroke thickness and as the frame's bottom padding, so the input never overlaps
 * the stroke.
 */
private val FIELD_LINE: Dp = 1.5.dp

/**
 * Uppercase field label above a field whose hairline bottom stroke follows focus and error state.
 * The [label] is hidden from accessibility: the caller's field provides its own accessible
 * description.
 */
@Composable
fun NearleafFieldFrame(
  label: String,
  focused: Boolean,
  modifier: Modifier = Modifier,
  error: Boolean = false,
  trailing: (@Composable () -> Unit)? = null,
  input: @Composable () -> Unit,
) {
  val colors = Nearleaf.colors
  // One spec is shared by both color animations, so the stroke and label change in step.
  val change = tween<Color>(durationMillis = 200, easing = NearleafEasing.ease)
  // Error takes priority: a focused field in error shows the error color, not the accent.
  val line by
    animateColorAsState(
      when {
        error -> colors.error
        focused -> colors.accent
        else -> colors.border
      },
      change,
    )
  val labelColor by
    animateColorAsState(
      if (error) colors.error else colors.muted,
      change,
    )
  Column(
    modifier =
      modifier.fillMaxWidth().drawBehind {
        // drawBehind comes before the padding, so it sees the full height and fills exactly the
        // reserved bottom strip.
        val h = FIELD_LINE.toPx()
        drawRect(line, Offset(0f, size.height - h), Size(size.width, h))
      }.padding(bottom = FIELD_LINE),
  ) {
    // The animated color goes through a ColorProducer, so BasicText reads each frame's value when
    // it draws.
    BasicText(
      text = label.uppercase(),
      modifier = Modifier.clearAndSetSemantics {},
      style = Nearleaf.fonts.label,
      color = ColorProducer { labelColor },
    )
    Row(
      modifier = Modifier.fillMaxWidth().heightIn(min = Nearleaf.geometry.minTouch),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // The weight gives the input all the width the trailing slot leaves free.
      Box(modifier = Modifier.weight(1f)) { input() }
      if (trailing != null) trailing()
    }
  }
}

/**
 * Capsule tabs with a raised thumb that slides to the selected option over a subtle groove. The
 * slide snaps instead of animating when [Nearleaf.still] is set.
 */
@Composable
fun NearleafTabs(
  options: List<String>,
  selected: Int,
  onSelect: (Int) -> Unit,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
) {
  val colors = Nearleaf.colors
  // With Nearleaf.still set, the thumb jumps straight to the new tab instead of sliding.
  val slide: DurationBasedAnimationSpec<Float> =
    if (Nearleaf.still) snap() else tween(durationMillis = 260, easing = TAB_SLIDE)
  // Animating the index lets the thumb rest between tabs mid-slide. With 3 options, the thumb is a
  // third of the inner width. At progress 2, translationX is 2 × that width, so the thumb sits
  // under the third tab.
  val progress by
    animateFloatAsState(
      targetValue = selected.toFloat(),
      animationSpec = slide,
    )
  // Flips the translation sign so the thumb moves leftward in right-to-left layouts.
  val forward = if (LocalLayoutDirection.current == LayoutDirection.Ltr) 1f else -1f
  Box(
    modifier =
      modifier
        .fillMaxWidth()
        .background(colors.subtle, CircleShape)
        .padding(TAB_INSET),
  ) {
    // The thumb spans one tab's width and moves by whole tab widths, mirrored for right-to-left.
    Box(
      modifier =
        Modifier.fillMaxWidth(1f / options.size)
          .height(TAB_HEIGHT)
          .graphicsLayer { translationX = forward * progress * size.width }
          .shadow(TAB_SHADOW, CircleShape)
          .background(colors.surface, CircleShape),
    )
    // The row is declared after the thumb, so its labels draw on top of it. selectableGroup
    // exposes the tabs as one selection set to accessibility.
    Row(modifier = Modifier.selectableGroup()) {
      options.forEachIndexed { index, option ->
        val active = index == selected
        // Each tab animates its own label color, using the same timing as the thumb slide.
        val ink by
          animateColorAsState(
            if (active) colors.text else colors.muted,
            tween(durationMillis = 260, easing = TAB_SLIDE),
          )
        // Tapping the tab that is already active still calls onSelect with its index. The clip
        // keeps the press indication inside the capsule.
        Box(
          modifier =
            Modifier.weight(1f)
              .height(TAB_HEIGHT)
              .selectable(
                selected = active,
                enabled = enabled,
                role = Role.Tab,
                indication = NearleafPress(CircleShape),
                interactionSource = null,
              ) { onSelect(index) }
              .clip(CircleShape),
          contentAlignment = Alignment.Center,
        ) {
          BasicText(text = option, style = Nearleaf.fonts.control, color = ColorProducer { ink })
        }
      }
    }
  }
}
