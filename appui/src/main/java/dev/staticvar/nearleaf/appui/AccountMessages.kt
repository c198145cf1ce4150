/*
 * Turns account problems into the localized strings the account page shows, read from the
 * generated compose resources. Each sign-in refusal and each other problem maps to one fixed
 * string, except too many tries, which goes to tooManyTries so the message can state the wait.
 * Both functions are composable because stringResource must be called during composition.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.Composable

import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.account_deleted
import dev.staticvar.nearleaf.appui.resources.account_ended
import dev.staticvar.nearleaf.appui.resources.account_exists
import dev.staticvar.nearleaf.appui.resources.account_invalid_email
import dev.staticvar.nearleaf.appui.resources.account_not_removed
import dev.staticvar.nearleaf.appui.resources.account_not_saved
import dev.staticvar.nearleaf.appui.resources.account_offline
import dev.staticvar.nearleaf.appui.resources.account_relay_error
import dev.staticvar.nearleaf.appui.resources.account_too_many_tries
import dev.staticvar.nearleaf.appui.resources.account_too_many_tries_minutes_one
import dev.staticvar.nearleaf.appui.resources.account_too_many_tries_minutes_other
import dev.staticvar.nearleaf.appui.resources.account_wrong_code
import dev.staticvar.nearleaf.appui.resources.account_wrong_password

import dev.staticvar.nearleaf.sync.engine.SignInRefusal

import kotlin.math.ceil
import kotlin.time.Duration
import kotlin.time.DurationUnit

import org.jetbrains.compose.resources.stringResource

/**
 * Refusals arrive as values and are said in one voice here, so the account page speaks the same words
 * for them wherever they surface.
 */
@Composable
fun AccountProblem.message(): String = when (this) {
    is AccountProblem.Refused -> when (reason) {
        SignInRefusal.InvalidInput -> stringResource(Res.string.account_invalid_email)
        SignInRefusal.WrongPassword -> stringResource(Res.string.account_wrong_password)
        SignInRefusal.AccountExists -> stringResource(Res.string.account_exists)
        SignInRefusal.Offline -> stringResource(Res.string.account_offline)
        SignInRefusal.RelayError -> stringResource(Res.string.account_relay_error)
        // Only this refusal passes its retryAfter on, so the message can say how long to wait.
        SignInRefusal.TooManyTries -> tooManyTries(retryAfter)
        SignInRefusal.WrongCode -> stringResource(Res.string.account_wrong_code)
    }
    AccountProblem.NotSaved -> stringResource(Res.string.account_not_saved)
    AccountProblem.Ended -> stringResource(Res.string.account_ended)
    AccountProblem.Deleted -> stringResource(Res.string.account_deleted)
    AccountProblem.NotRemoved -> stringResource(Res.string.account_not_removed)
}

/** The wait in whole minutes, at least one, or a plain message when no wait is known. */
@Composable
fun tooManyTries(retryAfter: Duration?): String {
    // Rounds up to whole minutes, with a floor of one. For example, 90 seconds is 1.5 minutes and
    // gives 2, and 0 seconds gives 0, which is raised to 1 so the text never says zero minutes.
    val minutes = retryAfter?.let { ceil(it.toDouble(DurationUnit.MINUTES)).toInt().coerceAtLeast(1) }
    if (minutes == null) return stringResource(Res.string.account_too_many_tries)
    // The choice between the one and other strings is made from minutes by countText.
    val text = countText(
        minutes,
        one = Res.string.account_too_many_tries_minutes_one,
        other = Res.string.account_too_many_tries_minutes_other,
    )
    // The same minute count fills the chosen string's format argument.
    return stringResource(text, minutes)
}
