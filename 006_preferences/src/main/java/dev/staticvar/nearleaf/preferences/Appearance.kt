package dev.staticvar.nearleaf.preferences

/** The presentation preferences. */
data class Appearance(
    val mode: AppearanceMode = AppearanceMode.System,
    val style: NoteStyle = NoteStyle.Plain,
    val color: AppColor = AppColor.Leaf,
    val textSize: TextSize = TextSize.Medium,
)
