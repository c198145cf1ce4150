package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.account.AccountCrypto
import dev.staticvar.nearleaf.account.AccountEmail
import dev.staticvar.nearleaf.account.AccountKdf
import dev.staticvar.nearleaf.account.AccountKey
import dev.staticvar.nearleaf.account.AccountMaterial
import dev.staticvar.nearleaf.account.AccountResult
import dev.staticvar.nearleaf.account.AccountWire
import dev.staticvar.nearleaf.account.DeleteAccountRequest
import dev.staticvar.nearleaf.account.DeviceInfo
import dev.staticvar.nearleaf.account.DeviceLimit
import dev.staticvar.nearleaf.account.DeviceList
import dev.staticvar.nearleaf.account.DeviceNameRequest
import dev.staticvar.nearleaf.account.DeviceSignOutRequest
import dev.staticvar.nearleaf.account.EmailCodeRequest
import dev.staticvar.nearleaf.account.EmailCodeResponse
import dev.staticvar.nearleaf.account.KdfVersion
import dev.staticvar.nearleaf.account.LoginRequest
import dev.staticvar.nearleaf.account.LoginResponse
import dev.staticvar.nearleaf.account.PasswordKeys
import dev.staticvar.nearleaf.account.PasswordResetRequest
import dev.staticvar.nearleaf.account.PasswordWrap
import dev.staticvar.nearleaf.account.PreloginRequest
import dev.staticvar.nearleaf.account.PreloginResponse
import dev.staticvar.nearleaf.account.ProStatus
import dev.staticvar.nearleaf.account.SignupRequest
import dev.staticvar.nearleaf.sync.protocol.DeviceId
import io.ktor.client.HttpClient
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.Instant
import kotlin.time.toDuration

/**
 * The [Accounts] surface against the account server, spoken over HTTP.
 */
