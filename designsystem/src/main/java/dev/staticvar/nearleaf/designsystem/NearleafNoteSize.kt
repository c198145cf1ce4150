package dev.staticvar.nearleaf.designsystem

/** The five note text sizes, each with its font size and line height in sp. */
enum class NearleafNoteSize(val fontSize: Int, val lineHeight: Int) {
    ExtraSmall(12, 19),
    Small(14, 22),
    Medium(16, 25),
    Large(20, 30),
    ExtraLarge(24, 36),
}
