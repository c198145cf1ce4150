package dev.staticvar.nearleaf.text

internal class Tokens(
  base: String,
  local: String,
  remote: String,
) {
  /**
   * Shared id table: an id indexes words, so equal ids across all three texts mean equal tokens.
   */
  val words = mutableListOf<String>()
  private val ids = mutableMapOf<String, Int>()
  val base = intern(tokenize(base))
  val local = intern(tokenize(local))
  val remote = intern(tokenize(remote))

  // Map each token to a shared id, adding new words as they appear.
  private fun intern(values: List<String>): IntArray = IntArray(values.size) { i ->
    ids.getOrPut(values[i]) {
      words += values[i]
      words.lastIndex
    }
  }
}
