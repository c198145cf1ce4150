package dev.staticvar.nearleaf.appui

/**
 * Which way screen-right ([rightX], [rightY]) and screen-up ([upX], [upY]) point.
 */
internal class ScreenAxes(
    private val rightX: Int,
    private val rightY: Int,
    private val upX: Int,
    private val upY: Int,
)
