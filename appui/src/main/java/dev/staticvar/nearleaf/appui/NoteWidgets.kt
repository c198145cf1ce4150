package dev.staticvar.nearleaf.appui

/**
 * The home-screen widgets that show the note, where the platform has them.
 */
interface NoteWidgets {
    /** Redraws the widgets from the note as it is now. */
    fun refreshActiveNote()

    /** Takes the widgets' live view down while the window is away. */
    fun hide()
}
