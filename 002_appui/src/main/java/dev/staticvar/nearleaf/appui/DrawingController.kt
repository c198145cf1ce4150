package dev.staticvar.nearleaf.appui

/**
 * The strokes to draw. While clearing, only the waiting lines' strokes;
 * otherwise the board plus the waiting lines none of whose strokes are saved
 * yet. Erased strokes are left out either way.
 */
internal fun DrawingController.ink(
    board: Collection<ShapedStroke>,
    saved: InkShapes,
): Sequence<ShapedStroke> {
    val lines = waiting.asSequence()
    val strokes =
        if (clearing) {
            // The board is left out entirely here.
            lines.flatMapIterable { it.shaped }
        } else {
            // A waiting line is dropped as soon as any one of its strokes is in saved.
            board.asSequence() + lines.filter { line ->
                line.strokes.none { saved.contains(it.id) }
            }.flatMapIterable { it.shaped }
        }
    // Applied after the branch, so erased strokes are removed in both cases.
    return strokes.filter { it.stroke.id !in erased }
}

/**
 * Whether a write reaches every device of the account. Only a known non-Pro
 * account (`false`) keeps it local; an unknown one counts as reaching every
 * device.
 */
internal fun reachesEveryDevice(pro: Boolean?): Boolean = pro != false
