package dev.staticvar.nearleaf.storage

import dev.staticvar.nearleaf.text.Conflict

/** The character plane of a notebook: the text and the conflicts sync flagged. */
data class NoteContent(
    val text: String = "",
    val conflicts: Set<Conflict> = emptySet(),
)
