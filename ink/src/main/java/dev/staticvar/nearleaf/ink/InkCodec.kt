package dev.staticvar.nearleaf.ink

/** Writes strokes into the binary bin and reads them back. */
public object InkCodec {

  /**
   * Write [strokes] into a bin: a version byte, the CRC-32 of every byte after the
   * five-byte header, the stroke count, then each stroke. IDs are unique within a bin.
   */
  @JvmStatic
  public fun encode(strokes: List<Stroke>): ByteArray {
    val writer = ByteWriter()
    writer.byte(1)        // format version
    writer.fixed(0, 4)    // CRC placeholder, filled in below
    writer.uvarint(strokes.size.toLong())
    val ids = HashSet<Long>(strokes.size)
    for (stroke in strokes) {
      // A duplicate ID throws IllegalArgumentException here; it is not a BinRejection.
      require(ids.add(stroke.id.value)) { "Stroke IDs in a bin are unique" }
      writer.stroke(stroke)
    }
    val bin = writer.toByteArray()
    // The same cap that unpack passes to inflateRaw, so every encoded bin stays unpackable.
    require(bin.size <= 409600) { "A bin holds at most 409600 bytes" }
    // Covers everything after the version byte and the CRC itself, stored little-endian in bytes 1
    // to 4.
    val crc = Crc32.of(bin, 5, bin.size)
    for (i in 0 until 4) bin[1 + i] = (crc ushr (8 * i)).toByte()
    return bin
  }

  /** A partially damaged bin never surfaces: decode wholly valid or [BinContent.Unreadable]. */
  public fun decode(bin: ByteArray): BinContent =
    try {
      // Only BinRejection becomes Unreadable; any other exception propagates to the caller.
      BinContent.Readable(BinReader(bin).bin())
    } catch (rejection: BinRejection) {
      BinContent.Unreadable(rejection.problem)
    }

  /** Inflate a packed bin and read it; any rejection becomes [BinContent.Unreadable]. */
  public suspend fun unpack(packed: ByteArray): BinContent =
    try {
      // Inflated output above 409600 bytes is rejected as TOO_LARGE before it is read.
      BinContent.Readable(BinReader(inflateRaw(packed, 409600)).bin())
    } catch (rejection: BinRejection) {
      BinContent.Unreadable(rejection.problem)
    }
}

internal fun reject(problem: BinProblem): Nothing = throw BinRejection(problem)

internal fun rejectUnless(condition: Boolean, problem: BinProblem) {
  if (!condition) reject(problem)
}

internal fun ByteWriter.stroke(stroke: Stroke) {
  val pressured = stroke.hasPressure
  val roleful = stroke.role != InkRole.Ink
  // Bit 0 marks pressure, bit 1 a role byte; Ink is implied by a clear bit 1.
  byte((if (pressured) 0x01 else 0) or (if (roleful) 0x02 else 0))
  byte(0)   // reserved
  fixed(stroke.id.value, 8)   // stroke ID, little-endian
  if (roleful) byte(stroke.role.value)
  uvarint(stroke.size.toLong())
  svarint(stroke.x(0).toLong())
  svarint(stroke.y(0).toLong())
  // Pressure is 0 to 255 (checked by Stroke), so an unsigned varint suffices.
  if (pressured) uvarint(stroke.pressure(0).toLong())
  // Coordinates are written as second differences, pressure as first differences.
  residuals(stroke.xs)
  residuals(stroke.ys)
  if (pressured) {
    for (i in 1 until stroke.size) {
      svarint((stroke.pressure(i) - stroke.pressure(i - 1)).toLong())
    }
  }
}

/** Successive differences written in residuals-of-residuals form. */
private fun ByteWriter.residuals(values: IntArray) {
  // Starting at 0 makes the first residual the first difference: 0, 2, 4, 7 writes 2, 0, 1.
  var previous = 0
  for (i in 1 until values.size) {
    val delta = values[i] - values[i - 1]
    svarint((delta - previous).toLong())
    previous = delta
  }
}

/**
 * Maps 0, -1, 1, -2 to 0, 1, 2, 3 so small magnitudes of either sign stay short.
 */
internal fun zigzag(value: Long): Long = (value shl 1) xor (value shr 63)

/** A varint's size in bytes, for the encoder's bin budget. */
public fun uvarintBytes(value: Long): Int {
  // Anything below 128 takes one byte; 60000 takes three.
  var bytes = 1
  var rest = value ushr 7
  while (rest != 0L) {
    bytes++
    rest = rest ushr 7
  }
  return bytes
}
