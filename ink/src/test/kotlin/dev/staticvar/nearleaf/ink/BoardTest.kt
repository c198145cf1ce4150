package dev.staticvar.nearleaf.ink

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class BoardTest {
    private fun stroke(id: Long, x: Int) = Stroke(StrokeId(id), intArrayOf(x, x + 1), intArrayOf(0, 1), null, InkRole.Ink)

    @Test
    fun erasingAndUndoRestoresStrokesUnderFreshIds() {
        var nextBin = 0
        var nextStroke = 100L
        val board = Board("me", { BinId("b${nextBin++}") }, { StrokeId(nextStroke++) })
        // Two strokes in one cell share a bin; a far one opens another.
        assertEquals(setOf(BinId("b0"), BinId("b1")), board.draw(listOf(stroke(1, 0), stroke(2, 10), stroke(3, 900000))))
        assertEquals(listOf(StrokeId(1), StrokeId(2)), board.get(BinId("b0"))!!.strokes.map { it.id })

        assertEquals(setOf(BinId("b0")), board.erase(setOf(StrokeId(1))))
        assertTrue(board.erasedInHistory)
        board.undo()
        assertEquals(listOf(StrokeId(2), StrokeId(100)), board.get(BinId("b0"))!!.strokes.map { it.id })
        // The draw step now names the restored id, so undoing it clears everything.
        board.undo()
        assertTrue(board.all.all { it.strokes.isEmpty() })
    }

    @Test
    fun mergeKeepsBothSidesAdditionsAndHonoursErasures() {
        val (a, b, c, d) = listOf(1L, 2L, 3L, 4L).map { stroke(it, 0) }
        assertEquals(listOf(a, d, c), mergeStrokes(setOf(a.id, b.id), listOf(a, c), listOf(a, b, d)))
    }
}
