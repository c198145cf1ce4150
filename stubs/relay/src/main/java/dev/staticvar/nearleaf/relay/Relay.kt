// A stand-in for the relay server: accounts, devices and the two sync sockets, kept in memory, for
// trying and testing the app where the real relay can't be had. Not part of the app.
package dev.staticvar.nearleaf.relay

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
import dev.staticvar.nearleaf.account.PasswordResetRequest
import dev.staticvar.nearleaf.account.PasswordWrap
import dev.staticvar.nearleaf.account.PreloginRequest
import dev.staticvar.nearleaf.account.PreloginResponse
import dev.staticvar.nearleaf.account.ProStatus
import dev.staticvar.nearleaf.account.RecoveryWrap
import dev.staticvar.nearleaf.account.SignupRequest
import dev.staticvar.nearleaf.account.WireBytes
import dev.staticvar.nearleaf.usage.AppOpened
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.receiveText
import io.ktor.server.response.respond
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.RoutingContext
import io.ktor.server.routing.route
import io.ktor.server.routing.routing
import io.ktor.server.websocket.WebSockets
import java.security.MessageDigest
import java.security.SecureRandom
import kotlin.io.encoding.Base64
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** Starts the stand-in on 127.0.0.1 at the port given as the one argument, and serves until killed. */
fun main(args: Array<String>) {
    val port = args.singleOrNull()?.toIntOrNull() ?: error("Usage: relay <port>")
    println("Relay stand-in listening on http://127.0.0.1:$port")
    Relay().start(port, wait = true)
}

private val random = SecureRandom()

private fun randomBytes(size: Int): ByteArray = ByteArray(size).also(random::nextBytes)

private fun ByteArray.hex(): String = joinToString("") { "%02x".format(it) }

/** A fresh id of URL-safe characters, fit for devices, tokens and generations. */
internal fun newId(): String = randomBytes(24).hex()

private fun hash(salt: ByteArray, authKey: ByteArray): ByteArray =
    MessageDigest.getInstance("SHA-256").digest(salt + authKey)

/** One signed-in device of an account. */
class Device(val id: String, val token: String) {
    /** The name as the app sealed it; the relay can't read it. */
    var name: WireBytes? = null
    var lastUsedAt: Long = System.currentTimeMillis()

    fun info() = DeviceInfo(id, name, lastUsedAt)
}

/** One account, with what its devices synced. */
class Account(val email: String) {
    lateinit var kdfVersion: KdfVersion
    private var salt = ByteArray(0)
    private var authKeyHash = ByteArray(0)
    lateinit var passwordWrap: PasswordWrap
    lateinit var recoveryWrap: RecoveryWrap

    /** Billing is not part of the stand-in: nothing here sets this, the relay answers unpaid. */
    var pro: Boolean = false
    val purchaseId: String = randomBytes(32).hex()
    val devices = LinkedHashMap<String, Device>()

    // Cursors keep counting across a password reset, so a device's old cursor never skips new work.
    var noteCursor = 0L
    var inkCursor = 0L
    var notes = Notes()
    var ink = Ink(inkCursor)

    /** The account's open sockets. */
    val sockets = LinkedHashSet<Connection>()

    /** Keeps a hash of [authKey] (never the key) with the rest of the new credentials. */
    fun credentials(credentials: JsonObject, recoveryWrap: RecoveryWrap) {
        kdfVersion = Json.decodeFromJsonElement(KdfVersion.serializer(), credentials.getValue("kdfVersion"))
        salt = randomBytes(16)
        authKeyHash = hash(salt, credentials.bytes("authKey"))
        passwordWrap = Json.decodeFromJsonElement(PasswordWrap.serializer(), credentials.getValue("passwordWrap"))
        this.recoveryWrap = recoveryWrap
    }

    fun checks(authKey: ByteArray): Boolean = MessageDigest.isEqual(authKeyHash, hash(salt, authKey))
}

/** The relay stand-in's state and its HTTP and socket endpoints. */
class Relay {
    /** Guards every piece of state below; the sockets take it too. */
    val lock = Mutex()
    val accounts = HashMap<String, Account>()
    private val tokens = HashMap<String, Pair<Account, Device>>()

    /** Email codes waiting, by "signup <email>" or "reset <email>". */
    val codes = HashMap<String, String>()

    /** Every `/app/opened` report, as it came. */
    val opened = ArrayList<String>()

    fun start(port: Int, wait: Boolean = false): EmbeddedServer<*, *> =
        embeddedServer(CIO, port = port, host = "127.0.0.1") {
            install(WebSockets)
            routing {
                accountRoutes()
                syncRoutes(this@Relay)
            }
        }.start(wait)

