/*
 * Merges local and remote edits against one tokenized base into a single text, recording where the
 * sides disagree. run walks both edit lists in order, groups touching or overlapping edits into a
 * Region, copies the untouched base before it, then writes one side's text, a combined deletion,
 * or a conflict. out and conflicts accumulate, so a second run would append the base again.
 */
package dev.staticvar.nearleaf.text

import kotlin.math.min

internal class Merger(
  private val tokens: Tokens,
  private val localEdits: List<Edit>,
  private val remoteEdits: List<Edit>,
) {
  private val out = StringBuilder()
  private val conflicts = mutableListOf<TextSpan>()

  // Index of the next unconsumed edit on each side.
  private var nextLocal = 0
  private var nextRemote = 0

  fun run(): MergeResult {
    var cursor = 0
    while (nextLocal < localEdits.size || nextRemote < remoteEdits.size) {
      // A drained side reports Int.MAX_VALUE, so the region starts at the other side's next edit.
      val region = Region(min(startOf(localEdits, nextLocal), startOf(remoteEdits, nextRemote)))

      // Keep absorbing edits from both sides until the region stops growing.
      do {
        // Repeat because remote edits can extend end far enough to catch further local edits, and
        // vice versa.
        val before = nextLocal + nextRemote
        nextLocal = region.take(localEdits, nextLocal, region.local)
        nextRemote = region.take(remoteEdits, nextRemote, region.remote)
      } while (nextLocal + nextRemote > before)

      writeBase(cursor, region.start)
      val localText = version(region, region.local, tokens.local)
      val remoteText = version(region, region.remote, tokens.remote)
      val localDeletesOnly = region.local.all { it.deletesOnly }
      val remoteDeletesOnly = region.remote.all { it.deletesOnly }
      when {
        region.remote.isEmpty() || localText == remoteText -> out.append(localText)
        region.local.isEmpty() -> out.append(remoteText)
        // Only overlapping deletions merge. Skip words either side removed.
        localDeletesOnly && remoteDeletesOnly -> {
          val all = region.local + region.remote
          for (index in region.start until region.end) {
            // Keep a base token only if no edit on either side covers it: local deleting 2..4 and
            // remote deleting 3..5 drops tokens 2, 3 and 4.
            if (all.none { index in it.start until it.end }) out.append(tokens.words[tokens.base[index]])
          }
        }
        // Deletions lose to the other side's rewrite, which is still flagged as a conflict.
        localDeletesOnly -> conflict(remoteText)
        remoteDeletesOnly -> conflict(localText)
        else -> conflict(localText + separator(localText, remoteText) + remoteText)
      }
      cursor = region.end
    }
    writeBase(cursor, tokens.base.size)
    return MergeResult(out.toString(), conflicts)
  }

  private fun startOf(
    edits: List<Edit>,
    index: Int,
  ): Int = edits.getOrNull(index)?.start ?: Int.MAX_VALUE

  // Reconstruct one version by replacing each base edit with its token bucket.
  private fun version(
    region: Region,
    edits: List<Edit>,
    side: IntArray,
  ): String =
    buildString {
      var from = region.start
      for (edit in edits) {
        for (index in from until edit.start) append(tokens.words[tokens.base[index]])
        for (index in edit.from until edit.to) append(tokens.words[side[index]])
        from = edit.end
      }
      for (index in from until region.end) append(tokens.words[tokens.base[index]])
    }

  private fun writeBase(
    start: Int,
    end: Int,
  ) {
    for (index in start until end) out.append(tokens.words[tokens.base[index]])
  }

  private fun conflict(text: String) {
    // Offsets come from out before appending, so the span covers exactly text.
    conflicts.add(TextSpan(out.length, out.length + text.length))
    out.append(text)
  }
}
