package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorProducer

// Supplies the digit ink color when it is asked for, reading the current value of the ink state.
internal class CodeSlotInkColor(private val ink: State<Color>) : ColorProducer {
    /**
     * The state is read on every call, so later ink changes show.
     */
    override fun invoke(): Color = ink.value
}