    /** The account and device [token] was issued to, marking the device used. */
    fun session(token: String?): Pair<Account, Device>? =
        token?.let(tokens::get)?.also { it.second.lastUsedAt = System.currentTimeMillis() }

    private fun newDevice(account: Account): Device {
        val device = Device(newId(), newId())
        account.devices[device.id] = device
        tokens[device.token] = account to device
        return device
    }

    /** Signs [device] out: its token stops working and its open sockets end. */
    private suspend fun revoke(account: Account, device: Device) {
        account.devices.remove(device.id)
        tokens.remove(device.token)
        account.sockets.filter { it.device == device }.forEach { it.end() }
    }

    private fun login(account: Account, device: Device): String =
        AccountWire.encode(
            LoginResponse.serializer(),
            Json.decodeFromJsonElement(
                LoginResponse.serializer(),
                buildJsonObject {
                    put("sessionToken", device.token)
                    put("deviceId", device.id)
                    put("passwordWrap", Json.encodeToJsonElement(PasswordWrap.serializer(), account.passwordWrap))
                },
            ),
        )

    private fun sendCode(purpose: String, email: String) {
        val code = (0 until 6).map { random.nextInt(10) }.joinToString("")
        codes["$purpose $email"] = code
        println("Email code for $purpose of $email: $code")
    }

    /** Whether [code] is the one sent to [email] for [purpose]; a right code is used up. */
    private fun codeMatches(purpose: String, email: String, code: String?): Boolean =
        (code != null && codes["$purpose $email"] == code).also {
            if (it) codes.remove("$purpose $email")
        }

    private fun Route.accountRoutes() {
        serve(HttpMethod.Post, "/account/email-code") {
            wire(EmailCodeRequest.serializer()) { body ->
                val email = body.string("email")
                if (email in accounts) reply(HttpStatusCode.Conflict)
                else {
                    sendCode("signup", email)
                    reply(EmailCodeResponse.serializer(), EmailCodeResponse(true))
                }
            }
        }
        serve(HttpMethod.Post, "/account/signup") {
            wire(SignupRequest.serializer()) { body ->
                val request = Json.decodeFromJsonElement(SignupRequest.serializer(), body)
                val email = request.email.value
                when {
                    email in accounts -> reply(HttpStatusCode.Conflict)
                    !codeMatches("signup", email, request.emailCode) -> reply(HttpStatusCode.Forbidden)
                    else -> {
                        val account = Account(email).apply { credentials(body.getValue("credentials").jsonObject, request.recoveryWrap) }
                        accounts[email] = account
                        json(login(account, newDevice(account)))
                    }
                }
            }
        }
        serve(HttpMethod.Post, "/account/reset-code") {
            wire(EmailCodeRequest.serializer()) { body ->
                val email = body.string("email")
                // No code goes to an address without an account, but the answer is the same.
                if (email in accounts) sendCode("reset", email)
                reply(EmailCodeResponse.serializer(), EmailCodeResponse(true))
            }
        }
        serve(HttpMethod.Post, "/account/reset-password") {
            wire(PasswordResetRequest.serializer()) { body ->
                val request = Json.decodeFromJsonElement(PasswordResetRequest.serializer(), body)
                val email = request.email.value
                val account = accounts[email]
                when {
                    !codeMatches("reset", email, request.emailCode) || account == null -> reply(HttpStatusCode.Forbidden)
                    else -> {
                        account.credentials(body.getValue("credentials").jsonObject, request.recoveryWrap)
                        // The new password comes with a new account key: what the old key sealed can't
                        // be opened any more, so the notes and ink go, and the old sign-ins with them.
                        account.devices.values.toList().forEach { revoke(account, it) }
                        account.notes = Notes()
                        account.ink = Ink(account.inkCursor)
                        json(login(account, newDevice(account)))
                    }
                }
            }
        }
        serve(HttpMethod.Post, "/account/prelogin") {
            wire(PreloginRequest.serializer()) { body ->
                // An unknown address gets the current version, so it can't be told apart.
                val kdf = accounts[body.string("email")]?.kdfVersion ?: KdfVersion.V1
                reply(PreloginResponse.serializer(), PreloginResponse(kdf))
            }
        }
        serve(HttpMethod.Post, "/account/login") {
            wire(LoginRequest.serializer()) { body ->
                val email = body.string("email")
                val account = accounts[email]
                when {
                    account == null || !account.checks(body.bytes("authKey")) ->
                        reply(HttpStatusCode.Unauthorized)
                    else -> {
                        body.optional("replaceDevice")?.let { account.devices[it] }?.let { revoke(account, it) }
                        if (account.devices.size >= 5) {
                            val limit = DeviceLimit(account.devices.values.map(Device::info), account.passwordWrap)
                            reply(DeviceLimit.serializer(), limit, HttpStatusCode.Conflict)
                        } else {
                            json(login(account, newDevice(account)))
                        }
                    }
                }
            }
        }
        serve(HttpMethod.Post, "/account/devices/name") {
            signedIn { _, device ->
                wire(DeviceNameRequest.serializer()) { body ->
                    device.name = Json.decodeFromJsonElement(WireBytes.serializer(), body.getValue("name"))
                    reply(HttpStatusCode.NoContent)
                }
            }
        }
        serve(HttpMethod.Get, "/account/devices") {
            signedIn { account, _ ->
                reply(DeviceList.serializer(), DeviceList(account.devices.values.map(Device::info)))
            }
        }
        serve(HttpMethod.Post, "/account/devices/sign-out") {
            signedIn { account, _ ->
                wire(DeviceSignOutRequest.serializer()) { body ->
                    val device = account.devices[body.string("deviceId")]
                    if (device == null) reply(HttpStatusCode.NotFound)
                    else { revoke(account, device); reply(HttpStatusCode.NoContent) }
                }
            }
        }
        serve(HttpMethod.Post, "/account/logout") {
            signedIn { account, device ->
                revoke(account, device)
                reply(HttpStatusCode.NoContent)
            }
        }
        suspend fun RoutingContext.deleteAccount() = signedIn { account, _ ->
            wire(DeleteAccountRequest.serializer()) { body ->
                if (!account.checks(body.bytes("authKey"))) reply(HttpStatusCode.Forbidden)
                else {
                    account.devices.values.toList().forEach { revoke(account, it) }
                    accounts.remove(account.email)
                    reply(HttpStatusCode.NoContent)
                }
            }
        }
        serve(HttpMethod.Delete, "/account/delete") { deleteAccount() }
        serve(HttpMethod.Post, "/account/delete") { deleteAccount() }
        serve(HttpMethod.Get, "/account/pro") {
            signedIn { account, _ ->
                reply(ProStatus.serializer(), ProStatus(account.pro, account.purchaseId))
            }
        }
        serve(HttpMethod.Post, "/app/opened") {
            wire(AppOpened.serializer()) { body ->
                opened += body.toString()
                println("App opened: $body")
                reply(HttpStatusCode.NoContent)
            }
        }
    }

