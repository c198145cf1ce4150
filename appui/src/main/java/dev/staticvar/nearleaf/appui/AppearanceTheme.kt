/*
 * Turns the stored Appearance preferences into design-system values and wraps content in
 * NearleafTheme. Each preference enum is mapped one to one by an exhaustive when, so a new enum
 * entry will not compile until it gets a branch. Colours are resolved through a fallback chain
 * that can end in the Leaf palette.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import dev.staticvar.nearleaf.designsystem.NearleafColors
import dev.staticvar.nearleaf.designsystem.NearleafNote
import dev.staticvar.nearleaf.designsystem.NearleafNoteSize
import dev.staticvar.nearleaf.designsystem.NearleafPalette
import dev.staticvar.nearleaf.designsystem.NearleafPaper
import dev.staticvar.nearleaf.designsystem.NearleafTheme
import dev.staticvar.nearleaf.preferences.AppColor
import dev.staticvar.nearleaf.preferences.Appearance
import dev.staticvar.nearleaf.preferences.NoteStyle
import dev.staticvar.nearleaf.preferences.TextSize

@Composable
fun AppearanceTheme(appearance: Appearance, dark: Boolean, content: @Composable () -> Unit) {
    val colors = appColors(appearance.color, dark)
    val paper = when (appearance.style) {
        NoteStyle.Plain -> NearleafPaper.Plain
        NoteStyle.Lines -> NearleafPaper.Lines
        NoteStyle.Dots -> NearleafPaper.Dots
    }
    val size = when (appearance.textSize) {
        TextSize.ExtraSmall -> NearleafNoteSize.ExtraSmall
        TextSize.Small -> NearleafNoteSize.Small
        TextSize.Medium -> NearleafNoteSize.Medium
        TextSize.Large -> NearleafNoteSize.Large
        TextSize.ExtraLarge -> NearleafNoteSize.ExtraLarge
    }
    NearleafTheme(dark, colors, NearleafNote(paper, size), reducesMotion(), content)
}

/**
 * The order of the fallbacks matters. Sky gives Sky.colors(dark), while Wallpaper has no palette
 * and tries wallpaperColors(). If that also yields null, Leaf is used.
 */
@Composable
fun appColors(color: AppColor, dark: Boolean): NearleafColors =
    color.palette?.colors(dark) ?: wallpaperColors() ?: NearleafPalette.Leaf.colors(dark)

val AppColor.palette: NearleafPalette?
    get() = when (this) {
        AppColor.Leaf -> NearleafPalette.Leaf
        AppColor.Sky -> NearleafPalette.Sky
        AppColor.Lilac -> NearleafPalette.Lilac
        AppColor.Blush -> NearleafPalette.Blush
        AppColor.Apricot -> NearleafPalette.Apricot
        AppColor.Pebble -> NearleafPalette.Pebble
        // The null here is what sends appColors on to the wallpaper colours.
        AppColor.Wallpaper -> null
    }

/** The colour that stands for the palette in the pickers: its light accent. */
internal val NearleafPalette.swatch: Color
    get() = colors(false).accent
