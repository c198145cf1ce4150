package dev.staticvar.nearleaf.ink

/**
 * An editing step: strokes drawn, by ID, or strokes erased, kept as their exact
 * encoded content.
 */
public sealed interface Step {
  /**
   * Plain classes: equality is by identity, not by contents.
   */
  public class Drew(public val ids: List<StrokeId>) : Step
  public class Erased(public val strokes: List<ByteArray>) : Step
}
