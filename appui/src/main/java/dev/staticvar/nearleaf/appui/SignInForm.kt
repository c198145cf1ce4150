/*
 * Builds the account screen. It reads the chosen tab and the signed-out state, keeps the address
 * and password in remembered field states, and on a button press hands either a code request or a
 * sign-in to the sync controller through an envelope send. One remembered envelope flight is
 * shared by the paper, the back link and a fading modifier, so the surrounding controls fade as
 * the flight goes quiet and back navigation waits for the flight to be idle. Helpers draw the
 * heading with its waving tile, slide content sideways on tab changes, and hide the footnote while
 * the keyboard is up.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.form_forgot_password
import dev.staticvar.nearleaf.appui.resources.tab_new_account_lede_pro
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafButton
import dev.staticvar.nearleaf.designsystem.NearleafEasing
import dev.staticvar.nearleaf.designsystem.NearleafEntering
import dev.staticvar.nearleaf.designsystem.NearleafEntrance
import dev.staticvar.nearleaf.designsystem.NearleafGeometry
import dev.staticvar.nearleaf.designsystem.NearleafKeyframes
import dev.staticvar.nearleaf.designsystem.component.NearleafAppTile
import dev.staticvar.nearleaf.designsystem.component.NearleafBackLink
import dev.staticvar.nearleaf.designsystem.component.NearleafTabs
import dev.staticvar.nearleaf.designsystem.component.NearleafWordmark

import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.stringResource

/** The account form: the tabs, the paper with the address and password fields, and the button
 *  that sends them. A new account asks for a code; the other tabs sign in. */
@Composable
internal fun SignInForm(
  sync: SyncController,
  signedOut: AccountState.SignedOut?,
  links: SignInLinks,
  navigation: PageNavigation,
  hold: (AccountState?) -> Unit,
) {
  val tab = links.tab
  // A null signed-out state means a request is in progress: the button shows its working label and
  // is disabled, the tabs are disabled, and the forgot-password link does nothing.
  val working = signedOut == null
  val shown = tab.value
  // The problem is looked up for the shown tab's form, so switching tabs can change which problem
  // appears.
  val problem = problemOn(signedOut, shown.form)

  val email = rememberTextFieldState()
  // Unlike the address, the password is held with plain remember, so it is not kept in saved
  // instance state.
  val password = remember { TextFieldState() }
  // The readiness check reruns only when the field texts it reads change; keying on the email
  // state rebuilds it if that state object is replaced.
  val ready = remember(email) { derivedStateOf { ready(email, password) } }
  val blocked = blockedFor(problem, sync.clock)

  // The flight is remembered so its phase and quiet value persist across recompositions; the
  // paper, the stage and the back link all read this one instance.
  val flight = remember { EnvelopeFlight(EnvelopeScript.Paper) }
  // null while working, otherwise whether the account has left SignedOut.
  val send =
    envelopeSend(sync, flight, hold, remember { { state: AccountState -> if (state == AccountState.Working) null else state !is AccountState.SignedOut } })

  // Focus is cleared before sending, so no field keeps focus while the request is underway.
  val focus = LocalFocusManager.current
  // Fades out as the flight goes quiet.
  val quiet = Modifier.graphicsLayer { alpha = 1f - flight.quiet.value }

  AccountFormPage(
    dock = {
      Column(modifier = quiet) {
        FormNote(shown)
        // The button is enabled only when the fields are ready, no request is in progress and the
        // problem does not block sending.
        NearleafButton(
          stringResource(if (working) shown.working else shown.action),
          onClick = {
            focus.clearFocus()
            send {
              // The texts are read when the send block runs, not when the button was composed, so
              // the latest input is sent.
              val address = email.text.toString()
              val secret = password.text.toString()
              // Only the new-account tab asks for a code and passes the tab's form; every other
              // tab goes straight to sign-in with the same two values.
              if (shown == AccountTab.NewAccount) {
                sync.askForCode(shown.form, address, secret)
              } else {
                sync.signIn(address, secret)
              }
            }
          },
          modifier = Modifier.fillMaxWidth(),
          enabled = ready.value && !working && !blocked,
        )
      }
    },
  ) {
    // Back is ignored unless the flight is idle, so the page cannot be left while the envelope is
    // moving.
    NearleafBackLink(navigation.backLabel, onBack = { if (flight.phase == EnvelopePhase.Idle) navigation.back() }, modifier = quiet)

    // The tile waves only on the new-account tab once the fields are ready; the wave reruns each
    // time that condition turns true.
    FormHeading(shown, links.after, waves = shown == AccountTab.NewAccount && ready.value, modifier = quiet)
    FormTabs(tab, enabled = !working, modifier = quiet.padding(top = 18.dp, bottom = 14.dp))

    Column(modifier = Modifier.inViewWhileFocused()) {
      EnvelopeStage(flight, caption = stringResource(shown.working)) {
        AccountPaper(
          email = email,
          password = password,
          form = shown.form,
          signedOut = signedOut,
          flight = flight,
        )
      }

      // The problem text's sign-in action switches the tab to SignIn.
      AccountProblemText(problem, onSignIn = { tab.value = AccountTab.SignIn }, modifier = quiet.padding(start = NearleafGeometry.space4, top = NearleafGeometry.space12, end = NearleafGeometry.space4))
      // The forgot-password link appears only on the SignIn tab and passes the typed address
      // along.
      FormReveal(visible = shown == AccountTab.SignIn) {
        ForgotPasswordLink(modifier = quiet, onClick = { if (!working) links.forgotPassword(email.text.toString()) })
      }
    }
  }
}

