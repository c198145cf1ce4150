package dev.staticvar.nearleaf.appui

import dev.staticvar.nearleaf.ink.Stroke
import dev.staticvar.nearleaf.ink.StrokeId
import java.io.File
import kotlin.random.Random
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/** The drawing board of the client's [DrawingPage], driven the way the board and its tray drive it. */
class DrawingPageTest {
    private val app = TestApp()
    private val page get() = app.client.drawingPage!!

    @AfterTest
    fun close() = app.close()

    private fun <T> ui(block: () -> T): T = runBlocking(Dispatchers.Main) { block() }

    /** A pen line through [points] (x, y pairs, in sixteenths of a pixel), made into strokes as a pen-up does. */
    private fun line(vararg points: Int): List<Stroke> = InkLine(pressured = false).apply {
        points.toList().chunked(2).forEach { (x, y) -> add(x, y, 0) }
    }.strokes { StrokeId(Random.nextLong()) }

    /** Where each stroke starts; an undone erase brings its strokes back under new ids. */
    private fun starts(strokes: List<Stroke>) = strokes.map { it.x(0) to it.y(0) }.toSet()

    /** The strokes on the committed board, once nothing is waiting or hidden. */
    private fun DrawingController.board(): Set<Pair<Int, Int>>? = drawn?.bins?.flatMap { it.strokes }
        ?.takeIf { waiting.isEmpty() && erased.isEmpty() && !clearing }?.let(::starts)

    /** Shows the board once its choices are read, and waits for its drawing to open. */
    private fun opened(): DrawingController {
        until { page.loaded }
        ui { page.show() }
        until { page.controller?.drawn != null }
        return page.controller!!
    }

    @Test
    fun strokesAreKeptAcrossAReopenErasedUndoneAndCleared() {
        val first = line(100, 100, 400, 300, 900, 320)
        val second = line(-2000, 50, -1500, 800)
        opened().let { board ->
            ui { board.draw(first); board.draw(second) }
            until { board.board() == starts(first + second) }
        }

        app.reopen()
        val board = opened()
        assertEquals(starts(first + second), board.board())
        ui { board.erase(first.map { it.id }.toSet()) }
        until { board.board() == starts(second) }
        ui { board.undo() }
        until { board.board() == starts(first + second) }
        ui { board.clearAll() }
        until { board.board() == emptySet<Pair<Int, Int>>() }

        app.reopen()
        assertEquals(emptySet(), opened().board())
    }

    @Test
    fun aDamagedDrawingOffersANewBoardAndSetsTheOldFileAside() {
        File(app.folder, "ink.db").writeBytes(ByteArray(4096) { 'x'.code.toByte() })
        until { page.loaded }
        ui { page.show() }
        until { page.openFailure == OpenFailure.Damaged }
        assertNull(page.controller)

        ui { page.startNewBoard() }
        until { page.controller?.drawn != null }
        assertNull(page.openFailure)
        assertEquals(4096, File(app.folder, "ink.broken.db").length())
        val board = page.controller!!
        val stroke = line(10, 10, 200, 200)
        ui { board.draw(stroke) }
        until { board.board() == starts(stroke) }
    }
}
