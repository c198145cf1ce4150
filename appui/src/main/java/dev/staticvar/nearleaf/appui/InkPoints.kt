package dev.staticvar.nearleaf.appui

/**
 * A stroke's points in sixteenths of a pixel: each point's x and y, and its pressure (0..255)
 * where the points carry one.
 */
internal interface InkPoints {
    val size: Int

    /** Whether the points carry a pressure. */
    val pressured: Boolean

    fun x(index: Int): Int
    fun y(index: Int): Int
    /**
     * Read only when [pressured] is true.
     */
    fun pressure(index: Int): Int
}
