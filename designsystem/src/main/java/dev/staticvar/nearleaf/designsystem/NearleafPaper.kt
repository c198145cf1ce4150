package dev.staticvar.nearleaf.designsystem

/** The sheet a note is written on: none, a dot grid, or ruled lines. */
enum class NearleafPaper {
    Plain,
    Dots,
    Lines,
}
