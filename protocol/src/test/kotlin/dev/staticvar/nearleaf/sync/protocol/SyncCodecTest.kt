/*
 * Checks the JSON sync codec for notes. Client messages must encode to exact strings, and server
 * messages must either decode or come back as Rejected with the code of the rule they break. The
 * revision and page helpers build a revisions message whose entries all use note n1, a null base
 * and the ciphertext bytes 1 and 2. Each test then changes one thing, often by string replacement,
 * to hit one rule.
 */
package dev.staticvar.nearleaf.sync.protocol

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class SyncCodecTest {
    /**
     * The id defaults to r plus the cursor, so cursor 3 gives r3, which the strictness tests
     * replace.
     */
    private fun revision(cursor: String, id: String = "r$cursor") =
        """{"revision":{"noteId":"n1","revisionId":"$id","baseRevisionId":null,"deviceId":"d1","tombstone":false,"ciphertext":"AQI="},"cursor":"$cursor"}"""

    /**
     * nextCursor defaults to the last cursor and moreAvailable to false; overriding either breaks
     * a batch rule.
     */
    private fun page(vararg cursors: String, next: String = cursors.last(), more: Boolean = false) =
        """{"type":"revisions","revisions":[${cursors.joinToString(",") { revision(it) }}],"nextCursor":"$next","moreAvailable":$more}"""

    @Test
    fun clientMessagesEncodeAndServerMessagesDecodeAndCheck() {
        // The cursor travels as a decimal string, while protocolVersion stays a JSON number.
        assertEquals(
            """{"type":"hello","protocolVersion":1,"lastCursor":"5"}""",
            SyncCodec.encodeClient(ClientMessage.Hello(1, SyncCursor(5))),
        )
        // The bytes 1 and 2 encode as the base64 text AQI=.
        val envelope = RevisionEnvelope(NoteId("n1"), RevisionId("r2"), RevisionId("r1"), DeviceId("d1"), false, Ciphertext(byteArrayOf(1, 2)))
        assertEquals(
            """{"type":"push","revision":{"noteId":"n1","revisionId":"r2","baseRevisionId":"r1","deviceId":"d1","tombstone":false,"ciphertext":"AQI="}}""",
            SyncCodec.encodeClient(ClientMessage.Push(envelope)),
        )

        val decoded = SyncCodec.decodeServer(page("3", "8")) as DecodeResult.Decoded
        val revisions = (decoded.value as ServerMessage.Revisions).revisions
        assertEquals(listOf(SyncCursor(3), SyncCursor(8)), revisions.map { it.cursor })
        assertEquals(Ciphertext(byteArrayOf(1, 2)), revisions.first().revision.ciphertext)
        // An error message decodes normally; Rejected is kept for messages that break the rules.
        assertEquals(
            DecodeResult.Decoded(ServerMessage.Error(ProtocolErrorCode.RATE_LIMITED)),
            SyncCodec.decodeServer("""{"type":"error","code":"RATE_LIMITED"}"""),
        )
        // Cursors that do not rise make the whole batch bad.
        assertEquals(DecodeResult.Rejected(ProtocolErrorCode.INVALID_BATCH), SyncCodec.decodeServer(page("8", "3")))
    }

    @Test
    fun batchRules() {
        fun code(frame: String) = (SyncCodec.decodeServer(frame) as DecodeResult.Rejected).code
        // A cursor of 0 is refused.
        assertEquals(ProtocolErrorCode.INVALID_BATCH, code(page("0")))
        // nextCursor 4 does not match the last cursor 3.
        assertEquals(ProtocolErrorCode.INVALID_BATCH, code(page("3", next = "4")))
        // An empty page that claims more is available is refused.
        assertEquals(ProtocolErrorCode.INVALID_BATCH, code("""{"type":"revisions","revisions":[],"nextCursor":"0","moreAvailable":true}"""))
        // Thirty-three revisions with rising cursors 1 to 33 go over the count limit and are
        // reported as too large, not as a bad batch.
        assertEquals(ProtocolErrorCode.PAYLOAD_TOO_LARGE, code(page(*Array(33) { "${it + 1}" })))
        // Replacing null with r3 makes the revision's base its own id.
        assertEquals(ProtocolErrorCode.INVALID_REVISION, code(page("3").replace("null", "\"r3\"")))
    }

    @Test
    fun wireValuesAreStrict() {
        fun code(frame: String) = (SyncCodec.decodeServer(frame) as DecodeResult.Rejected).code
        // A leading zero makes the cursor text invalid.
        assertEquals(ProtocolErrorCode.INVALID_CURSOR, code(page("07")))
        // A space inside an id is refused.
        assertEquals(ProtocolErrorCode.INVALID_ID, code(page("3").replace("\"r3\"", "\"r 3\"")))
        // Base64 without its padding is refused.
        assertEquals(ProtocolErrorCode.INVALID_CIPHERTEXT, code(page("3").replace("AQI=", "AQI")))
        // An oldest version of 2 above a newest of 1 is not a usable range.
        assertEquals(ProtocolErrorCode.UNSUPPORTED_VERSION, code("""{"type":"versions","oldest":2,"newest":1}"""))
        // The unknown field extra makes the message malformed.
        assertEquals(ProtocolErrorCode.MALFORMED_MESSAGE, code("""{"type":"pro","active":true,"extra":1}"""))
        // Nine nested arrays go past the depth bound.
        assertEquals(ProtocolErrorCode.MALFORMED_MESSAGE, code("[".repeat(9) + "]".repeat(9)))
        // Eight levels pass, and brackets inside strings do not count.
        assertTrue(hasBoundedDepth("[".repeat(8) + "\"[[\\\"[\"" + "]".repeat(8)))
        // 1048577 spaces is one byte over 1 MiB, and the size code wins over the malformed one
        // that blank text would otherwise get.
        assertEquals(ProtocolErrorCode.PAYLOAD_TOO_LARGE, code(" ".repeat(1048577)))
    }
}
