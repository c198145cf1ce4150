/*
 * Renders the email-code step of the account flow, where a six-character code is typed on a letter
 * inside an envelope and sent to the sync controller, with links to resend or change address and
 * any problem from the state shown below. EmailCodeForm owns the shared state: the text field, an
 * EnvelopeFlight whose phase gates the form and the back link, and an Animatable that shakes the
 * letter when a wrong-code refusal arrives. A shown problem is hidden once the code text changes,
 * but the cooldown keeps reading the raw problem from the step. The smaller composables read the
 * same AccountState.EmailCode step for the lede, the button label and the resent note.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.code_checking
import dev.staticvar.nearleaf.appui.resources.code_checking_code
import dev.staticvar.nearleaf.appui.resources.code_create_account
import dev.staticvar.nearleaf.appui.resources.code_lede
import dev.staticvar.nearleaf.appui.resources.code_reset_lede
import dev.staticvar.nearleaf.appui.resources.code_save_password
import dev.staticvar.nearleaf.appui.resources.code_send_new
import dev.staticvar.nearleaf.appui.resources.code_sent_again
import dev.staticvar.nearleaf.appui.resources.code_title
import dev.staticvar.nearleaf.appui.resources.code_use_another_email
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafButton
import dev.staticvar.nearleaf.designsystem.NearleafEasing
import dev.staticvar.nearleaf.designsystem.component.NearleafBackLink
import dev.staticvar.nearleaf.sync.engine.SignInRefusal

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.stringResource

@Composable
fun EmailCodeForm(
  step: AccountState.EmailCode,
  sync: SyncController,
  navigation: PageNavigation,
  hold: (AccountState?) -> Unit,
  onSignIn: () -> Unit,
) {
  val code = rememberTextFieldState()
  val fieldFocus = remember { FocusRequester() }
  val problem = step.problem
  // The problem stays on the page until the reader edits the code.
  val codeEdited = remember(problem) { mutableStateOf(false) }
  LaunchedEffect(problem) {
    if (problem != null) {
      // Takes the text as it stood when the problem arrived and suspends until it differs. For
      // example, "123456" trimmed to "12345" sets the flag. A null problem leaves the flag false.
      val before = code.text.toString()
      snapshotFlow { code.text.toString() }.first { it != before }
      codeEdited.value = true
    }
  }
  val shownProblem = if (codeEdited.value) null else problem
  // This reads `step.problem` rather than `shownProblem`, so editing the code does not lift a cooldown.
  val cooling = blockedFor(step.problem, sync.clock)
  val still = Nearleaf.still
  val haptics = LocalHapticFeedback.current

  // Rests at 1; a wrong code runs it from 0 back to 1.
  val shake = remember { Animatable(1f) }
  val shakeScope = rememberCoroutineScope()
  // Only a problem that arrives after the first composition shakes the letter.
  val seenProblem = remember { mutableStateOf(problem) }
  LaunchedEffect(problem) {
    // The initial value equals the first problem, so the first run of this effect does nothing.
    // Only later changes update it and can trigger haptics and the shake.
    if (seenProblem.value != problem) {
      seenProblem.value = problem
      if (problem.isWrongCode()) {
        haptics.performHapticFeedback(HapticFeedbackType.LongPress)
        if (!still) {
          // The shake runs in the composition's scope, not the effect's.
          shakeScope.launch {
            // Jumps to 0 and then animates back to rest at 1 with the default spec. The letter's
            // pose reads this value through shakeValue.
            shake.snapTo(0f)
            shake.animateTo(1f)
          }
        }
      }
    }
  }
  // When reduced motion turns on, snapping to 1 stops any shake that is running and leaves the
  // letter at rest.
  LaunchedEffect(still) { if (still) shake.snapTo(1f) }
  // A remembered lambda, so letterPose reads the current animation value each time it is called
  // rather than taking a value captured at composition.
  val shakeValue = remember { { shake.value } }

  val flight = remember { EnvelopeFlight(EnvelopeScript.Letter) }
  // null while the code step is still working; true once the state has left it.
  val send =
    envelopeSend(sync, flight, hold) {
      // Maps each state to the send result. EmailCode while working gives null, EmailCode not
      // working gives false (for example back with a problem), and any other state gives true.
      if (it is AccountState.EmailCode && it.working) null else it !is AccountState.EmailCode
    }

  // Fades everything outside the envelope as the flight goes quiet.
  val quietAfter = Modifier.graphicsLayer { this.alpha = 1f - flight.quiet.value }

  // With reduced motion the form opens whenever no check is running. Otherwise it waits for the
  // envelope to come back to Idle.
  val formOpen = if (still) !step.working else (flight.phase == EnvelopePhase.Idle)
  FocusWhenOpen(formOpen, step.problem, fieldFocus)

  AccountFormPage(
    {
      Column(modifier = quietAfter) {
        CodeLinks(sync, step.working)
        // Enabled needs exactly six characters, an open form and no cooldown. Five characters, a
        // flight in progress or an active cooldown all keep it disabled.
        CodeButton(
          reset = step.reset,
          checking = still && step.working,
          enabled = code.text.length == 6 && formOpen && !cooling,
          onClick = {
            // Ignores taps while a check is already running.
            if (!step.working) send { sync.confirmEmail(code.text.toString()) }
          },
        )
      }
    }
  ) {
    NearleafBackLink(
      back = navigation.backLabel,
      // No leaving while the envelope is in flight.
      onBack = { if (flight.phase == EnvelopePhase.Idle) navigation.back() },
      modifier = quietAfter,
    )
    FormTitle(stringResource(Res.string.code_title), TextAlign.Start, quietAfter)
    CodeLede(step, quietAfter)
    Column(
      modifier = Modifier.inViewWhileFocused(),
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      EnvelopeStage(
        flight,
        stringResource(Res.string.code_checking_code),
        modifier = Modifier.padding(top = 16.dp).height(216.dp),
      ) {
        // Only a wrong-code refusal that the reader has not yet edited away marks the letter. The
        // fold and tuck lambdas let the letter follow the flight's animations.
        CodeLetter(
          code,
          formOpen,
          shownProblem.isWrongCode(),
          fieldFocus,
          { flight.fold.value },
          Modifier.align(Alignment.TopCenter)
            .padding(top = 2.dp)
            .letterPose({ flight.tuck.value }, shakeValue),
          !step.working,
        )
      }
      CodeSentNote(step)
      AccountProblemText(
        problem = shownProblem,
        onSignIn = onSignIn,
        modifier = Modifier.padding(start = 8.dp, top = 8.dp, end = 8.dp),
        textAlign = TextAlign.Center,
      )
    }
  }
}

@Composable
private fun CodeButton(reset: Boolean, checking: Boolean, enabled: Boolean, onClick: () -> Unit) {
  // Checking takes priority over reset. Since checking is true only under reduced motion, the
  // animated path keeps the action label while the envelope moves.
  NearleafButton(
    stringResource(
      if (checking) Res.string.code_checking
      else if (reset) Res.string.code_save_password
      else Res.string.code_create_account
    ),
    onClick,
    Modifier.fillMaxWidth(),
    enabled = enabled,
  )
}

/**
 * A short-lived pill confirming that a new code was sent to the address; it shows
 * after a resend and hides again after a few seconds or once a send starts.
 */
