package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.update_check
import dev.staticvar.nearleaf.appui.resources.update_checking
import dev.staticvar.nearleaf.appui.resources.update_downloading
import dev.staticvar.nearleaf.appui.resources.update_failed
import dev.staticvar.nearleaf.appui.resources.update_installing
import dev.staticvar.nearleaf.appui.resources.update_restart
import dev.staticvar.nearleaf.appui.resources.update_up_to_date
import dev.staticvar.nearleaf.designsystem.component.NearleafSettingsRow
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.compose.resources.stringResource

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

/**
 * Settings row for updates: offers to install a downloaded update, or else to check for one.
 */
@Composable
fun UpdateRow(updates: AppUpdates) {
  // Recomposes the row each time the state changes.
  val state by updates.state.collectAsState()

  // A downloaded update replaces the check row with one that installs it.
  (state as? AppUpdateState.Ready)?.let {
    NearleafSettingsRow(
      title = stringResource(Res.string.update_restart),
      value = it.version,
      onClick = { updates.install() },
    )
    // Only one row is shown at a time, so the check row below is skipped.
    return
  }

  // Taps during a check or download are ignored, so no second check starts.
  val busy = state == AppUpdateState.Checking || state == AppUpdateState.Downloading
  NearleafSettingsRow(
    title = stringResource(Res.string.update_check),
    value = when (state) {
      AppUpdateState.Checking -> stringResource(Res.string.update_checking)
      AppUpdateState.Downloading -> stringResource(Res.string.update_downloading)
      AppUpdateState.UpToDate -> stringResource(Res.string.update_up_to_date)
      AppUpdateState.Failed -> stringResource(Res.string.update_failed)
      AppUpdateState.Installing -> stringResource(Res.string.update_installing)
      // Ready has already returned above; it is listed only to keep the when exhaustive.
      AppUpdateState.Idle, is AppUpdateState.Ready -> null
    },
    onClick = { if (!busy) updates.check() },
  )
}