    /** Answers [path] with [body], one call at a time. */
    private fun Route.serve(method: HttpMethod, path: String, body: suspend RoutingContext.() -> Unit) {
        route(path, method) { handle { lock.withLock { body() } } }
    }

    /** Runs [block] for the bearer's account and device, or answers 401. */
    private suspend fun RoutingContext.signedIn(block: suspend RoutingContext.(Account, Device) -> Unit) {
        val token = call.request.headers[HttpHeaders.Authorization]?.removePrefix("Bearer ")
        val (account, device) = session(token) ?: return reply(HttpStatusCode.Unauthorized)
        block(account, device)
    }

    /**
     * Decodes the body as the client's wire type [serializer] (its checks included) and hands
     * [block] its fields as JSON, since most of those types keep them private; a bad body gets 400.
     */
    private suspend fun <T> RoutingContext.wire(serializer: KSerializer<T>, block: suspend RoutingContext.(JsonObject) -> Unit) {
        val decoded = AccountWire.decode(serializer, call.receiveText())
        if (decoded !is AccountResult.Success) return reply(HttpStatusCode.BadRequest)
        val body = wireJson.encodeToJsonElement(serializer, decoded.value).jsonObject
        block(body)
    }
}

private val wireJson = Json { encodeDefaults = true }

private fun JsonObject.string(key: String): String = getValue(key).jsonPrimitive.content

private fun JsonObject.optional(key: String): String? = get(key)?.jsonPrimitive?.takeIf { it.isString }?.content

private fun JsonObject.bytes(key: String): ByteArray = Base64.decode(string(key))

private suspend fun RoutingContext.reply(status: HttpStatusCode) = call.respond(status)

private suspend fun RoutingContext.json(text: String, status: HttpStatusCode = HttpStatusCode.OK) =
    call.respondText(text, ContentType.Application.Json, status)

private suspend fun <T> RoutingContext.reply(serializer: KSerializer<T>, value: T, status: HttpStatusCode = HttpStatusCode.OK) =
    json(AccountWire.encode(serializer, value), status)
