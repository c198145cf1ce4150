package dev.staticvar.nearleaf.ink

/**
 * A growable byte buffer with the bin's integer encodings: single bytes, fixed-width
 * little-endian values, unsigned varints and zigzag-encoded signed varints.
 */
public class ByteWriter {
  private var bytes = ByteArray(1024)
  public var size: Int = 0
    private set

  public fun byte(value: Int) {
    // Doubling from a nonzero start always makes room, so appends cost amortised constant time.
    if (size == bytes.size) bytes = bytes.copyOf(bytes.size shl 1)
    bytes[size++] = value.toByte()
  }

  public fun fixed(value: Long, count: Int) {
    // Low byte first: 0x0102 with count 2 writes 0x02 then 0x01.
    for (i in 0 until count) byte(((value ushr (8 * i)) and 0xFF).toInt())
  }

  public fun uvarint(value: Long) {
    var rest = value
    // Seven bits per byte, low group first, high bit set while more follow: 300 writes 0xAC 0x02.
    while (rest >= 0x80L) {
      byte(((rest and 0x7FL) or 0x80L).toInt())
      rest = rest ushr 7
    }
    byte(rest.toInt())
  }

  public fun svarint(value: Long) {
    uvarint(zigzag(value))
  }

  public fun toByteArray(): ByteArray = bytes.copyOf(size)
}
