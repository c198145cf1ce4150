package dev.staticvar.nearleaf.sync.engine

import io.ktor.client.statement.HttpResponse

import kotlinx.coroutines.CoroutineScope

private class NameLambda(
    private val client: AccountClient,
    private val session: SyncSession,
) : suspend CoroutineScope.() -> HttpResponse {

    /**
     * The scope receiver goes unused. The sealed-name post runs through reachable on the client
     * dispatcher.
     */
    override suspend fun invoke(scope: CoroutineScope): HttpResponse =
        reachable(client.dispatcher, NameSealLambda(session, client))
}
