package dev.staticvar.nearleaf.ink

/**
 * The strokes on one page, filed into bins.
 *
 * New strokes only ever go into bins this page's owner owns: a bin written by
 * someone else stays where it is. Every operation hands back the bins it changed.
 */
class Board(
  private val owner: String,
  private val newBinId: () -> BinId,
  private val newStrokeId: () -> StrokeId,
) {
  private val bins = LinkedHashMap<BinId, Bin>()
  private val binOf = HashMap<StrokeId, BinId>()
  private val history = ArrayDeque<Step>()

  /** Everything this page holds, for anyone who has to see all of it at once. */
  val all: Collection<Bin> get() = bins.values

  fun get(id: BinId): Bin? = bins[id]

  val canUndo: Boolean get() = history.isNotEmpty()

  /** Whether any step that can still be taken back is an erasure. */
  val erasedInHistory: Boolean get() = history.any { it is Step.Erased }

  /** Stores [bin], replacing any bin with the same id and reindexing its strokes. */
  fun put(bin: Bin) {
    // Drop the old bin's index entries first, or strokes missing from the new bin would still map
    // to it.
    bins[bin.id]?.let { replaced -> replaced.strokes.forEach { binOf.remove(it.id) } }
    bins[bin.id] = bin
    bin.strokes.forEach { binOf[it.id] = bin.id }
  }

  /** Lays a finished gesture down, merging it into a bin the page already owns when it fits, and records it for undo. */
  fun draw(strokes: List<Stroke>): Set<BinId> {
    if (strokes.isEmpty()) return emptySet()
    val touched = strokes.mapTo(LinkedHashSet()) { stroke -> place(stroke) }
    remember(Step.Drew(strokes.map { it.id }))
    return touched
  }

  /** Erases the given strokes. Emptied bins stay but become bodiless ([Bin.strokes] is empty). */
  fun erase(ids: Set<StrokeId>): Set<BinId> {
    val removal = remove(ids)
    // Ids not on the board remove nothing, and then no step is recorded.
    if (removal.strokes.isNotEmpty()) {
      // Each stroke is encoded separately so that undo can decode and re-file them one at a time.
      remember(Step.Erased(removal.strokes.map { InkCodec.encode(listOf(it)) }))
    }
    return removal.bins
  }

  /** Takes back the last step, if there is one, and returns the bins it changed. */
  fun undo(): Set<BinId> {
    when (val step = history.removeLastOrNull()) {
      is Step.Drew -> return remove(step.ids.toSet()).bins
      is Step.Erased -> {
        val swapped = HashMap<StrokeId, StrokeId>()
        val touched = LinkedHashSet<BinId>()

        step.strokes.forEach { bytes ->
          val stroke = (InkCodec.decode(bytes) as BinContent.Readable).strokes.single()
          val restored = Stroke(
            id = newStrokeId(),
            xs = stroke.xs,
            ys = stroke.ys,
            pressures = stroke.pressures,
            role = stroke.role,
          )
          // The restored stroke gets a fresh id, so this records which old id it replaces.
          swapped[stroke.id] = restored.id
          touched.add(place(restored))
        }

        // Earlier draw steps still name the old ids; point them at the restored strokes.
        for (index in 0 until history.size) {
          val drew = history[index] as? Step.Drew ?: continue
          history[index] = Step.Drew(drew.ids.map { swapped[it] ?: it })
        }

        return touched
      }
      null -> return emptySet()
    }
  }

  /** Forgets the undo history without taking anything back. */
  fun forgetHistory() {
    history.clear()
  }

  /** Throws away all bins and files [kept] anew. */
  fun restart(kept: List<Stroke>): Set<BinId> {
    bins.clear()
    binOf.clear()
    return adopt(kept)
  }

  /** Files each of [strokes] with the bin it belongs in, without recording anything for undo. */
  fun adopt(strokes: List<Stroke>): Set<BinId> = strokes.mapTo(LinkedHashSet()) { place(it) }

  private class Removal(val strokes: List<Stroke>, val bins: Set<BinId>)

  /** Files a single stroke with an owned bin in its cell that has room, opening a new bin when none has. */
  private fun place(stroke: Stroke): BinId {
    val cell = Cell.of(stroke.x(0), stroke.y(0))
    /**
     * Only bins this page owns, in the stroke's cell, with room, are reused; bins without readable
     * content never fit.
     */
    val bin = bins.values.firstOrNull { it.owner == owner && it.cell == cell && fits(it, stroke) }
      ?: Bin(newBinId(), owner, cell, BinContent.Readable(emptyList()))

    put(bin.with(bin.strokes + stroke))

    return bin.id
  }

  private fun remove(ids: Set<StrokeId>): Removal {
    val byBin = ids
      .mapNotNull { id -> binOf[id]?.let { binId -> binId to id } }
      .groupBy({ it.first }, { it.second })

    val erased = ArrayList<Stroke>()
    byBin.forEach { (binId, lostIds) ->
      val bin = bins.getValue(binId)
      val removed = bin.strokes.filter { it.id in lostIds }
      val kept = bin.strokes.filterNot { it.id in lostIds }
      erased += removed
      put(bin.with(kept))
    }

    // Bins emptied here are still included, and they stay on the board with no strokes.
    return Removal(erased, byBin.keys)
  }

  private fun remember(step: Step) {
    history.addLast(step)
    // Only the last ten steps are kept; the oldest is dropped.
    if (history.size > UNDO_DEPTH) {
      history.removeFirst()
    }
  }
}

/** Three-way merge of the strokes one part shares between two versions: keep everything added on either side and honour whatever one of them erased. */
fun mergeStrokes(base: Set<StrokeId>, local: List<Stroke>, remote: List<Stroke>): List<Stroke> {
  val localIds = local.mapTo(HashSet()) { it.id }
  val remoteIds = remote.mapTo(HashSet()) { it.id }
  // Example: base {a,b}, local [a,c], remote [a,b,d] gives [a,d,c]: b was erased locally, c was
  // added locally.
  return remote.filterNot { it.id in base && it.id !in localIds } +
    local.filter { it.id !in base && it.id !in remoteIds }
}

/** How many steps can be taken back. */
private const val UNDO_DEPTH = 10

/** Whether [stroke] can be added to the plaintext of [bin] without it outgrowing 16384 bytes. */
private fun fits(bin: Bin, stroke: Stroke): Boolean {
  if (bin.content !is BinContent.Readable) return false
  // Growth of the stroke-count prefix: going from 127 to 128 strokes costs one extra byte (1 byte
  // to 2).
  val growth = uvarintBytes(bin.strokes.size + 1L) - uvarintBytes(bin.strokes.size.toLong())
  // An empty bin takes any stroke, however large.
  if (bin.strokes.isEmpty()) return true
  return bin.plainBytes + growth + ByteWriter().also { write -> write.stroke(stroke) }.size <= 16384
}
