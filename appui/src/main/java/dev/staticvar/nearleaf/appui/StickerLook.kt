package dev.staticvar.nearleaf.appui

import androidx.compose.ui.graphics.drawscope.DrawScope
import org.jetbrains.compose.resources.StringResource

/** One sticker: its texts, tilt, phase and the [art] that draws it with the given palette. */
internal class StickerLook(
    val title: StringResource,
    val caption: StringResource,
    val tilt: Float,
    val phase: Float,
    val art: DrawScope.(StickerColors) -> Unit,
)
