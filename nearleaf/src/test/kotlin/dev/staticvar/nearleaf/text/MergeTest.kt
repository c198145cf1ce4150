package dev.staticvar.nearleaf.text

import kotlin.test.Test
import kotlin.test.assertEquals

class MergeTest {
    @Test
    fun mergesTwoEditsAndMarksConflicts() {
        // Edits to different words both land, with no conflict.
        assertEquals(MergeResult("one 2 3", emptyList()), merge("one two three", "one 2 three", "one two 3"))
        // Both sides rewrote the same word: both texts are kept and the span covers them.
        val both = merge("one two three", "one zwei three", "one deux three")
        assertEquals("one zwei deux three", both.text)
        assertEquals(listOf(TextSpan(4, 13)), both.conflicts)
    }

    @Test
    fun rewriteWinsOverDeletionButIsFlagged() {
        val result = merge("keep this word", "keep word", "keep that word")
        assertEquals("keep that word", result.text)
        assertEquals(listOf(TextSpan(5, 10)), result.conflicts)
        // Deletions on both sides merge without a conflict.
        assertEquals(MergeResult("b", emptyList()), merge("a b c", "b c", "a b"))
    }

    @Test
    fun tooManyConflictsKeepsBothTexts() {
        val base = (1..11).joinToString(" ") { "w$it" }
        val local = (1..11).joinToString(" ") { "l$it" }
        val remote = (1..11).joinToString(" ") { "r$it" }
        val result = merge(base, local, remote)
        assertEquals("$remote $local", result.text)
        assertEquals(listOf(TextSpan(remote.length + 1, result.text.length)), result.conflicts)
    }

    @Test
    fun conflictsFollowEdits() {
        val text = "a conflict here"
        val conflict = Conflict(7, TextSpan(2, 10))
        // Typing before the span shifts it; typing inside it drops it.
        val typed = "xx" + text
        assertEquals(listOf(conflict.copy(span = TextSpan(4, 12))), followConflicts(text, typed, diff(text, typed)!!, listOf(conflict)))
        val inside = "a confXlict here"
        assertEquals(emptyList(), followConflicts(text, inside, diff(text, inside)!!, listOf(conflict)))
        // Overlapping cards fuse into the earlier one.
        val joined = joinConflicts(listOf(Conflict(2, TextSpan(5, 9)), Conflict(1, TextSpan(0, 6))))
        assertEquals(listOf(Conflict(1, TextSpan(0, 9))), joined)
    }
}
