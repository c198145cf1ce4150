/*
 * Shows a popup label that pairs a name with a shortcut chip in inverted theme colors, and turns
 * mouse pointer events into a hover flag through a modifier. The popup's placement comes from an
 * `Above` provider built from a pixel gap. The modifier loops over pointer events for as long as
 * the element stays in composition.
 */
package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.window.Popup
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafGeometry

@Composable
fun ShortcutName(name: String, shortcut: String) {
    val colors = Nearleaf.colors
    // The gap is rounded to whole pixels because popup position providers work in integer pixel
    // offsets.
    val gap = with(LocalDensity.current) { NearleafGeometry.space8.roundToPx() }
    // The text is drawn in the background color on a text-colored fill, so the label reads as the
    // inverse of the surrounding theme.
    val style = Nearleaf.fonts.caption.merge(
        TextStyle(color = colors.background, fontWeight = FontWeight.Bold),
    )
    val shape = RoundedCornerShape(NearleafGeometry.space4)

    // The provider is remembered with gap as its key, so a new `Above` is built only when the
    // pixel gap changes, for example after a density change.
    Popup(
        popupPositionProvider = remember(gap) { Above(gap) },
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(NearleafGeometry.space8),
            modifier = Modifier
                .background(colors.text, RoundedCornerShape(NearleafGeometry.space8))
                .padding(horizontal = NearleafGeometry.space12, vertical = NearleafGeometry.space8),
        ) {
            BasicText(name, style = style)
            BasicText(
                text = shortcut,
                style = style,
                modifier = Modifier
                    .background(lerp(colors.text, colors.background, 0.09f), shape)
                    .border(NearleafGeometry.stroke, lerp(colors.text, colors.background, 0.2f), shape)
                    .padding(horizontal = NearleafGeometry.space4),
            )
        }
    }
}

// Reports mouse hover; after a press, entering again is ignored until the pointer exits.
fun Modifier.mouseOver(onChange: (Boolean) -> Unit): Modifier = pointerInput(Unit) {
    awaitPointerEventScope {
        var pressed = false
        while (true) {
            val event = awaitPointerEvent()
            // Only the first change of each event is checked, and events with no changes are
            // skipped.
            val change = event.changes.firstOrNull() ?: continue
            if (change.type != PointerType.Mouse) continue
            // Other event types, such as Move and Release, match no branch and call nothing, so
            // releasing a button does not report hover again.
            when (event.type) {
                PointerEventType.Enter -> {
                    if (!pressed) onChange(true)
                }

                PointerEventType.Press -> {
                    // This flag blocks the Enter branch until an Exit clears it.
                    pressed = true
                    onChange(false)
                }

                PointerEventType.Exit -> {
                    pressed = false
                    onChange(false)
                }
            }
        }
    }
}
