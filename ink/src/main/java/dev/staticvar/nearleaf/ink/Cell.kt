package dev.staticvar.nearleaf.ink

/** One square of the page grid that bins are filed by, as column [x] and row [y]. */
data class Cell(val x: Int, val y: Int) {
    companion object {
        /** Side of a cell, in native units. */
        private const val SIZE = 4096

        /** The cell holding the point ([x], [y]). */
        fun of(x: Int, y: Int): Cell = Cell(Math.floorDiv(x, SIZE), Math.floorDiv(y, SIZE))
    }
}
