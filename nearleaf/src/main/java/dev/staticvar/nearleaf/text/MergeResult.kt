package dev.staticvar.nearleaf.text

/**
 * Each conflict span is an offset range into text.
 */
data class MergeResult(
  val text: String,
  val conflicts: List<TextSpan>,
)

/** Cap on diff steps before a merge gives up. */
internal const val MAX_STEPS: Int = 5_000_000

/** Keep the rule simple: same view, or exactly one side changed. */
fun merge(
  base: String,
  local: String,
  remote: String,
): MergeResult = merge(base, local, remote, MAX_STEPS)

/** Maps an offset in [old] to the matching offset in [new]. */
fun mapOffset(
  old: String,
  new: String,
  offset: Int,
): Int = WordMap(old, new).offset(offset)

private fun merge(
  base: String,
  local: String,
  remote: String,
  steps: Int,
): MergeResult {
  // Checked before tokenizing, so trivial merges skip the diff entirely.
  if (local == remote || base == remote) return MergeResult(local, emptyList())
  if (base == local) return MergeResult(remote, emptyList())
  val tokens = Tokens(base, local, remote)
  // Both diffs share one budget, so the cap covers the whole merge.
  val budget = Budget(steps)
  return try {
    val localEdits = TokenDiff(tokens.base, tokens.local, budget).edits
    val remoteEdits = TokenDiff(tokens.base, tokens.remote, budget).edits
    val attempt = Merger(tokens, localEdits, remoteEdits).run()
    // More than 10 conflicts is treated like running over budget, and both texts are kept.
    if (attempt.conflicts.size > 10) keepBoth(remote, local) else attempt
  } catch (e: OverBudget) {
    keepBoth(remote, local)
  }
}

/** Keep both sides joined when the merge cannot be trusted. */
private fun keepBoth(
  first: String,
  second: String,
): MergeResult {
  val join = separator(first, second)
  val text = first + join + second
  // The conflict covers the second piece. For example, "ab" and "cd" join as "ab cd" with the span
  // 3..5.
  return MergeResult(text, listOf(TextSpan(first.length + join.length, text.length)))
}

/** Text put between two joined pieces: nothing next to whitespace, a newline for multi-line text, else one space. */
internal fun separator(
  first: String,
  second: String,
): String =
  when {
    // No separator is added when either side already has whitespace at the join.
    first.lastOrNull()?.isWhitespace() == true -> ""
    second.firstOrNull()?.isWhitespace() == true -> ""
    '\n' in first || '\n' in second -> "\n"
    else -> " "
  }

/** Start offset of each token in [ids], plus the total length at the end. */
internal fun starts(
  ids: IntArray,
  words: List<String>,
): IntArray {
  val starts = IntArray(ids.size + 1)
  for (i in ids.indices) {
    // For example, the tokens "ab", " ", "c" give 0, 2, 3, 4.
    starts[i + 1] = starts[i] + words[ids[i]].length
  }
  return starts
}

/** Splits text into words, with every separator character as its own token. */
internal fun tokenize(text: String): List<String> {
  val words = mutableListOf<String>()
  var start = 0
  for (i in text.indices) {
    val prev = text.getOrNull(i - 1)
    val c = text[i]
    val next = text.getOrNull(i + 1)
    // A non-whitespace char stays in a word if it is non-ASCII, a letter or digit, follows a
    // format char, or precedes non-ASCII non-whitespace. For example, "a-b" gives "a", "-", "b".
    val inWord =
      !c.isWhitespace() &&
        (c >= '\u0080' ||
          c.isLetterOrDigit() ||
          prev?.category == CharCategory.FORMAT ||
          (next != null && next >= '\u0080' && !next.isWhitespace()))
    if (!inWord) {
      if (start < i) words += text.substring(start, i)
      words += text[i].toString()
      start = i + 1
    }
  }
  // This flushes a word that runs to the end of the text.
  if (start < text.length) words += text.substring(start)
  return words
}
