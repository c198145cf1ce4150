package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.account.AccountEmail
import dev.staticvar.nearleaf.account.AccountMaterial
import dev.staticvar.nearleaf.account.PasswordResetRequest

import io.ktor.client.statement.HttpResponse

/** Sends the new credentials and recovery wrap from the fresh account material. */
private class ResetPasswordLambda(
    private val emailCode: String,
    private val client: AccountClient,
) : suspend (AccountEmail, AccountMaterial) -> HttpResponse {

    override suspend fun invoke(email: AccountEmail, material: AccountMaterial): HttpResponse {
        // Only the credentials and recovery wrap from the signup part of the fresh material are
        // sent.
        val request = material.signup
        // Unlike the other account calls here, this one attaches no bearer token, only the address
        // and emailed code.
        return client.post(
            "/account/reset-password",
            PasswordResetRequest.serializer(),
            PasswordResetRequest(
                address = email,
                code = emailCode,
                credentials = request.credentials,
                recoveryWrap = request.recoveryWrap,
            ),
        )
    }
}
