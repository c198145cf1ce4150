package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.account.DeviceNameRequest

import io.ktor.client.statement.HttpResponse
import io.ktor.client.request.bearerAuth

private class NameSealLambda(
    private val session: SyncSession,
    private val client: AccountClient,
) : suspend () -> HttpResponse {

    override suspend fun invoke(): HttpResponse {
        // The name store is built from the account key, so the device name is sealed for this
        // device id before posting.
        val names = DeviceNames.create(session.accountKey)
        return client.post(
            "/account/devices/name",
            DeviceNameRequest.serializer(),
            DeviceNameRequest(
                names.seal(session.deviceId, client.deviceName),
            ),
        ) { bearerAuth(session.token) }
    }
}
