package dev.staticvar.nearleaf.appui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.luminance
import dev.staticvar.nearleaf.designsystem.NearleafColors
import dev.staticvar.nearleaf.designsystem.NearleafPaper

/**
 * Colours of a board drawn on [paper]: ink on a sheet, set on a desk that is the sheet darkened
 * toward black, more so on dark sheets.
 */
internal class BoardLook(
    colors: NearleafColors,
    val paper: NearleafPaper,
    val row: Float,
) {
    val ink: Color = colors.text
    val sheet: Color = colors.background
    /**
     * Dark sheets (luminance below 0.5) move 45% toward black, light sheets only 6%.
     */
    val desk: Color = lerp(
        sheet,
        Color.Black,
        if (sheet.luminance() < 0.5f) 0.45f else 0.06f,
    )
    /**
     * Dots use muted at 40% alpha; every other paper uses the border colour.
     */
    val pattern: Color = if (paper == NearleafPaper.Dots) colors.muted.copy(alpha = 0.4f) else colors.border
}
