/*
 * Checks the binary sync codec for drawings. Client messages must encode to an exact frame, and
 * server frames must either decode or be rejected with a specific error code. The helpers build
 * frames by hand: frame lays out the header, the JSON metadata and then the raw ciphertexts back
 * to back, while generation, entry and bins write the metadata those frames carry. Each entry
 * states its ciphertext length in the JSON, and the bytes passed to frame must add up to exactly
 * those lengths for a frame to decode.
 */
package dev.staticvar.nearleaf.sync.protocol

import kotlin.test.Test
import kotlin.test.assertEquals

class InkSyncCodecTest {
    /** A server frame: version 1, the metadata length in two bytes, the metadata, then the ciphertexts. */
    private fun frame(metadata: String, vararg ciphertexts: ByteArray): ByteArray {
        val json = metadata.encodeToByteArray()
        // The length goes high byte first, so 300 bytes of metadata gives bytes 1 and 44; toByte
        // keeps only the low eight bits of each.
        return byteArrayOf(1, (json.size ushr 8).toByte(), json.size.toByte()) + json +
            ciphertexts.fold(ByteArray(0)) { all, bytes -> all + bytes }
    }

    /**
     * Every bins page below belongs to this generation, which starts at cursor 10; later tests
     * raise lastClearCursor or use an entry at cursor 9 to break its rules.
     */
    private val generation = """{"id":"g1","startCursor":"10","lastClearCursor":"4"}"""

    /**
     * binId and revisionId repeat the cursor, and the ciphertext appears only as its byte count.
     */
    private fun entry(cursor: String, size: Int) =
        """{"bin":{"binId":"b$cursor","revisionId":"r$cursor","baseRevisionId":null,"deviceId":"d1","ciphertext":$size},"cursor":"$cursor"}"""

    /**
     * nextCursor defaults to the last entry's cursor, and passing another next breaks that rule;
     * each entry claims two ciphertext bytes.
     */
    private fun bins(vararg cursors: String, next: String = cursors.last()) =
        """{"type":"bins","generation":$generation,"bins":[${cursors.joinToString(",") { entry(it, 2) }}],"nextCursor":"$next","moreAvailable":false}"""

    /**
     * The cast fails the test outright if the frame decodes instead of being rejected.
     */
    private fun rejected(frame: ByteArray) = (InkSyncCodec.decodeServer(frame) as DecodeResult.Rejected).code

    @Test
    fun clientMessagesEncodeAndServerFramesDecodeAndCheck() {
        val bin = BinRevision(BinId("b1"), RevisionId("r2"), null, DeviceId("d1"), Ciphertext(byteArrayOf(7, 8, 9)))
        val metadata = """{"type":"push","generation":"g1","bin":{"binId":"b1","revisionId":"r2","baseRevisionId":null,"deviceId":"d1","ciphertext":3}}"""
        // The metadata gives the ciphertext only as its length 3, and the bytes 7, 8, 9 follow the
        // JSON.
        assertEquals(
            frame(metadata, byteArrayOf(7, 8, 9)).toList(),
            InkSyncCodec.encodeClient(InkClientMessage.Push(GenerationId("g1"), bin)).toList(),
        )

        // Two entries of two bytes each use up exactly four trailing bytes, split in order into
        // 1,2 and 3,4.
        val decoded = InkSyncCodec.decodeServer(frame(bins("11", "14"), byteArrayOf(1, 2), byteArrayOf(3, 4))) as DecodeResult.Decoded
        val page = decoded.value as InkServerMessage.Bins
        assertEquals(listOf(SyncCursor(11), SyncCursor(14)), page.bins.map { it.cursor })
        assertEquals(listOf(Ciphertext(byteArrayOf(1, 2)), Ciphertext(byteArrayOf(3, 4))), page.bins.map { it.bin.ciphertext })
        // A cursor at or before the generation's start makes the batch bad.
        assertEquals(ProtocolErrorCode.INVALID_BATCH, rejected(frame(bins("10"), byteArrayOf(1, 2))))
    }

    @Test
    fun frameAndGenerationRules() {
        val two = byteArrayOf(1, 2)
        // nextCursor 15 differs from the last entry's cursor 14, so the batch is rejected rather
        // than the frame.
        assertEquals(ProtocolErrorCode.INVALID_BATCH, rejected(frame(bins("11", "14", next = "15"), two, two)))
        // The ciphertexts must use up the frame exactly.
        assertEquals(ProtocolErrorCode.MALFORMED_MESSAGE, rejected(frame(bins("11"), two, byteArrayOf(0))))
        // One trailing byte where the entry declares two leaves the frame short.
        assertEquals(ProtocolErrorCode.MALFORMED_MESSAGE, rejected(frame(bins("11"), byteArrayOf(1))))
        // Only the canonical metadata is accepted.
        assertEquals(ProtocolErrorCode.MALFORMED_MESSAGE, rejected(frame(bins("11").replace(",", ", "), two)))
        // Setting the first byte to 2 gives a frame version other than 1.
        assertEquals(ProtocolErrorCode.MALFORMED_MESSAGE, rejected(frame(bins("11"), two).also { it[0] = 2 }))
        // A lastClearCursor of 11 after a startCursor of 10 is an invalid cursor, while the
        // default 4 passes.
        assertEquals(
            ProtocolErrorCode.INVALID_CURSOR,
            rejected(frame("""{"type":"generationStarted","generation":${generation.replace("\"4\"", "\"11\"")}}""")),
        )
        // A head entry at cursor 9 lies before the start of 10 and is rejected as an invalid
        // cursor, not a bad batch; its size 0 means the frame needs no trailing bytes.
        assertEquals(
            ProtocolErrorCode.INVALID_CURSOR,
            rejected(frame("""{"type":"head","generation":$generation,"entry":${entry("9", 0)}}""")),
        )
        // A message with no ciphertext decodes from metadata alone, and the cursor string 12
        // becomes SyncCursor(12).
        assertEquals(
            DecodeResult.Decoded(InkServerMessage.Accepted(RevisionId("r1"), SyncCursor(12), GenerationId("g1"))),
            InkSyncCodec.decodeServer(frame("""{"type":"accepted","revisionId":"r1","cursor":"12","generation":"g1"}""")),
        )
    }
}
