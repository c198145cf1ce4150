package dev.staticvar.nearleaf.preferences

/** The presentation preferences. */
data class Appearance(
    val mode: AppearanceMode = AppearanceMode.System,
    val style: NoteStyle = NoteStyle.Plain,
    val color: AppColor = AppColor.Leaf,
    val textSize: TextSize = TextSize.Medium,
)

/** Light or dark, or following the system. */
enum class AppearanceMode { System, Light, Dark }

/** The paper the note is written on. */
enum class NoteStyle { Plain, Lines, Dots }

/** The app's colour; [Wallpaper] follows the desktop. */
enum class AppColor { Leaf, Wallpaper, Sky, Lilac, Blush, Apricot, Pebble }

/** The note's text size, in five steps from smallest to largest. */
enum class TextSize { ExtraSmall, Small, Medium, Large, ExtraLarge }
