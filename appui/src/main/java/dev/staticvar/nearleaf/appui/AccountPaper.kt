package dev.staticvar.nearleaf.appui

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.account_sign_in_instead
import dev.staticvar.nearleaf.appui.resources.field_password
import dev.staticvar.nearleaf.appui.resources.field_password_rule
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.sync.engine.SignInRefusal
import kotlin.math.PI
import kotlin.math.sin
import org.jetbrains.compose.resources.stringResource

/** The problem to show on [form]: one raised on that form, or on none in particular. */
internal fun problemOn(signedOut: AccountState.SignedOut?, form: AccountForm): AccountProblem? =
    signedOut?.problem?.takeIf { signedOut.form == null || signedOut.form == form }

/**
 * The sheet of paper holding the email and password fields. It goes into the envelope with
 * [flight], shakes at a wrong password, and under a new password lists the length rule.
 */
@Composable
internal fun AccountPaper(
    email: TextFieldState,
    password: TextFieldState,
    form: AccountForm,
    signedOut: AccountState.SignedOut?,
    flight: EnvelopeFlight,
    newPasswordLabel: String = stringResource(Res.string.field_password),
) {
    val problem = problemOn(signedOut, form)
    val reason = (problem as? AccountProblem.Refused)?.reason
    // Without a SignedOut state a request is in flight, and the fields wait for its answer.
    val enabled = signedOut != null
    val still = Nearleaf.still
    val haptics = LocalHapticFeedback.current
    val scope = rememberCoroutineScope()
    val passwordFocus = remember { FocusRequester() }
    // Rests at 1; a wrong password runs it from 0 back to 1.
    val shake = remember { Animatable(1f) }
    val shown = remember { mutableStateOf(problem) }
    LaunchedEffect(problem) {
        runWrongPasswordShake(
            problem, shown, reason == SignInRefusal.WrongPassword, haptics, still, scope, passwordFocus, shake,
        )
    }
    LaunchedEffect(still) { snapShakeIfStill(still, shake) }
    val colors = Nearleaf.colors
    val shape = RoundedCornerShape(Nearleaf.geometry.space16)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .graphicsLayer {
                // A wrong password shakes the sheet sideways, dying out as the shake runs to 1.
                val t = shake.value
                translationX = sin(t * 6f * PI.toFloat()) * (1f - t) * 10.dp.toPx()
                // On sending, the sheet shrinks and folds down towards its bottom edge, then tucks
                // into the envelope below.
                val scale = 1f - 0.3f * flight.shrink.value
                transformOrigin = TransformOrigin(0.5f, 1f)
                scaleX = scale
                scaleY = scale * (1f - 0.5f * flight.fold.value)
                translationY = 46.dp.toPx() * flight.tuck.value
            }
            .background(colors.surface, shape)
            .border(Nearleaf.geometry.stroke, colors.border, shape)
            .padding(Nearleaf.geometry.space16),
        verticalArrangement = Arrangement.spacedBy(Nearleaf.geometry.space12),
    ) {
        EmailField(
            email,
            enabled,
            error = reason == SignInRefusal.InvalidInput || reason == SignInRefusal.AccountExists,
        )
        PasswordField(
            password,
            enabled,
            Modifier.focusRequester(passwordFocus),
            error = reason == SignInRefusal.WrongPassword,
            label = newPasswordLabel,
        )
        // A new password has to meet the length rule; the check shows once it does.
        if (form != AccountForm.SignIn) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(Nearleaf.geometry.space8),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (password.text.length >= 8) RuleCheck()
                SyncText(stringResource(Res.string.field_password_rule, 8))
            }
        }
    }
}

/** A small round check: a rule met, or a code sent. */
@Composable
internal fun RuleCheck() {
    val colors = Nearleaf.colors
    Box(
        Modifier
            .size(16.dp)
            .background(colors.accent, CircleShape)
            .drawBehind {
                // The check path in a 24-unit space, scaled to the disc.
                val s = size.width / 24f
                val check = Path().apply {
                    moveTo(7f * s, 12.5f * s)
                    lineTo(10.5f * s, 16f * s)
                    lineTo(17f * s, 8.5f * s)
                }
                drawPath(check, colors.onAccent, style = Stroke(2.5f * s, cap = StrokeCap.Round, join = StrokeJoin.Round))
            },
    )
}

/**
 * The problem's message, if there is one. An existing account also offers to sign in instead,
 * through [onSignIn].
 */
@Composable
internal fun AccountProblemText(
    problem: AccountProblem?,
    onSignIn: () -> Unit,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Start,
) {
    if (problem == null) return
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = if (textAlign == TextAlign.Center) Alignment.CenterHorizontally else Alignment.Start,
    ) {
        BasicText(
            problem.message(),
            style = Nearleaf.fonts.caption.copy(color = Nearleaf.colors.error, textAlign = textAlign),
        )
        if ((problem as? AccountProblem.Refused)?.reason == SignInRefusal.AccountExists) {
            TextLink(stringResource(Res.string.account_sign_in_instead), onSignIn)
        }
    }
}
