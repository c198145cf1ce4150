package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.account.AccountCrypto
import dev.staticvar.nearleaf.account.AccountEmail
import dev.staticvar.nearleaf.account.AccountKdf
import dev.staticvar.nearleaf.account.AccountKey
import dev.staticvar.nearleaf.account.AccountResult
import dev.staticvar.nearleaf.account.AccountWire
import dev.staticvar.nearleaf.account.DeviceInfo
import dev.staticvar.nearleaf.account.KdfVersion
import dev.staticvar.nearleaf.account.LoginResponse
import dev.staticvar.nearleaf.account.PasswordKeys
import dev.staticvar.nearleaf.account.PasswordWrap
import dev.staticvar.nearleaf.sync.protocol.DeviceId

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.Instant
import kotlin.time.toDuration

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlinx.serialization.DeserializationStrategy

/** Decodes a relay response body, refusing it as a relay error when it is malformed. */
private suspend fun <T> decode(response: HttpResponse, serializer: DeserializationStrategy<T>): T =
    when (val result = AccountWire.decode(serializer, response.bodyAsText())) {
        is AccountResult.Success -> result.value
        is AccountResult.Failure -> throw Refusal(SignInRefusal.RelayError)
    }

/**
 * A password wrap that will not open is reported as a relay error, not as a wrong password.
 */
private suspend fun unlock(keys: PasswordKeys, wrap: PasswordWrap): AccountKey =
    when (val result = AccountCrypto.unlockWithPassword(keys, wrap)) {
        is AccountResult.Success -> result.value
        is AccountResult.Failure -> throw Refusal(SignInRefusal.RelayError)
    }

private suspend fun List<DeviceInfo>.open(accountKey: AccountKey): List<Device> {
    // The names key is derived once and shared by every device in the list.
    val names = DeviceNames.create(accountKey)
    return map { device ->
        val id = DeviceId(device.deviceId)
        // Only names whose leading byte is 1 are opened; others stay unnamed.
        val name = device.name
            ?.copyBytes()
            ?.takeIf { bytes -> bytes.firstOrNull() == 1.toByte() }
            ?.let { bytes -> authenticated { DeviceNames.open(names, bytes, id) } }
        // lastUsedAt is read as epoch milliseconds.
        Device(id, name, Instant.fromEpochMilliseconds(device.lastUsedAt))
    }
}

/** The `Retry-After` a throttled relay asks for, as a duration. */
private fun HttpResponse.retryAfter(): Duration? =
    headers["Retry-After"]?.toLongOrNull()?.toDuration(DurationUnit.SECONDS)

/** A settled relay call's result, or null when the relay could not be reached. */
private suspend fun <T> reachable(dispatcher: CoroutineDispatcher, block: suspend () -> T): T? =
    try {
        withContext(dispatcher) { block() }
    } catch (error: Exception) {
        // Catching Exception also catches cancellation; this rethrows it when the caller was
        // cancelled, so cancellation is never reported as unreachable.
        currentCoroutineContext().ensureActive()
        null
    }

/** Runs [block] on [dispatcher], mapping a failed attempt to a refusal. */
private suspend fun refusals(dispatcher: CoroutineDispatcher, block: suspend () -> SignIn): SignIn =
    try {
        withContext(dispatcher) { block() }
    } catch (refusal: Refusal) {
        // A Refusal keeps its own reason and retry delay; only other failures fall through to the
        // broader cases below.
        SignIn.Refused(refusal.reason, refusal.retryAfter)
    } catch (error: IllegalArgumentException) {
        SignIn.Refused(SignInRefusal.InvalidInput)
    } catch (error: Exception) {
        // Rethrows cancellation instead of reporting it as Offline.
        currentCoroutineContext().ensureActive()
        SignIn.Refused(SignInRefusal.Offline)
    }

/** Runs [use] against password-derived keys, clearing them afterward. */
private suspend fun <T> withPasswordKeys(
    email: AccountEmail,
    password: String,
    kdf: KdfVersion,
    use: suspend (PasswordKeys) -> T,
): T {
    val keys = AccountKdf.derive(email, password, kdf)
    try {
        return use(keys)
    } finally {
        // Runs even when use throws or is cancelled, so the derived keys never outlive the call.
        keys.clear()
    }
}

private fun parseEmail(email: String): AccountEmail =
    when (val result = AccountEmail.parse(email)) {
        is AccountResult.Success -> result.value
        is AccountResult.Failure -> throw Refusal(SignInRefusal.InvalidInput)
    }

/** Decodes a successful relay response, or refuses with the reason its status stands for. */
private suspend fun <T> read(response: HttpResponse, serializer: DeserializationStrategy<T>): T {
    // Status is checked before decoding, so an error body is never parsed as the expected type.
    if (!response.status.isSuccess()) {
        val refusal = when (response.status) {
            HttpStatusCode.Unauthorized -> SignInRefusal.WrongPassword
            HttpStatusCode.Conflict -> SignInRefusal.AccountExists
            HttpStatusCode.Forbidden -> SignInRefusal.WrongCode
            HttpStatusCode.TooManyRequests -> SignInRefusal.TooManyTries
            else -> SignInRefusal.RelayError
        }
        // Retry-After is null when the header is missing or is not whole seconds, for example an
        // HTTP date.
        throw Refusal(refusal, response.retryAfter())
    }
    return decode(response, serializer)
}

/**
 * The device id is the one the relay assigned in its login response.
 */
private fun LoginResponse.toSession(email: AccountEmail, accountKey: AccountKey): SyncSession =
    SyncSession(email, sessionToken, DeviceId(deviceId), accountKey)
