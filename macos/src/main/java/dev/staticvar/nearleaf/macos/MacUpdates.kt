/*
 * Mirrors a native updater's progress as a StateFlow. Construction loads the library and starts
 * the updater, while check and install forward to native calls. Stage reports arrive through
 * changed and are mapped by STAGES.
 */
package dev.staticvar.nearleaf.macos

import dev.staticvar.nearleaf.appui.AppUpdateState
import dev.staticvar.nearleaf.appui.AppUpdates

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class MacUpdates : AppUpdates {
    private val current = MutableStateFlow<AppUpdateState>(AppUpdateState.Idle)
    override val state: StateFlow<AppUpdateState> = current.asStateFlow()

    init {
        nativeResources
        start()
    }

    override fun check() = checkNow()

    override fun install() = installNow()

    private external fun start()
    private external fun checkNow()
    private external fun installNow()

    /**
     * The stage indexes STAGES directly, so a code outside 0–6 throws IndexOutOfBoundsException.
     * version is used only by stage 3, e.g. (3, "2.1") sets Ready("2.1").
     */
    @Suppress("unused")
    fun changed(stage: Int, version: String?) {
        current.value = STAGES[stage](version)
    }
}

// Indexed by the stage code reported by the native updater.
internal val STAGES: List<(String?) -> AppUpdateState> = listOf(
    { AppUpdateState.Idle },
    { AppUpdateState.Checking },
    { AppUpdateState.Downloading },
    { AppUpdateState.Ready(it) },
    { AppUpdateState.UpToDate },
    { AppUpdateState.Failed },
    { AppUpdateState.Installing },
)
