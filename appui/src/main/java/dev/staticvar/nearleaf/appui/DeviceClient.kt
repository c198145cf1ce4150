package dev.staticvar.nearleaf.appui

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

val blockingIo: CoroutineDispatcher = Dispatchers.IO

// Shuts the client down, blocking the caller, and always releases it.
fun NearleafClient.close() {
    try {
        // Blocks the calling thread until shutdown() returns, so a call from the UI thread stalls
        // it.
        runBlocking { shutdown() }
    } finally {
        release()
    }
}
