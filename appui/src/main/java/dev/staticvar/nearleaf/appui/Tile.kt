package dev.staticvar.nearleaf.appui

import androidx.compose.ui.graphics.ImageBitmap

import dev.staticvar.nearleaf.ink.StrokeId

// A rendered square of ink, if any, cached with the ids it covers.
internal class Tile(val image: ImageBitmap?, val ids: Set<StrokeId>)
