package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.account.DeviceLimit
import dev.staticvar.nearleaf.account.LoginRequest
import dev.staticvar.nearleaf.account.LoginResponse
import dev.staticvar.nearleaf.account.PreloginRequest
import dev.staticvar.nearleaf.account.PreloginResponse

import io.ktor.http.HttpStatusCode

internal class SignInBody(
    private val client: AccountClient,
    private val email: String,
    private val password: String,
    private val replacing: String?,
) {
    /**
     * Only a completed sign-in calls client.name with the new session; a device-limit outcome
     * returns without naming the client.
     */
    suspend operator fun invoke(): SignIn {
        val address = email.parseEmail()
        // The prelogin reply supplies the KDF version, so password keys can only be derived after
        // this round trip.
        val pre = client.post(
            "/account/prelogin",
            PreloginRequest.serializer(),
            PreloginRequest(address),
        ).read(PreloginResponse.serializer())

        // The login request carries km.authKey rather than the password.
        return withPasswordKeys(address, password, pre.kdfVersion) { km ->
            val login = client.post(
                "/account/login",
                LoginRequest.serializer(),
                LoginRequest(address, km.authKey, replacing),
            )
            // A conflict reply carries the account's devices instead of a session.
            if (login.status == HttpStatusCode.Conflict) {
                // The conflict body is unlocked with the same derived keys before its devices are
                // opened.
                val capped = login.decode(DeviceLimit.serializer())
                SignIn.DeviceLimit(
                    open(
                        capped.devices,
                        km.unlock(capped.passwordWrap),
                    ),
                )
            } else {
                val response = login.read(LoginResponse.serializer())
                SignIn.Done(response.toSession(address, km.unlock(response.passwordWrap)))
            }
        }.also { outcome ->
            if (outcome is SignIn.Done) client.name(outcome.session)
        }
    }
}
