package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.account.AccountEmail
import dev.staticvar.nearleaf.account.AccountMaterial
import dev.staticvar.nearleaf.account.SignupRequest

import io.ktor.client.statement.HttpResponse

internal class SignUpBody(
    private val client: AccountClient,
    private val emailCode: String,
) {
    /**
     * The prepared signup request is sent with its emailCode replaced, and the raw response is
     * returned unread.
     */
    suspend operator fun invoke(email: AccountEmail, material: AccountMaterial): HttpResponse =
        client.post(
            "/account/signup",
            SignupRequest.serializer(),
            material.signup.copy(emailCode = emailCode),
        )
}
