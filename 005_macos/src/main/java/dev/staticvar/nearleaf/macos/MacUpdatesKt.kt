@file:JvmName("MacUpdatesKt")

package dev.staticvar.nearleaf.macos

import dev.staticvar.nearleaf.appui.AppUpdateState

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
