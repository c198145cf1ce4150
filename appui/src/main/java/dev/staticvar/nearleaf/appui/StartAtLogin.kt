package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.LifecycleResumeEffect
import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.settings_login_items
import dev.staticvar.nearleaf.appui.resources.settings_start_at_login
import dev.staticvar.nearleaf.appui.resources.settings_start_at_login_approval
import dev.staticvar.nearleaf.designsystem.component.NearleafSettingsRow
import dev.staticvar.nearleaf.designsystem.component.NearleafSwitchRow
import org.jetbrains.compose.resources.stringResource

/**
 * Start-at-login, behind one interface.
 */
interface StartAtLogin {
    /**
     * set already returns its resulting state, so no read is needed after it.
     */
    fun read(): StartAtLoginState?

    /** Registers or unregisters, returning the resulting state. */
    fun set(on: Boolean): StartAtLoginState?

    /** Opens the OS's login-item settings. */
    fun openSettings()
}

/** Whether the app starts at login; a registration can wait for the user's approval. */
enum class StartAtLoginState { Off, On, NeedsApproval }

/**
 * The start-at-login switch.
 *
 * The registration is owned by the system and can change outside the app, so it is read again
 * on every resume. A registration waiting for approval ([StartAtLoginState.NeedsApproval]) shows
 * a caption under the switch plus a row that opens the system settings
 * ([StartAtLogin.openSettings]). While the state is unknown (`null`), no rows are shown.
 */
@Composable
fun StartAtLoginRows(startAtLogin: StartAtLogin) {
  // Re-read on every resume — the registration lives in the system settings.
  var state by remember(startAtLogin) { mutableStateOf(startAtLogin.read()) }
  // Keyed on startAtLogin, so passing a different instance restarts the effect and reads that one.
  LifecycleResumeEffect(startAtLogin) {
    state = startAtLogin.read()
    // Nothing to release on pause; the block only has to return this handle.
    onPauseOrDispose {}
  }
  // While the registration is unknown (null), return before drawing anything, so no rows appear.
  val current = state ?: return
  // A pending registration counts as on, so the switch stays checked while approval is awaited.
  NearleafSwitchRow(
      title = stringResource(Res.string.settings_start_at_login),
      checked = current != StartAtLoginState.Off,
      // The actual result is what comes back: the item may be left pending approval.
      onCheckedChange = { state = startAtLogin.set(it) },
      description =
          if (current == StartAtLoginState.NeedsApproval) {
            stringResource(Res.string.settings_start_at_login_approval)
          } else {
            null
          },
  )
  // The settings row appears only while approval is pending; elsewhere the switch alone is enough.
  if (current == StartAtLoginState.NeedsApproval) {
    NearleafSettingsRow(
        stringResource(Res.string.settings_login_items),
        null,
        onClick = { startAtLogin.openSettings() },
    )
  }
}
