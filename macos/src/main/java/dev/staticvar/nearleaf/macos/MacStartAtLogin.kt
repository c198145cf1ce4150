/*
 * Reads and changes the app's login-item registration through native calls, turning each integer
 * status into a StartAtLoginState. read returns null unless jpackage.app-path is set.
 */
package dev.staticvar.nearleaf.macos

import dev.staticvar.nearleaf.appui.StartAtLogin
import dev.staticvar.nearleaf.appui.StartAtLoginState

internal class MacStartAtLogin : StartAtLogin {
    private val packaged = System.getProperty("jpackage.app-path") != null

    init {
        // Touching nativeResources loads the native library before any external call.
        if (packaged) nativeResources
    }

    override fun read(): StartAtLoginState? = if (packaged) state(status()) else null

    override fun set(on: Boolean): StartAtLoginState? = state(if (on) register() else unregister())

    override fun openSettings() = openLoginItems()

    private external fun status(): Int
    private external fun register(): Int
    private external fun unregister(): Int
    private external fun openLoginItems()
}

/**
 * Codes outside 0–2 map to null, e.g. 3 gives null.
 */
internal fun state(status: Int): StartAtLoginState? = when (status) {
    0 -> StartAtLoginState.Off
    1 -> StartAtLoginState.On
    2 -> StartAtLoginState.NeedsApproval
    else -> null
}
