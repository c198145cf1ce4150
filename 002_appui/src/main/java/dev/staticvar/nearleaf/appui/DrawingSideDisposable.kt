package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.DisposableEffectResult

/** Releases the drawing's holds when the side page leaves composition. */
internal class DrawingSideDisposable(private val drawing: DrawingPage) :
    DisposableEffectResult {
    override fun dispose() {
        // Holds taken for the side page end when it leaves composition.
        drawing.holds.release()
    }
}
