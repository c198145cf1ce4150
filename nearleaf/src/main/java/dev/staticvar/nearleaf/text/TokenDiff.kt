package dev.staticvar.nearleaf.text

// Myers diff over interned token ids.
internal class TokenDiff(
  private val a: IntArray,
  private val b: IntArray,
  private val budget: Budget,
) {
  /**
   * Read-only view, filled once during construction.
   */
  val edits: List<Edit> get() = mutableEdits
  private val mutableEdits = mutableListOf<Edit>()

  init {
    range(0, a.size, 0, b.size)
  }

  private fun range(
    aStart: Int,
    aEnd: Int,
    bStart: Int,
    bEnd: Int,
  ) {
    // Strip unambiguous edges before attempting middle diff.
    val prefix = commonPrefix(aStart, aEnd, bStart, bEnd)
    // Suffix is measured only past the prefix so the two never claim the same token.
    val suffix = commonSuffix(aStart + prefix, aEnd, bStart + prefix, bEnd)
    val innerAStart = aStart + prefix
    val innerBStart = bStart + prefix
    val innerAEnd = aEnd - suffix
    val innerBEnd = bEnd - suffix

    // Split at the middle snake when possible.
    val middle =
      if (innerAStart == innerAEnd || innerBStart == innerBEnd) {
        null
      } else {
        middleSnake(innerAStart, innerAEnd, innerBStart, innerBEnd)
      }
    // Left half before right keeps edits in base order, which add relies on.
    if (middle != null) {
      range(innerAStart, middle.first, innerBStart, middle.second)
      range(middle.first, innerAEnd, middle.second, innerBEnd)
    } else if (innerAStart < innerAEnd || innerBStart < innerBEnd) {
      add(Edit(innerAStart, innerAEnd, innerBStart, innerBEnd))
    }
  }

  private fun commonPrefix(
    aStart: Int,
    aEnd: Int,
    bStart: Int,
    bEnd: Int,
  ): Int {
    var length = 0
    while (aStart + length < aEnd && bStart + length < bEnd && a[aStart + length] == b[bStart + length]) length++
    return length
  }

  private fun commonSuffix(
    aStart: Int,
    aEnd: Int,
    bStart: Int,
    bEnd: Int,
  ): Int {
    var length = 0
    while (aEnd - length > aStart && bEnd - length > bStart && a[aEnd - length - 1] == b[bEnd - length - 1]) length++
    return length
  }

  private fun add(edit: Edit) {
    val last = mutableEdits.lastOrNull()
    // Recursive diff can produce adjacent spans once both sides meet in the middle.
    if (last != null && last.end == edit.start && last.to == edit.from) {
      // Example: [2,4)->[2,3) followed by [4,6)->[3,5) becomes [2,6)->[2,5).
      mutableEdits[mutableEdits.lastIndex] = Edit(last.start, edit.end, last.from, edit.to)
    } else mutableEdits.add(edit)
  }

  // Standard bidirectional Myers search. Meeting fronts contain midpoint snake.
  private fun middleSnake(
    aStart: Int,
    aEnd: Int,
    bStart: Int,
    bEnd: Int,
  ): Pair<Int, Int>? = Bisect(aStart, aEnd, bStart, bEnd).run()

  private inner class Bisect(
    private val aStart: Int,
    private val aEnd: Int,
    private val bStart: Int,
    private val bEnd: Int,
  ) {
    private val n = aEnd - aStart
    private val m = bEnd - bStart
    // Half the worst-case distance, rounded up: n=3, m=4 gives 4.
    private val maxD = (n + m + 1) / 2
    private val delta = n - m
    // An odd delta means the fronts can first overlap in the forward pass, an even one in the
    // reverse pass.
    private val oddDelta = delta % 2 != 0
    private val forward = Frontier(maxD, n, m, budget)
    private val backward = Frontier(maxD, n, m, budget)

    fun run(): Pair<Int, Int>? {
      for (d in 0 until maxD) {
        // Forward furthest-reaching endpoints for edit distance `d`.
        var k = -d + forward.trimStart
        while (k <= d - forward.trimEnd) {
          val read = forward.offset + k
          // Every diagonal visit and snake step is charged to the budget.
          forward.budget.spend()
          // Start from insertion or deletion, then consume the equal diagonal run.
          var x =
            if (k == -d || (k != d && forward.reach[read - 1] < forward.reach[read + 1])) {
              forward.reach[read + 1]
            } else {
              forward.reach[read - 1] + 1
            }
          while (x < n && x - k < m && a[aStart + x] == b[bStart + (x - k)]) {
            forward.budget.spend()
            x++
          }
          forward.reach[read] = x
          // Trim diagonals that ran past the edge of the grid.
          when {
            x > n -> { forward.trimEnd += 2
            }
            x - k > m -> { forward.trimStart += 2
            }
            // With odd delta the forward search checks for meeting the reverse one.
            oddDelta && backward.meets(delta - k, x) -> return aStart + x to bStart + x - k
          }
          k += 2
        }

        // Reverse search from the ends; checked for meeting when delta is even.
        k = -d + backward.trimStart
        while (k <= d - backward.trimEnd) {
          val read = backward.offset + k
          backward.budget.spend()
          var x = if (k == -d || (k != d && backward.reach[read - 1] < backward.reach[read + 1])) {
            backward.reach[read + 1]
          } else {
            backward.reach[read - 1] + 1
          }
          // Follow equal tokens backward from the ends.
          while (x < n && x - k < m && a[aEnd - 1 - x] == b[bEnd - 1 - (x - k)]) {
            backward.budget.spend()
            x++
          }
          backward.reach[read] = x
          // Reverse x counts from the ends, so reverse diagonal k lies on forward diagonal delta -
          // k.
          val forwardDiagonal = delta - k
          when {
            x > n -> { backward.trimEnd += 2
            }
            x - k > m -> { backward.trimStart += 2
            }
            !oddDelta && forward.meets(forwardDiagonal, x) -> {
              return aStart + forward.x(forwardDiagonal) to bStart + forward.x(forwardDiagonal) - forwardDiagonal
            }
          }
          k += 2
        }
      }
      return null
    }
  }
}
