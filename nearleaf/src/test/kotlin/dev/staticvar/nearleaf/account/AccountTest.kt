package dev.staticvar.nearleaf.account

import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNotEquals

class AccountTest {
    private val email = (AccountEmail.parse("ann@example.com") as AccountResult.Success).value

    @Test
    fun normalisesAndChecksEmail() {
        assertEquals(AccountResult.Success(email), AccountEmail.parse("  Ann@Example.COM "))
        for (bad in listOf("", "ann.example.com", "@example.com", "ann@", "a@b@c", "ann <a@b>")) {
            assertEquals(AccountResult.Failure(AccountError.InvalidEmail), AccountEmail.parse(bad), bad)
        }
        // The limit counts UTF-8 bytes: 254 pass, 255 fail.
        assertEquals("a@" + "b".repeat(252), (AccountEmail.parse("a@" + "b".repeat(252)) as AccountResult.Success).value.value)
        assertEquals(AccountResult.Failure(AccountError.InvalidEmail), AccountEmail.parse("a@" + "é".repeat(127) + "b"))
    }

    @Test
    fun derivesKeysFromPassword() = runBlocking {
        val first = AccountKdf.derive(email, "correct horse", KdfVersion.V1)
        val again = AccountKdf.derive(email, "correct horse", KdfVersion.V1)
        val other = AccountKdf.derive(email, "correct horsf", KdfVersion.V1)
        assertEquals(32, first.authKey.size)
        assertEquals(first.authKey, again.authKey)
        assertContentEquals(first.passwordKey, again.passwordKey)
        assertNotEquals(first.authKey, other.authKey)
        // The auth key sent to the server is independent of the key that wraps the account key.
        assertNotEquals(first.authKey, WireBytes(first.passwordKey))
        first.clear()
        assertContentEquals(ByteArray(32), first.passwordKey)
    }

    @Test
    fun wrapsAndUnlocksAccountKey() = runBlocking {
        val material = AccountCrypto.createAccount(email, "correct horse")
        // The signup request goes over the wire and back unchanged.
        val json = AccountWire.encode(SignupRequest.serializer(), material.signup)
        assertEquals(AccountResult.Success(material.signup), AccountWire.decode(SignupRequest.serializer(), json))
        val credentials = Json.parseToJsonElement(json).jsonObject.getValue("credentials").jsonObject
        val wrap = (AccountWire.decode(PasswordWrap.serializer(), credentials.getValue("passwordWrap").toString()) as AccountResult.Success).value

        val unlocked = AccountCrypto.unlockWithPassword(AccountKdf.derive(email, "correct horse", KdfVersion.V1), wrap)
        assertContentEquals(material.accountKey.copyBytes(), (unlocked as AccountResult.Success).value.copyBytes())
        // A wrong password, or the right one under another email, cannot open the wrap.
        val wrong = AccountCrypto.unlockWithPassword(AccountKdf.derive(email, "wrong", KdfVersion.V1), wrap)
        assertEquals(AccountResult.Failure(AccountError.CannotUnlock), wrong)
        val otherEmail = (AccountEmail.parse("bob@example.com") as AccountResult.Success).value
        val moved = AccountCrypto.unlockWithPassword(AccountKdf.derive(otherEmail, "correct horse", KdfVersion.V1), wrap)
        assertEquals(AccountResult.Failure(AccountError.CannotUnlock), moved)
    }

    @Test
    fun rejectsBadInputWithItsError() {
        fun <T> fails(error: AccountError, serializer: kotlinx.serialization.KSerializer<T>, input: String) =
            assertEquals(AccountResult.Failure(error), AccountWire.decode(serializer, input), input)
        fails(AccountError.InvalidLength, EmailCodeResponse.serializer(), " ".repeat(8193))
        fails(AccountError.MalformedJson, EmailCodeResponse.serializer(), "{\"sent\":")
        fails(AccountError.MalformedJson, EmailCodeResponse.serializer(), "{\"sent\":true,\"code\":\"1\"}")
        fails(AccountError.InvalidEmail, PreloginRequest.serializer(), "{\"email\":\"nobody\"}")
        fails(AccountError.InvalidLength, PasswordWrap.serializer(), "{\"blob\":\"AAAA\"}")
        fails(AccountError.InvalidEncoding, PasswordWrap.serializer(), "{\"blob\":\"A%A=\"}")
        // Base64 that does not round-trip to the same text is not canonical.
        fails(AccountError.InvalidEncoding, PasswordWrap.serializer(), "{\"blob\":\"AB==\"}")
        fails(AccountError.InvalidLength, ProStatus.serializer(), "{\"active\":true,\"purchaseId\":\"ab\"}")
        fails(AccountError.InvalidEncoding, ProStatus.serializer(), "{\"active\":true,\"purchaseId\":\"${"A".repeat(64)}\"}")
        fails(AccountError.InvalidLength, DeviceSignOutRequest.serializer(), "{\"deviceId\":\"\"}")
        fails(AccountError.InvalidEncoding, DeviceSignOutRequest.serializer(), "{\"deviceId\":\"\\ud800x\"}")
        assertEquals(AccountError.InvalidLength, assertFailsWith<AccountInputException> { checkEmailCode("123") }.error)
        assertEquals(AccountError.InvalidEncoding, assertFailsWith<AccountInputException> { checkEmailCode("12a456") }.error)
        // A password that is not well-formed text stops signup.
        val thrown = assertFailsWith<AccountInputException> { runBlocking { AccountCrypto.createAccount(email, "pass\uDC00") } }
        assertEquals(AccountError.InvalidEncoding, thrown.error)
    }
}
