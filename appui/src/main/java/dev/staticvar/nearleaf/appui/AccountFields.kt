package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.BasicSecureTextField
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.TextObfuscationMode
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.editableText
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType

import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.field_email
import dev.staticvar.nearleaf.appui.resources.field_password
import dev.staticvar.nearleaf.appui.resources.field_password_hide
import dev.staticvar.nearleaf.appui.resources.field_password_hide_description
import dev.staticvar.nearleaf.appui.resources.field_password_show
import dev.staticvar.nearleaf.appui.resources.field_password_show_description
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.component.NearleafFieldFrame
import dev.staticvar.nearleaf.sync.engine.SignInRefusal

import kotlin.time.Clock
import kotlin.time.Duration

import kotlinx.coroutines.delay

import org.jetbrains.compose.resources.stringResource

/**
 * The sign-in form's fields and submit-enabling rule.
 */

@Composable
internal fun EmailField(
  state: TextFieldState,
  enabled: Boolean,
  modifier: Modifier = Modifier,
  error: Boolean = false,
) {
  // Focus is read from this source, so the same instance must be handed to BasicTextField; a
  // source the field never uses would leave focused false forever.
  val interactionSource = remember { MutableInteractionSource() }
  val focused by interactionSource.collectIsFocusedAsState()
  // One string serves as both the frame's visible label and the field's accessibility description.
  val label = stringResource(Res.string.field_email)
  BasicTextField(
    state = state,
    modifier =
      modifier
        .fillMaxWidth()
        .semantics { contentDescription = label },
    enabled = enabled,
    textStyle = Nearleaf.fonts.control.copy(color = Nearleaf.colors.text),
    keyboardOptions =
      KeyboardOptions(
        keyboardType = KeyboardType.Email,
        imeAction = ImeAction.Next,
      ),
    lineLimits = TextFieldLineLimits.SingleLine,
    interactionSource = interactionSource,
    cursorBrush = SolidColor(Nearleaf.colors.accent),
    decorator = TextFieldDecorator { inner ->
      NearleafFieldFrame(
        label = label,
        focused = focused,
        error = error,
        input = inner,
      )
    },
  )
}

@Composable
internal fun PasswordField(
  state: TextFieldState,
  enabled: Boolean,
  modifier: Modifier = Modifier,
  error: Boolean = false,
  label: String = stringResource(Res.string.field_password),
) {
  val interactionSource = remember { MutableInteractionSource() }
  val focused by interactionSource.collectIsFocusedAsState()
  // Held with remember, so reveal resets to hidden whenever the field leaves composition.
  var revealed by remember { mutableStateOf(false) }
  BasicSecureTextField(
    state = state,
    modifier =
      modifier
        .then(
          // While hidden, accessibility services only get one bullet per character.
          if (masksPasswordForAccessibility && !revealed) {
            Modifier.semantics {
              // Example: a 10-character password is announced as 10 bullets, with the count taken
              // from the current text length.
              editableText = AnnotatedString("•".repeat(state.text.length))
            }
          } else {
            Modifier
          },
        )
        .fillMaxWidth()
        .semantics { contentDescription = label },
    enabled = enabled,
    textStyle = Nearleaf.fonts.control.copy(color = Nearleaf.colors.text),
    // textObfuscationMode alone decides what's onscreen.
    textObfuscationMode =
      if (revealed) TextObfuscationMode.Visible else TextObfuscationMode.Hidden,
    interactionSource = interactionSource,
    cursorBrush = SolidColor(Nearleaf.colors.accent),
    decorator = TextFieldDecorator { inner ->
      NearleafFieldFrame(
        label = label,
        focused = focused,
        error = error,
        trailing = {
          ShowPassword(shown = revealed, onClick = { revealed = !revealed })
        },
        input = inner,
      )
    },
  )
}

@Composable
private fun ShowPassword(
  shown: Boolean,
  onClick: () -> Unit,
) {
  // The description names the action a tap will take, so it flips with shown, as the visible text
  // below does.
  val description =
    stringResource(
      if (shown) Res.string.field_password_hide_description
      else Res.string.field_password_show_description,
    )
  // Because clickable comes after heightIn and before padding, the whole minimum-height box, start
  // padding included, is the touch target, and wrapContentHeight centres the text vertically
  // inside it.
  BasicText(
    text = stringResource(if (shown) Res.string.field_password_hide else Res.string.field_password_show),
    modifier =
      Modifier
        .heightIn(min = Nearleaf.geometry.minTouch)
        .clickable(role = Role.Button, onClick = onClick)
        .padding(start = Nearleaf.geometry.space12)
        .wrapContentHeight()
        .semantics { contentDescription = description },
    style = Nearleaf.fonts.caption.copy(color = Nearleaf.colors.accent),
  )
}

/**
 * A shallow check: any '@' anywhere, plus at least eight characters. Example: "a@b" with
 * "12345678" gives true, while a seven-character password gives false. Spaces count toward the
 * length.
 */
internal fun ready(
  email: TextFieldState,
  password: TextFieldState,
): Boolean = email.text.contains('@') && password.text.length >= 8

@Composable
internal fun blockedFor(
  problem: AccountProblem?,
  clock: Clock,
): Boolean {
  // retryAt is non-null only for a Refused problem whose reason is TooManyTries; any other
  // problem, or null, leaves it null, and the result is then false.
  val retryAt = (problem as? AccountProblem.Refused)?.takeIf { it.reason == SignInRefusal.TooManyTries }?.retryAt
  // Computed once per problem value, so recompositions don't re-read the clock. Example: a retryAt
  // 30 seconds ahead gives 30s, while one already past gives a negative duration that isPositive
  // rejects.
  val remaining = remember(problem) {
    retryAt?.let { it - clock.now() } ?: Duration.ZERO
  }
  var blocked by remember(problem) { mutableStateOf(remaining.isPositive()) }
  // Keyed on problem, so a new problem cancels the pending delay and restarts with its own
  // remaining time; leaving composition cancels it too.
  LaunchedEffect(problem) {
    if (remaining.isPositive()) {
      delay(remaining)
      blocked = false
    }
  }
  return blocked
}
