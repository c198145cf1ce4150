package dev.staticvar.nearleaf.storage

/**
 * A restart the writer must adopt: [Compaction] after the log was compacted,
 * [Clear] after the document was erased.
 */
public sealed interface PendingRestart {
  /** The revision to resume from. */
  public val revisionId: String

  /** The log generation to resume at. */
  public val newGeneration: String

  /** Resume after compaction, carrying the cursor it applies to. */
  public data class Compaction(
    override val revisionId: String,
    override val newGeneration: String,
    val ifCursor: Long,
  ) : PendingRestart

  /** The document is now empty at [newGeneration]. */
  public data class Clear(
    override val revisionId: String,
    override val newGeneration: String,
  ) : PendingRestart
}
