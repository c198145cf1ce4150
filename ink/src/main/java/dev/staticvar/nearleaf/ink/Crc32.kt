/*
 * Computes CRC-32 over a byte range through a 256-entry table, using one lookup per byte.
 */
package dev.staticvar.nearleaf.ink

/** CRC-32 (IEEE 802.3). Table-driven. */
internal object Crc32 {
  private val table = IntArray(256) { entry ->
    var crc = entry
    repeat(8) {
      crc = if ((crc and 1) != 0) 0xEDB88320.toInt() xor (crc ushr 1) else crc ushr 1
    }
    crc
  }

  /** CRC-32 over `bytes[from..to)`. */
  @JvmStatic
  fun of(bytes: ByteArray, from: Int, to: Int): Int {
    // Starting at all ones and inverting at the end lets leading zero bytes change the checksum.
    var crc = -1
    for (i in from until to) {
      crc = table[(crc xor bytes[i].toInt()) and 0xFF] xor (crc ushr 8)
    }
    return crc.inv()
  }
}
