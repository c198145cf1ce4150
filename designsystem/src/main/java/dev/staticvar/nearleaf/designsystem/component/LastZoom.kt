package dev.staticvar.nearleaf.designsystem.component

/** The zoom last recorded, or null until one is. */
internal class LastZoom(var zoom: NoteZoom? = null)