public class AccountClient(
    private val client: HttpClient,
    private val baseUrl: String,
    private val deviceName: String,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : Accounts {
    override suspend fun signUp(email: String, password: String, emailCode: String?): SignIn =
        withNewKey("/account/email-code", email, password, emailCode) { address, material ->
            post("/account/signup", SignupRequest.serializer(), address.signupRequest(material, emailCode))
        }

    override suspend fun resetPassword(
        email: String,
        password: String,
        emailCode: String?,
    ): SignIn =
        withNewKey("/account/reset-code", email, password, emailCode) { address, material ->
            post(
                "/account/reset-password",
                PasswordResetRequest.serializer(),
                address.resetPasswordRequest(material, emailCode),
            )
        }

    /**
     * Shared by sign-up and password reset. Only the code path and the final request differ.
     */
    private suspend fun withNewKey(
        codePath: String,
        email: String,
        password: String,
        emailCode: String?,
        send: suspend (AccountEmail, AccountMaterial) -> HttpResponse,
    ): SignIn =
        refusals(dispatcher) {
            signInWithNewKey(email, emailCode, codePath, password, send)
        }

    /**
     * Shared flow for registering and resetting a password with a new account key.
     *
     * Without an [emailCode], a code is first requested at [codePath]; when the
     * server reports it as sent, the caller gets [SignIn.CodeSent]. Otherwise new
     * key material is created from [password], handed to [send], and the login
     * answer becomes the session.
     */
    private suspend fun signInWithNewKey(
        email: String,
        emailCode: String?,
        codePath: String,
        password: String,
        send: suspend (AccountEmail, AccountMaterial) -> HttpResponse,
    ): SignIn {
        val parsed = parseEmail(email)
        if (emailCode == null) {
            val sent = post(codePath, EmailCodeRequest.serializer(), EmailCodeRequest(parsed))
            // When the server reports no code as sent, the flow carries on without one and creates the
            // new key material anyway.
            if (read(sent, EmailCodeResponse.serializer()).sent) return SignIn.CodeSent
        }

        // Key material is only created once no code is pending, so a CodeSent answer leaves no key
        // behind.
        val material = AccountCrypto.createAccount(parsed, password)
        val response = read(send(parsed, material), LoginResponse.serializer())
        val session = response.toSession(parsed, material.accountKey)
        name(session)
        return SignIn.Done(session)
    }

    override suspend fun signIn(email: String, password: String, replacing: String?): SignIn =
        refusals(dispatcher) {
            signInWithPassword(email, password, replacing) {
                // Prelogin is sent with the parsed email, not with the raw argument.
                post(
                    "/account/prelogin",
                    PreloginRequest.serializer(),
                    PreloginRequest(it),
                )
            }
        }

    /**
     * Only a completed sign-in calls name with the new session; a device-limit outcome
     * returns without naming the client.
     */
    private suspend fun signInWithPassword(
        email: String,
        password: String,
        replacing: String?,
        prelogin: suspend (AccountEmail) -> HttpResponse,
    ): SignIn {
        val address = parseEmail(email)
        // The prelogin reply supplies the KDF version, so password keys can only be derived after
        // this round trip.
        val pre = read(prelogin(address), PreloginResponse.serializer())

        // The login request carries keys.authKey rather than the password.
        return withPasswordKeys(address, password, pre.kdfVersion) { keys ->
            val login = post(
                "/account/login",
                LoginRequest.serializer(),
                LoginRequest(address, keys.authKey, replacing),
            )
            // A conflict reply carries the account's devices instead of a session.
            if (login.status == HttpStatusCode.Conflict) {
                // The conflict body is unlocked with the same derived keys before its devices are
                // opened.
                val capped = decode(login, DeviceLimit.serializer())
                SignIn.DeviceLimit(
                    capped.devices.open(
                        keys.unlock(capped.passwordWrap),
                    ),
                )
            } else {
                val response = read(login, LoginResponse.serializer())
                SignIn.Done(response.toSession(address, keys.unlock(response.passwordWrap)))
            }
        }.also { outcome ->
            if (outcome is SignIn.Done) name(outcome.session)
        }
    }

    override suspend fun devices(session: SyncSession): List<Device>? =
        reachable(dispatcher) {
            // The device list is opened with the session's account key before it is returned.
            read(
                client.get("$baseUrl/account/devices") {
                    // Non-2xx answers come back as responses instead of throwing, so read decides
                    // how to treat them.
                    expectSuccess = false
                    bearerAuth(session.token)
                },
                DeviceList.serializer(),
            ).devices
                .open(session.accountKey)
        }

    override suspend fun signOut(session: SyncSession, device: String): Boolean =
        reachable(dispatcher) {
            // Comparing with true turns a null from reachable into false, so an unreached server
            // reads as not signed out.
            post(
                "/account/devices/sign-out",
                DeviceSignOutRequest.serializer(),
                DeviceSignOutRequest(device),
            ) { bearerAuth(session.token) }.status.isSuccess()
        } == true

    /**
     * A null from reachable, meaning the server was not reached, becomes Deletion.Failed through
     * the elvis below.
     */
    override suspend fun deleteAccount(session: SyncSession, password: String): Deletion =
        reachable(dispatcher) {
            // The account's kdf version is fetched first so the password keys are derived with
            // that same version.
            val kdfVersion =
                read(
                    post("/account/prelogin", PreloginRequest.serializer(), PreloginRequest(session.email)),
                    PreloginResponse.serializer(),
                ).kdfVersion
            // The delete request is built from keys derived from the password rather than from the
            // password itself.
            val response =
                withPasswordKeys(session.email, password, kdfVersion) { keys ->
                    client.delete("$baseUrl/account/delete") {
                        expectSuccess = false
                        bearerAuth(session.token)
                        contentType(ContentType.Application.Json)
                        setBody(AccountWire.encode(DeleteAccountRequest.serializer(), keys.deleteAccountRequest()))
                    }
                }
            // 204 is the only success; 403 means a wrong password, and 429 carries the server's
            // retry delay. Any other status is Failed.
            when (response.status) {
                HttpStatusCode.NoContent -> Deletion.Deleted
                HttpStatusCode.Forbidden -> Deletion.WrongPassword
                HttpStatusCode.TooManyRequests -> Deletion.TooManyTries(response.retryAfter())
                else -> Deletion.Failed
            }
        } ?: Deletion.Failed

    override suspend fun purchaseId(session: SyncSession): String? =
        reachable(dispatcher) {
            read(
                client.get("$baseUrl/account/pro") {
                    expectSuccess = false
                    bearerAuth(session.token)
                },
                ProStatus.serializer(),
            ).purchaseId
        }

    /**
     * As with device sign-out, only a 2xx answer from a reached server gives true.
     */
    override suspend fun signOut(session: SyncSession): Boolean =
        reachable(dispatcher) {
            client.post("$baseUrl/account/logout") {
                expectSuccess = false
                bearerAuth(session.token)
            }.status.isSuccess()
        } == true

    /** Posts [body] as JSON to [path] under the base URL; non-2xx answers come back instead of throwing. */
    private suspend fun <T> post(
        path: String,
        serializer: SerializationStrategy<T>,
        body: T,
        configure: HttpRequestBuilder.() -> Unit = {},
    ): HttpResponse =
        client.post(baseUrl + path) {
            expectSuccess = false
            contentType(ContentType.Application.Json)
            setBody(AccountWire.encode(serializer, body))
            // Runs last, so callers can add headers such as bearer auth on top of the JSON setup.
            configure()
        }

    // Best-effort: gives up quietly after ten seconds.
    private suspend fun name(session: SyncSession) {
        withTimeoutOrNull(10.seconds) {
            // The sealed-name post runs through reachable on the client dispatcher.
            reachable(dispatcher) {
                // The name store is built from the account key, so the device name is sealed for
                // this device id before posting.
                val names = DeviceNames.create(session.accountKey)
                post(
                    "/account/devices/name",
                    DeviceNameRequest.serializer(),
                    DeviceNameRequest(names.seal(session.deviceId, deviceName)),
                ) {
                    bearerAuth(session.token)
                }
            }
        }
    }
}

/**
 * The prepared signup request with its emailCode replaced.
 */
private fun AccountEmail.signupRequest(material: AccountMaterial, emailCode: String?): SignupRequest =
    material.signup.copy(emailCode = emailCode)

/**
 * The new credentials and recovery wrap from the fresh account material. Unlike the other account
 * calls here, this one is sent with no bearer token, only the address and emailed code.
 */
private fun AccountEmail.resetPasswordRequest(material: AccountMaterial, emailCode: String?): PasswordResetRequest {
    // Only the credentials and recovery wrap from the signup part of the fresh material are
    // sent.
    val request = material.signup
    return PasswordResetRequest(
        email = this,
        emailCode = emailCode,
        credentials = request.credentials,
        recoveryWrap = request.recoveryWrap,
    )
}

/**
 * The body carries only authKey, and the session token goes in a Bearer Authorization
 * header, so both must belong to the same signed-in account.
 */
private fun PasswordKeys.deleteAccountRequest(): DeleteAccountRequest =
    DeleteAccountRequest(authKey = authKey)

/** Decodes a relay response body, refusing it as a relay error when it is malformed. */
private suspend fun <T> decode(response: HttpResponse, serializer: DeserializationStrategy<T>): T =
    when (val result = AccountWire.decode(serializer, response.bodyAsText())) {
        is AccountResult.Success -> result.value
        is AccountResult.Failure -> throw Refusal(SignInRefusal.RelayError)
    }

/**
 * A password wrap that will not open is reported as a relay error, not as a wrong password.
 */
private suspend fun PasswordKeys.unlock(wrap: PasswordWrap): AccountKey =
    when (val result = AccountCrypto.unlockWithPassword(this, wrap)) {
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