/** Rotation keyframes for the app tile's wave. */
private val Wave = NearleafKeyframes(
  offsets = floatArrayOf(0f, .25f, .5f, .75f, 1f),
  values = floatArrayOf(0f, -12f, 8f, -3f, 0f),
)

/** The tile, the title and its one-line lede, centered. */
@Composable
private fun FormHeading(tab: AccountTab, after: AppPage, waves: Boolean, modifier: Modifier) {
  val still = Nearleaf.still
  // The animation starts at 1, the last keyframe offset, where the rotation is 0, so the tile
  // rests upright until a wave runs.
  val wave = remember { Animatable(1f) }
  val scope = rememberCoroutineScope()
  // The effect restarts whenever waves changes, but only a change to true with motion allowed
  // starts a wave.
  LaunchedEffect(waves) {
    if (!waves || still) return@LaunchedEffect
    // The wave is launched in the composition's scope rather than the effect's, so when waves
    // turns false the running wave is not cancelled and plays to its end. It snaps to 0 and runs
    // linearly to 1 over the default tween length; at 0.25 the keyframes give a tilt of -12.
    scope.launch {
      wave.snapTo(0f)
      wave.animateTo(1f, tween(easing = LinearEasing))
    }
  }

  Column(
    modifier = modifier.fillMaxWidth().padding(top = Nearleaf.geometry.space20),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    NearleafEntering(entrance = NearleafEntrance.TilePop) { NearleafAppTile(leafTurn = { Wave.at(wave.value) }) }

    NearleafEntering(
      entrance = NearleafEntrance(360, NearleafEasing.ease, 140, 8.dp),
      modifier = Modifier.padding(top = Nearleaf.geometry.space8),
    ) { NearleafWordmark() }

    // The pro lede replaces the usual one only on the new-account tab when the page after sign-in
    // is Pro.
    TabChange(tab) { shown ->
      Column(horizontalAlignment = Alignment.CenterHorizontally) {
        FormTitle(stringResource(shown.title), TextAlign.Center)
        BasicText(
          text = stringResource(if (shown == AccountTab.NewAccount && after == AppPage.Pro) Res.string.tab_new_account_lede_pro else shown.lede),
          style = Nearleaf.fonts.caption.copy(color = Nearleaf.colors.muted, textAlign = TextAlign.Center),
        )
      }
    }
  }
}

