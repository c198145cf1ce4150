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
