/*
 * Shows a popup card with a message and one action button, placed next to the `anchor` rectangle
 * by `NextTo`. The dp margin is converted to pixels first, because `NextTo` positions in window
 * pixels. Both the popup's dismiss request and an Escape key press on the card go to `onClose`.
 * When `focusable` is true, the popup takes focus and the action button is asked for focus once.
 */
package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafButton
import dev.staticvar.nearleaf.designsystem.NearleafButtonStyle

@Composable
fun NearleafTip(
    text: String,
    action: String,
    anchor: Rect,
    onAction: () -> Unit,
    onClose: () -> Unit,
    focusable: Boolean = false,
) {
    val gap = Nearleaf.geometry.space8
    val shape = RoundedCornerShape(Nearleaf.geometry.space12)
    val margin = Nearleaf.geometry.space16
    // Example: a 10 dp margin at density 2.0 rounds to 20 px for `NextTo`.
    val marginPx = with(LocalDensity.current) { margin.roundToPx() }
    val actionFocus = remember { FocusRequester() }

    if (focusable) {
        // Keyed on Unit, so focus is requested once when this branch enters composition, not on
        // every recomposition.
        LaunchedEffect(Unit) {
            actionFocus.requestFocus()
        }
    }

    Popup(
        popupPositionProvider = remember(anchor, marginPx) { NextTo(anchor, marginPx) },
        onDismissRequest = onClose,
        properties = PopupProperties(focusable = focusable),
    ) {
        // Keyed on `onClose`, so one handler lambda is reused until the callback changes.
        val onKey = remember(onClose) {
            { event: KeyEvent ->
                if (event.key == Key.Escape && event.type == KeyEventType.KeyDown) {
                    onClose()
                    true
                } else {
                    false
                }
            }
        }
        // The first padding sits outside the background and border, leaving a transparent
        // `margin`/`gap` ring around the drawn card. The padding after the border insets the
        // content.
        Column(
            modifier =
                Modifier
                    .padding(horizontal = margin, vertical = gap)
                    .widthIn(max = Nearleaf.geometry.popoverWidth)
                    .background(Nearleaf.colors.surface, shape)
                    .border(Nearleaf.geometry.stroke, Nearleaf.colors.border, shape)
                    .padding(Nearleaf.geometry.space16)
                    .onKeyEvent(onKey),
            verticalArrangement = Arrangement.spacedBy(Nearleaf.geometry.space8),
            horizontalAlignment = Alignment.Start,
        ) {
            BasicText(
                text = text,
                style = Nearleaf.fonts.bodyText.merge(TextStyle(color = Nearleaf.colors.text)),
            )
            // The button aligns to the end edge and is the target of `actionFocus`.
            NearleafButton(
                text = action,
                onClick = onAction,
                modifier = Modifier
                    .align(Alignment.End)
                    .focusRequester(actionFocus),
                style = NearleafButtonStyle.Quiet,
            )
        }
    }
}
