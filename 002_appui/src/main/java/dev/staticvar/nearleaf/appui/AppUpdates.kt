package dev.staticvar.nearleaf.appui

import kotlinx.coroutines.flow.StateFlow

/**
 * Checking for, and installing, in-app updates.
 */
interface AppUpdates {
  /**
   * Current stage of the update; the settings row redraws from it.
   */
  val state: StateFlow<AppUpdateState>

  /** Look for a newer release. */
  fun check()

  /** Install a downloaded update. */
  fun install()
}
