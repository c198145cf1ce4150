package dev.staticvar.nearleaf.appui

/**
 * Tells the home-screen widgets ([NoteWidgets]) when the board changed or the window left. Null
 * [widgets] where the platform provides none.
 */
internal class WidgetUpdates(private val widgets: NoteWidgets?) {
    /**
     * Volatile, so changed() on any thread sees the latest write from background() or
     * foreground().
     */
    @Volatile private var away = false

    /** The board changed; the widgets are only told while the window is away. */
    fun changed() { if (away) widgets?.refreshActiveNote() }

    /** The window is leaving. */
    fun background() { away = true; widgets?.hide() }

    /**
     * Coming back neither refreshes nor shows the widgets.
     */
    fun foreground() { away = false }
}
