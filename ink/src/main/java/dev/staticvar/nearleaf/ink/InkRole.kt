package dev.staticvar.nearleaf.ink

/** A stroke's role, stored as one byte. */
@JvmInline
public value class InkRole(internal val value: Int) {
  init {
    // Stroke writes the role as a single byte.
    require(value in 0..255) { "A role is one byte" }
  }

  public companion object {
    /**
     * Role 0 is the one left out of the encoding.
     */
    public val Ink: InkRole = InkRole(0)
  }
}