/** Slides the content toward the newer tab's side and fades it, or only fades in still mode. */
@Composable
private fun TabChange(tab: AccountTab, content: @Composable (AccountTab) -> Unit) {
  val still = Nearleaf.still
  // In still mode the slide distance is 0, so tab changes only fade. At a density of 2, 28dp
  // becomes 56 pixels.
  val escape = if (still) 0 else with(LocalDensity.current) { 28.dp.roundToPx() }
  // Enum comparison uses declaration order, so moving to a later tab brings new content in from
  // the right and sends the old content out to the left. The old content fades in 110 ms while the
  // new waits 90 ms and fades over 190 ms, so the two barely overlap. Size changes are not clipped
  // and snap in still mode.
  AnimatedContent(
    targetState = tab,
    modifier = Modifier.fillMaxWidth(),
    transitionSpec = {
      val direction = if (targetState > initialState) escape else -escape

      (fadeIn(tween(190, delayMillis = 90, easing = NearleafEasing.ease)) +
        slideInHorizontally(formChange()) { direction }) togetherWith
        (fadeOut(tween(110, easing = NearleafEasing.ease)) +
          slideOutHorizontally(formChange()) { -direction }) using
        SizeTransform(clip = false) { _, _ -> if (still) snap() else formChange() }
    },
    contentAlignment = Alignment.TopCenter,
  ) { content(it) }
}

/** The account tabs, one per [AccountTab] entry. */
@Composable
private fun FormTabs(tab: MutableState<AccountTab>, enabled: Boolean, modifier: Modifier) {
  // Options and selection both rely on the order of the entries: the selected index is the tab's
  // ordinal, and a tapped index maps back through the same list.
  NearleafTabs(
    options = AccountTab.entries.map { stringResource(it.label) },
    selected = tab.value.ordinal,
    onSelect = { tab.value = AccountTab.entries[it] },

    modifier = modifier,
    enabled = enabled,
  )
}

/**
 * The link sits at the end of a full-width row, with a small inset at the top and end.
 */
@Composable
private fun ForgotPasswordLink(modifier: Modifier, onClick: () -> Unit) = Box(
  modifier = modifier.fillMaxWidth().padding(top = 4.dp, end = 4.dp),
  contentAlignment = Alignment.CenterEnd,
) {
  TextLink(stringResource(Res.string.form_forgot_password), onClick)
}

/** The tab's footnote, hidden while the keyboard shows. */
@Composable
private fun FormNote(tab: AccountTab) {
  FormReveal(visible = !keyboardShows()) {
    // The icon and note are asserted non-null, so every tab shown here needs both or composition
    // throws.
    TabChange(tab) { shown -> FormNoteLine(icon = shown.icon!!, text = stringResource(shown.note!!)) }
  }
}

/** A footnote with a given icon and text, hidden while the keyboard shows. */
@Composable
fun FormNote(icon: ImageVector, text: String) {
  // Unlike the tab-based overload, this one has no tab-change animation; it only hides while the
  // keyboard shows.
  FormReveal(visible = !keyboardShows()) { FormNoteLine(icon, text) }
}

@Composable
private fun FormNoteLine(icon: ImageVector, text: String) = Row(
  modifier = Modifier.padding(bottom = 14.dp),
  horizontalArrangement = Arrangement.spacedBy(10.dp),
  verticalAlignment = Alignment.Top,
) {
  FootnoteSeal(icon)
  SyncText(text)
}

/** Whether the on-screen keyboard takes up any of the bottom inset. */
@Composable
fun keyboardShows(): Boolean {
  val ime = WindowInsets.ime
  val density = LocalDensity.current
  // The derived state makes readers recompose only when the boolean flips, not on every change to
  // the keyboard inset.
  return remember(ime, density) { derivedStateOf { ime.getBottom(density) > 0 } }.value
}

/** A small round seal with the icon tinted in the text color. */
@Composable
private fun FootnoteSeal(icon: ImageVector) {
  val colors = Nearleaf.colors
  // The border in the surface color draws a ring over the marker fill. The icon has no content
  // description, so it is treated as decorative.
  Box(
    modifier = Modifier
      .size(28.dp)
      .background(colors.marker, CircleShape)
      .border(2.5.dp, colors.surface, CircleShape),
    contentAlignment = Alignment.Center,
  ) {
    Image(icon, null, modifier = Modifier.size(13.dp), colorFilter = ColorFilter.tint(colors.text))
  }
}
