package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.Composable
import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.appearance_color
import dev.staticvar.nearleaf.appui.resources.appearance_mode
import dev.staticvar.nearleaf.appui.resources.appearance_style
import dev.staticvar.nearleaf.appui.resources.appearance_text_size
import dev.staticvar.nearleaf.preferences.Appearance
import org.jetbrains.compose.resources.stringResource

/**
 * Bodies of the appearance option pages: the pickers and their labels. Every choice is
 * handed to [pick] together with whether it needs Pro, as an update of the shown settings.
 */
internal class OptionChoices(
    private val appearance: AppearanceController,
    private val pick: (Boolean, (Appearance) -> Appearance) -> Unit,
) {
    /** The Appearance page body: Mode and Style sections. */
    @Composable
    fun Look() {
        // Each update copies only its own field, so the other settings come from whatever
        // Appearance pick applies it to.
        val shown = appearance.shown
        SheetLabel(stringResource(Res.string.appearance_mode))
        // Mode never needs Pro, so its update always goes to pick with false.
        ModeChoice(shown.mode) { mode ->
            pick(false) { it.copy(mode = mode) }
        }
        SheetLabel(stringResource(Res.string.appearance_style))
        // For styles, the chosen style's own needsPro decides whether Pro is required.
        StyleChoice(shown.style, appearance.pro) { style ->
            pick(style.needsPro) { it.copy(style = style) }
        }
    }

    /** The Colors page body: the color choice. */
    @Composable
    fun Colors() {
        val shown = appearance.shown
        SheetLabel(stringResource(Res.string.appearance_color), shown.color.label)
        // Colors are gated per choice too, by the chosen color's needsPro.
        ColorChoice(shown.color, appearance.pro) { color ->
            pick(color.needsPro) { it.copy(color = color) }
        }
    }

    /** The Size page body: the text-size stepper. */
    @Composable
    fun Size() {
        SheetLabel(stringResource(Res.string.appearance_text_size))
        // Text size is never Pro-gated.
        TextSizeStepper(appearance.shown.textSize) { size ->
            pick(false) { it.copy(textSize = size) }
        }
    }
}
