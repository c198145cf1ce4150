package dev.staticvar.nearleaf.appui

/**
 * Whether the note is covered, and the cover's alpha for a given reveal fraction.
 */
internal class NoteCover(val covered: Boolean, val alpha: (reveal: Float) -> Float) {

    companion object {
        /**
         * A panel covers only while [showing], fully opaque. A phone also covers when it isn't on the
         * note, fading out as the reveal grows.
         */
        fun of(layout: WindowLayout, pages: Pages, showing: Boolean) = when (layout) {
            // On a panel the alpha stays 1 whatever the reveal.
            WindowLayout.Panel -> NoteCover(showing) { 1f }
            // On a phone a reveal of 0.25 gives alpha 0.75.
            WindowLayout.Phone -> NoteCover(!pages.onNote || showing) { 1f - it }
        }
    }
}
