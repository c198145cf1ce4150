package dev.staticvar.nearleaf.ink

/**
 * Splits one drawn stroke into [Stroke]s of at most 60000 points whose estimated encoded
 * size stays within 131072 bytes, so nothing the editor drew is lost. Pieces share an
 * endpoint with their neighbours (so the rendered line has no holes) and take IDs from
 * [newId].
 */
public fun splitStroke(
  xs: IntArray,
  ys: IntArray,
  pressures: IntArray?,
  role: InkRole,
  newId: () -> StrokeId,
): List<Stroke> {
  val pieces = ArrayList<Stroke>(1)
  var start = 0
  while (true) {
    // Two flag bytes and the 8-byte ID, the optional role, the largest point count,
    // then the first point.
    var used = 10 +
      (if (role == InkRole.Ink) 0 else 1) +
      uvarintBytes(60000L) +
      svarintBytes(xs[start]) + svarintBytes(ys[start]) +
      (pressures?.let { uvarintBytes(it[start].toLong()) } ?: 0)
    // Starting at 0 mirrors residuals, so each cost equals the bytes actually written.
    var previousX = 0
    var previousY = 0
    var end = xs.size
    for (i in start + 1 until xs.size) {
      val dx = xs[i] - xs[i - 1]
      val dy = ys[i] - ys[i - 1]
      val cost = svarintBytes(dx - previousX) + svarintBytes(dy - previousY) +
        (pressures?.let { svarintBytes(it[i] - it[i - 1]) } ?: 0)
      // Tested before point i is counted, so a piece holds at most 60000 points and stays within
      // budget.
      if (i - start == 60000 || used + cost > 131072) {
        end = i
        break
      }
      used += cost
      previousX = dx
      previousY = dy
    }
    pieces += Stroke(
      newId(),
      xs.copyOfRange(start, end),
      ys.copyOfRange(start, end),
      pressures?.copyOfRange(start, end),
      role,
    )
    if (end == xs.size) return pieces
    // The next piece starts at this piece's last point, keeping the drawn line continuous.
    start = end - 1
  }
}

/**
 * Zigzag first, so a negative difference costs the same as its positive counterpart.
 */
private fun svarintBytes(value: Int): Int = uvarintBytes(zigzag(value.toLong()))
