/*
 * Decodes a version-1 ink bin from one byte array into strokes, using a single cursor that every
 * read helper advances. bin() checks the size, the format byte and a checksum, then reads each
 * stroke's header and point channels in stream order. Any failed check rejects with a BinProblem,
 * and so do bytes left over after the last stroke.
 */
package dev.staticvar.nearleaf.ink

/** Whole-buffer reader for the version-1 container. */
internal class BinReader(private val bytes: ByteArray) {
    /**
     * Cursor into bytes; every read advances it, so reads must happen in the exact order of the
     * stream.
     */
    private var position = 0
    private val remaining get() = bytes.size - position

    fun bin(): List<Stroke> {
        rejectUnless(bytes.size <= 409600, BinProblem.TOO_LARGE)
        rejectUnless(bytes.size >= 5, BinProblem.TRUNCATED)
        rejectUnless(readByte() == 1, BinProblem.UNKNOWN_FORMAT)
        // The checksum is stored little-endian in bytes 1 to 4 and covers bytes 5 to the end,
        // which is all of the stroke data.
        val checksum = readFixed(4).toInt()
        rejectUnless(checksum == Crc32.of(bytes, 5, bytes.size), BinProblem.CHECKSUM)

        val strokeCount = readUvarint()
        // Thirteen bytes is the smallest stroke: flags, tool, eight id bytes, a one-byte point
        // count and one-byte x and y. So 130 remaining bytes allow at most 10 strokes, which
        // bounds both the list and the set sizes.
        rejectUnless(strokeCount <= remaining / 13, BinProblem.STROKE_COUNT)
        val ids = HashSet<Long>(strokeCount.toInt())
        return List(strokeCount.toInt()) {
            val flags = readByte()
            // Bit 0 marks a pressure channel and bit 1 a role byte; any other set bit is rejected.
            rejectUnless((flags and 3.inv()) == 0, BinProblem.UNKNOWN_CHANNEL)
            rejectUnless(readByte() == 0, BinProblem.UNKNOWN_TOOL)
            val id = readFixed(8)
            rejectUnless(ids.add(id), BinProblem.DUPLICATE_ID)
            val role = if ((flags and 2) != 0) InkRole(readByte()) else InkRole.Ink
            val hasPressure = (flags and 1) != 0
            val pointCount = readUvarint()
            rejectUnless(pointCount in 1L..60000L, BinProblem.POINT_COUNT)
            // Each point costs at least one varint byte per channel, so the count must fit
            // the remaining bytes before anything is allocated from it.
            val channels = if (hasPressure) 3 else 2
            rejectUnless(pointCount * channels <= remaining, BinProblem.TRUNCATED)
            val xs = IntArray(pointCount.toInt())
            val ys = IntArray(pointCount.toInt())
            val pressures = if (hasPressure) IntArray(pointCount.toInt()) else null
            // The first point is absolute. After it come all remaining xs, then all ys, then all
            // pressures.
            xs[0] = coordinate(readSvarint())
            ys[0] = coordinate(readSvarint())
            pressures?.let { it[0] = pressure(readUvarint()) }
            restore(xs)
            restore(ys)
            // Pressure uses plain deltas: starting at 100, deltas 5 and -3 give 105 and 102.
            pressures?.let { for (index in 1 until it.size) it[index] = pressure(it[index - 1] + readSvarint()) }
            Stroke(id = StrokeId(id), xs = xs, ys = ys, pressures = pressures, role = role)
        }.also { rejectUnless(remaining == 0, BinProblem.TRAILING_BYTES) }
    }

    /** Undelta-and-prefix-sum one channel, range-checking every reconstructed value. */
    private fun restore(values: IntArray) {
        // Each read adjusts the running step rather than the value, so after x0 = 10 the reads 2,
        // 0, -1 give 12, 14, 15.
        var delta = 0L
        for (index in 1 until values.size) {
            delta += readSvarint()
            values[index] = coordinate(values[index - 1] + delta)
        }
    }

    private fun coordinate(value: Long): Int {
        rejectUnless(value.inFormatRange(), BinProblem.COORDINATE_RANGE)
        return value.toInt()
    }

    private fun pressure(value: Long): Int {
        rejectUnless(value in 0L..255L, BinProblem.PRESSURE_RANGE)
        return value.toInt()
    }

    private fun readByte(): Int {
        rejectUnless(position < bytes.size, BinProblem.TRUNCATED)
        return bytes[position++].toInt() and 0xFF
    }

    private fun readFixed(count: Int): Long {
        rejectUnless(remaining >= count, BinProblem.TRUNCATED)
        var value = 0L
        // Little-endian: the first byte read is the lowest.
        for (index in 0 until count) value = value or (readByte().toLong() shl (index * 8))
        return value
    }

    /** LEB128 of at most five bytes; a fifth byte must be <= 0x0F. */
    private fun readUvarint(): Long {
        var value = 0L
        for (index in 0 until 5) {
            val byte = readByte()
            value = value or ((byte and 0x7F).toLong() shl (index * 7))
            if (byte < 0x80) {
                // Four 7-bit groups hold 28 bits, so a fifth byte of at most 0x0F keeps the value
                // within 32 bits.
                rejectUnless(index < 4 || byte <= 0x0F, BinProblem.VARINT_TOO_LONG)
                return value
            }
        }
        reject(BinProblem.VARINT_TOO_LONG)
    }

    /** ZigZag-decoded varint. */
    private fun readSvarint(): Long = readUvarint().let { (it ushr 1) xor -(it and 1L) }
}
