package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.account.AccountEmail
import dev.staticvar.nearleaf.account.AccountMaterial
import dev.staticvar.nearleaf.account.AccountWire
import dev.staticvar.nearleaf.account.DeviceList
import dev.staticvar.nearleaf.account.DeviceSignOutRequest
import dev.staticvar.nearleaf.account.PreloginRequest
import dev.staticvar.nearleaf.account.PreloginResponse
import dev.staticvar.nearleaf.account.ProStatus
import io.ktor.client.HttpClient
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.SerializationStrategy
import kotlin.time.Duration.Companion.seconds

/**
 * The [Accounts] surface against the account server, spoken over HTTP.
 */
public class AccountClient(
    private val client: HttpClient,
    private val baseUrl: String,
    private val deviceName: String,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : Accounts {
    override suspend fun signUp(email: String, password: String, emailCode: String): SignIn =
        withNewKey("/account/email-code", email, password, emailCode) { account, material ->
            post("/account/signup", SignupRequest.serializer(), account.signupRequest(material, emailCode))
        }

    override suspend fun resetPassword(
        email: String,
        password: String,
        emailCode: String,
    ): SignIn =
        withNewKey("/account/reset-code", email, password, emailCode) { account, material ->
            post(
                "/account/reset-password",
                ResetPasswordRequest.serializer(),
                account.resetPasswordRequest(material, emailCode),
            )
        }

    /**
     * Shared by sign-up and password reset. Only the code path and the final request differ.
     */
    private suspend fun withNewKey(
        codePath: String,
        email: String,
        password: String,
        emailCode: String,
        send: suspend (AccountEmail, AccountMaterial) -> HttpResponse,
    ): SignIn =
        refusals(dispatcher) {
            newKeySection(email, emailCode, codePath, password, send)
        }

    override suspend fun signIn(email: String, password: String, replacing: String?): SignIn =
        refusals(dispatcher) {
            openSection(email, deviceName, password, replacing) {
                // Prelogin is sent with the seed's email, not with the raw argument.
                post(
                    "/account/prelogin",
                    PreloginRequest.serializer(),
                    PreloginRequest(it.seed.email),
                )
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
                HttpStatusCode.TooManyRequests -> Deletion.TooManyTries(retryAfter(response))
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
            post("/account/devices/name", DeviceNameRequest.serializer(), DeviceNameRequest(deviceName)) {
                bearerAuth(session.token)
            }
        }
    }
}
