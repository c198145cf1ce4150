package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

/**
 * Draws the code slots and lays the real input over them, stretched to the slots' size and fully
 * transparent, so the slots are what is seen while the input still receives taps and edits.
 */
internal class CodeFieldDecorator(
    private val state: TextFieldState,
    private val wrong: Boolean,
    private val focused: State<Boolean>,
) : TextFieldDecorator {
    @Composable
    override fun Decoration(input: @Composable () -> Unit) {
        Box(contentAlignment = Alignment.TopStart) {
            // Drawn first, so the hidden input lies on top and gets the taps.
            CodeSlots(
                code = state.text,
                focused = focused.value,
                wrong = wrong,
            )
            // matchParentSize takes the slots' size without adding to the Box's measured size.
            // Alpha 0 hides the input but still lets it take touches.
            Box(modifier = Modifier.matchParentSize().alpha(0f), contentAlignment = Alignment.TopStart) {
                input()
            }
        }
    }
}
