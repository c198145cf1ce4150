package dev.staticvar.nearleaf.storage

/** A revision id paired with its text. */
public data class RevisionText(
  val revisionId: String,
  val text: String,
)
