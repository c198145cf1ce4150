package dev.staticvar.nearleaf.appui

/** One way the ink moves: the moves it passes through, and when it ends. */
class Way(val holdFor: Long, vararg moves: Move) {
    /**
     * Copied into a list, so later changes to the passed array don't reach it.
     */
    val moves: List<Move> = moves.toList()
}
