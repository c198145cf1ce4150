package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.account.DeleteAccountRequest
import dev.staticvar.nearleaf.account.PasswordKeys

import io.ktor.client.statement.HttpResponse
import io.ktor.client.request.bearerAuth

/**
 * Deletes the signed-in account, sending the auth key derived from the password and
 * authenticating with the session token.
 */
private class DeleteAccountResponseLambda(
    private val client: AccountClient,
    private val session: SyncSession,
) : suspend (PasswordKeys) -> HttpResponse {
    /**
     * The body carries only keys.authKey, and the session token goes in a Bearer Authorization
     * header, so both must belong to the same signed-in account.
     */
    override suspend fun invoke(keys: PasswordKeys): HttpResponse =
        client.post(
            "/account/delete",
            DeleteAccountRequest.serializer(),
            DeleteAccountRequest(authKey = keys.authKey),
        ) { bearerAuth(session.token) }
}
