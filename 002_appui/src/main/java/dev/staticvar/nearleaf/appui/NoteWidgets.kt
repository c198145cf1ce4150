package dev.staticvar.nearleaf.appui

/**
 * Declares no members.
 */
interface NoteWidgets
