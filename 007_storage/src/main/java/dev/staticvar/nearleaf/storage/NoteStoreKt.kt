@file:JvmName("NoteStoreKt")

package dev.staticvar.nearleaf.storage

/**
 * A null note reads as empty text with no conflicts.
 */
val StoredNote?.content: NoteContent
    get() = NoteContent(this?.text.orEmpty(), this?.conflicts.orEmpty().toSet())

internal fun revisionText(revisionId: String?, text: String?): RevisionText? =
    if (revisionId != null && text != null) RevisionText(revisionId, text) else null
