/*
 * Checks that InkCodec turns strokes into a bin and back, both raw and after deflateRaw, and that
 * each kind of damaged bin is reported as its own BinProblem. The malformed cases rely on this
 * header layout: a format byte, a four-byte CRC over everything from byte 5 on, then the stroke
 * count. The sealed helper rewrites that CRC, so a damaged body gets past the checksum and reaches
 * the later checks.
 */
package dev.staticvar.nearleaf.ink

import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class InkCodecTest {
    /**
     * Both strokes cover a negative coordinate, a repeated value or a negative ID, and one carries
     * pressures while the other has none.
     */
    private val plain = Stroke(StrokeId(7), intArrayOf(0, 2, 4, 7), intArrayOf(-5, -5, 300, 1048576), null, InkRole.Ink)
    private val pressed = Stroke(StrokeId(-1), intArrayOf(10, 15, 20, 23), intArrayOf(0, 0, 0, 0), intArrayOf(0, 255, 128, 3), InkRole(4))

    /** Writes the CRC a valid bin would carry, so a test can damage the body past the checksum. */
    private fun sealed(bin: ByteArray): ByteArray = bin.also {
        val crc = Crc32.of(it, 5, it.size)
        // The CRC is stored low byte first in bytes 1 to 4.
        for (i in 0 until 4) it[1 + i] = (crc ushr (8 * i)).toByte()
    }

    @Test
    fun binOfStrokesRoundTripsAndADamagedOneIsRejected() = runBlocking {
        val bin = InkCodec.encode(listOf(plain, pressed))
        assertEquals(BinContent.Readable(listOf(plain, pressed)), InkCodec.decode(bin))
        assertEquals(BinContent.Readable(listOf(plain, pressed)), InkCodec.unpack(deflateRaw(bin)))

        // The CRC is not rewritten after bumping the last byte, so decode reports CHECKSUM.
        bin[bin.size - 1] = (bin[bin.size - 1] + 1).toByte()
        assertEquals(BinContent.Unreadable(BinProblem.CHECKSUM), InkCodec.decode(bin))
        assertEquals(BinContent.Unreadable(BinProblem.COMPRESSION), InkCodec.unpack(byteArrayOf(-1, -1, -1)))
    }

    @Test
    fun malformedBinsNameTheirProblem() {
        val good = InkCodec.encode(listOf(plain))
        fun problem(bytes: ByteArray) = InkCodec.decode(bytes)
        // This copy is not resealed but still reports TRUNCATED, so a too-short header is caught
        // before the CRC is checked.
        assertEquals(BinContent.Unreadable(BinProblem.TRUNCATED), problem(good.copyOf(4)))
        assertEquals(BinContent.Unreadable(BinProblem.UNKNOWN_FORMAT), problem(good.copyOf().also { it[0] = 2 }))
        assertEquals(BinContent.Unreadable(BinProblem.TRAILING_BYTES), problem(sealed(good + 0)))
        assertEquals(BinContent.Unreadable(BinProblem.TRUNCATED), problem(sealed(good.copyOf(good.size - 1))))
        // Byte 6 holds the flags of the first stroke; bit 2 is no known channel.
        assertEquals(BinContent.Unreadable(BinProblem.UNKNOWN_CHANNEL), problem(sealed(good.copyOf().also { it[6] = 4 })))
        // The same stroke twice: the count byte says 2 and the stroke bytes repeat.
        val body = good.copyOfRange(6, good.size)
        // Format byte 1 is followed by four zero bytes that sealed overwrites with the CRC.
        val twice = byteArrayOf(1, 0, 0, 0, 0, 2) + body + body
        assertEquals(BinContent.Unreadable(BinProblem.DUPLICATE_ID), problem(sealed(twice)))
        assertFailsWith<IllegalArgumentException> { InkCodec.encode(listOf(plain, plain)) }
    }
}
