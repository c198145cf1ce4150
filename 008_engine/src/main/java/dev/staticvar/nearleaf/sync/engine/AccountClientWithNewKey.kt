package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.account.AccountCrypto
import dev.staticvar.nearleaf.account.AccountEmail
import dev.staticvar.nearleaf.account.AccountMaterial
import dev.staticvar.nearleaf.account.EmailCodeRequest
import dev.staticvar.nearleaf.account.EmailCodeResponse
import dev.staticvar.nearleaf.account.LoginResponse

import io.ktor.client.statement.HttpResponse

/**
 * Shared flow for registering and resetting a password with a new account key.
 *
 * Without an [emailCode], a code is first requested at [codePath]; when the
 * server reports it as sent, the caller gets [SignIn.CodeSent]. Otherwise new
 * key material is created from [password], handed to [send], and the login
 * answer becomes the session.
 */
internal suspend fun AccountClient.withNewKey(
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
    val account = read(send(parsed, material), LoginResponse.serializer())
    val session = account.toSession(parsed, material.accountKey)
    name(session)
    return SignIn.Done(session)
}