@Composable
private fun CodeSentNote(step: AccountState.EmailCode) {
  val colors = Nearleaf.colors
  var sent by remember { mutableStateOf(false) }
  LaunchedEffect(step.resent, step.working) {
    // Keyed on both flags, so a send starting (working turning true) restarts the effect, hides
    // the note and cancels any pending delay. With resent true and working false, the note shows
    // for 2.6 seconds.
    sent = step.resent && !step.working
    if (sent) {
      delay(2_600)
      sent = false
    }
  }
  AnimatedVisibility(
    visible = sent,
    enter = fadeIn(tween(200, easing = NearleafEasing.ease)),
    exit = fadeOut(tween(200, easing = NearleafEasing.ease)),
  ) {
    Row(
      modifier =
        Modifier.padding(top = 8.dp)
          .background(colors.text, CircleShape)
          .padding(start = 6.dp, top = 5.dp, end = 16.dp, bottom = 5.dp),
      horizontalArrangement = Arrangement.spacedBy(8.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      RuleCheck()
      BasicText(
        stringResource(Res.string.code_sent_again, step.email),
        style =
          Nearleaf.fonts.caption.copy(color = colors.background, fontWeight = FontWeight.Bold),
      )
    }
  }
}

/**
 * Requests focus for the code field after a short delay when [open] turns on, and
 * clears focus when it turns off.
 */
@Composable
private fun FocusWhenOpen(open: Boolean, problem: AccountProblem?, focus: FocusRequester) {
  val focusManager = LocalFocusManager.current
  LaunchedEffect(open) {
    if (open) {
      // Waits 380 ms when there is no problem and 320 ms when there is one. If open changes first,
      // the effect restarts, so the pending focus request never fires.
      delay(if (problem == null) 380L else 320L)
      focus.requestFocus()
    } else {
      // Closing the form drops focus, which also puts away any keyboard the field had raised.
      focusManager.clearFocus()
    }
  }
}

/** The explainer under the title, with the address set bold. */
@Composable
private fun CodeLede(step: AccountState.EmailCode, modifier: Modifier) {
  val emph = SpanStyle(color = Nearleaf.colors.text, fontWeight = FontWeight.Bold)
  // The template is filled with the code length "6" and the address in bold text colour, and the
  // rest of the line takes the muted caption colour.
  val line =
    annotatedTemplate(
      stringResource(
        if (step.reset) Res.string.code_reset_lede else Res.string.code_lede
      ),
      AnnotatedString("6"),
      AnnotatedString(step.email, emph),
    )
  BasicText(
    text = line,
    modifier = modifier,
    style = Nearleaf.fonts.caption.copy(color = Nearleaf.colors.muted),
  )
}

/** Resend and use-another-address links; both do nothing while a send is working. */
@Composable
private fun CodeLinks(sync: SyncController, running: Boolean) {
  Row(
    modifier = Modifier.fillMaxWidth().padding(bottom = 4.dp),
    horizontalArrangement = Arrangement.spacedBy(22.dp, Alignment.CenterHorizontally),
    verticalAlignment = Alignment.Top,
  ) {
    TextLink(
      text = stringResource(Res.string.code_send_new),
      onClick = { if (!running) sync.confirmEmail(null) },
    )
    TextLink(
      text = stringResource(Res.string.code_use_another_email),
      onClick = { if (!running) sync.dismiss() },
    )
  }
}

/**
 * True only for a Refused problem whose reason is WrongCode. A null problem or any other problem
 * gives false, so neither shakes the letter nor marks it as wrong.
 */
internal fun AccountProblem?.isWrongCode(): Boolean =
  (this as? AccountProblem.Refused)?.reason == SignInRefusal.WrongCode
