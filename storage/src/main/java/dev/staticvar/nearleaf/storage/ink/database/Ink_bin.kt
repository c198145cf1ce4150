/*
 * Holds one ink_bin row, as built by InkBinQueries.all().
 */
package dev.staticvar.nearleaf.storage.ink.database

/**
 * The data class equals and hashCode compare the ByteArray fields by reference, so two rows
 * holding equal bytes in separate arrays are not equal.
 */
public data class Ink_bin(
  public val id: String,
  public val owner: String,
  public val cell_x: Long,
  public val cell_y: Long,
  public val body: ByteArray,
  public val readable: Long,
  public val base_revision_id: String?,
  public val base_cursor: Long?,
  public val base_ids: ByteArray?,
  public val pending_revision_id: String?,
  public val pending_ids: ByteArray?,
  public val pending_body: ByteArray?,
  public val dirty: Long,
)
