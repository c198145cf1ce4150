/*
 * Holds one stroke as parallel per-point arrays and checks them on construction, so every Stroke
 * has 1 to 60000 points, equal-length channels, coordinates within ±1048576 native units and
 * one-byte pressures. Equality compares ID, role and every point's contents, while the hash uses
 * the ID alone.
 */
package dev.staticvar.nearleaf.ink

/** One stroke: its ID, its role and a coordinate per point, with optional pressure. */
public class Stroke(
  public val id: StrokeId,
  internal val xs: IntArray,
  internal val ys: IntArray,
  internal val pressures: IntArray?,
  public val role: InkRole,
) {
  init {
    require(xs.size in 1..60000) { "A stroke has 1 to 60000 points" }
    require(ys.size == xs.size && (pressures == null || pressures.size == xs.size)) {
      "Every channel has a value for each point"
    }
    require(xs.all(Int::inFormatRange) && ys.all(Int::inFormatRange)) {
      "Coordinates are within ±65,536 cu"
    }
    require(pressures == null || pressures.all { it in 0..255 }) { "Pressure is one byte" }
  }

  public val size: Int get() = xs.size
  public val hasPressure: Boolean get() = pressures != null
  public fun x(index: Int): Int = xs[index]
  public fun y(index: Int): Int = ys[index]
  /**
   * Throws IllegalStateException when the stroke has no pressure, so callers check hasPressure
   * first.
   */
  public fun pressure(index: Int): Int = checkNotNull(pressures) { "No pressure" }[index]

  override fun equals(other: Any?): Boolean =
    other is Stroke &&
      id == other.id && role == other.role &&
      xs.contentEquals(other.xs) && ys.contentEquals(other.ys) &&
      pressures.contentEquals(other.pressures)
  /**
   * Hashing the ID alone agrees with equals, since equal strokes always share an ID.
   */
  override fun hashCode(): Int = id.hashCode()
  override fun toString(): String = "Stroke(${id.value}, ${size} points)"
}

/** The format's coordinate range, in native units. */
internal fun Int.inFormatRange(): Boolean = this in -1048576..1048576

internal fun Long.inFormatRange(): Boolean = this in -1048576L..1048576L
