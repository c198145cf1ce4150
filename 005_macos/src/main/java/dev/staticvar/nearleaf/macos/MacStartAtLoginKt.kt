@file:JvmName("MacStartAtLoginKt")

package dev.staticvar.nearleaf.macos

import dev.staticvar.nearleaf.appui.StartAtLoginState

/**
 * Native codes outside 0..2 map to null, meaning an unknown state.
 */
internal fun state(status: Int): StartAtLoginState? = when (status) {
    0 -> StartAtLoginState.Off
    1 -> StartAtLoginState.On
    2 -> StartAtLoginState.NeedsApproval
    else -> null
}
