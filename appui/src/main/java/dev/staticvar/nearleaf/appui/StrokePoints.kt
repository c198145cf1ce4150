/*
 * Adapts a Stroke to InkPoints, forwarding coordinates and pressure per index to the stroke.
 */
package dev.staticvar.nearleaf.appui

import dev.staticvar.nearleaf.ink.Stroke

internal class StrokePoints(private val stroke: Stroke) : InkPoints {
  /**
   * Read once at construction, not on each access.
   */
  override val size: Int = stroke.size

  override val pressured: Boolean = stroke.hasPressure

  override fun x(index: Int): Int = stroke.x(index)

  override fun y(index: Int): Int = stroke.y(index)

  override fun pressure(index: Int): Int = stroke.pressure(index)
}
