/*
 * Stores one side's reach per diagonal k at index offset + k, so k from -maxD to maxD + 1 fits.
 */
package dev.staticvar.nearleaf.text

/** One side's frontier, searched from one end. */
internal class Frontier(
  maxD: Int,
  @JvmField val n: Int,
  @JvmField val m: Int,
  val budget: Budget,
) {
  @JvmField val offset = maxD
  /**
   * All diagonals start at -1, meaning unreached, except k = 1, which is seeded with 0.
   */
  @JvmField val reach: IntArray = IntArray(2 * maxD + 2) { -1 }.also { it[offset + 1] = 0 }
  var trimStart = 0
  var trimEnd = 0

  fun x(k: Int): Int = reach[offset + k]

  fun meets(
    k: Int,
    x: Int,
  ): Boolean {
    val i = offset + k
    return i in reach.indices && reach[offset + k] != -1 && x + reach[offset + k] >= n
  }
}
