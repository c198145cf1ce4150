package dev.staticvar.nearleaf.appui

/** Where the update check currently stands. See [AppUpdates]. */
sealed interface AppUpdateState {

  /** No check has run yet. */
  data object Idle : AppUpdateState

  /** Looking for an update. */
  data object Checking : AppUpdateState

  /** Nothing to install: this is the newest release. */
  data object UpToDate : AppUpdateState

  /** An update is downloading. */
  data object Downloading : AppUpdateState

  /** The update is downloaded and waiting to be installed. [version] is the number for display. */
  data class Ready(val version: String?) : AppUpdateState

  /** The check or the download went wrong. */
  data object Failed : AppUpdateState

  /** The update is being installed. */
  data object Installing : AppUpdateState
}
