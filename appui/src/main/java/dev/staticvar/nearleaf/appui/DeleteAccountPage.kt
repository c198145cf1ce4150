/*
 * Shows the account-deletion screen, choosing its content from the sync controller's account
 * state: a deleted or signed-out message, or a password confirmation form for a signed-in account.
 * The form keeps the typed password in remembered field state, shows any error from the deletion's
 * current state, and hands the password to the deletion when the button is pressed. The button
 * stays disabled while the field is empty or a deletion is in progress.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.clearText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember

import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.account_deleted
import dev.staticvar.nearleaf.appui.resources.delete_body
import dev.staticvar.nearleaf.appui.resources.delete_button
import dev.staticvar.nearleaf.appui.resources.delete_failed
import dev.staticvar.nearleaf.appui.resources.delete_not_signed_in
import dev.staticvar.nearleaf.appui.resources.delete_working
import dev.staticvar.nearleaf.appui.resources.delete_wrong_password
import dev.staticvar.nearleaf.designsystem.NearleafButton

import org.jetbrains.compose.resources.stringResource

/** The delete-account page: confirm with the account password, then delete. */
@Composable
fun DeleteAccountPage(sync: SyncController) {
    // Any state other than SignedIn or SignedOut falls through to the not-signed-in message.
    when (val state = sync.state) {
        // Signed out because the account was deleted.
        is AccountState.SignedOut -> if (state.problem == AccountProblem.Deleted) {
            SyncText(stringResource(Res.string.account_deleted))
        } else {
            SyncText(stringResource(Res.string.delete_not_signed_in))
        }
        is AccountState.SignedIn -> DeleteAccount(state.email, sync.deletion)
        else -> SyncText(stringResource(Res.string.delete_not_signed_in))
    }
}

@Composable
private fun DeleteAccount(email: String, deletion: AccountDeletion) {
    val password = remember { TextFieldState() }
    // derivedStateOf recomposes readers only when emptiness flips, not on every keystroke.
    val hasPassword by remember { derivedStateOf { password.text.isNotEmpty() } }
    val working = deletion.state == DeletionState.Working

    SyncText(stringResource(Res.string.delete_body, email))
    PasswordField(password, enabled = !working)

    // Idle and Working show no message here; Working is instead shown by the button label.
    when (val s = deletion.state) {
        DeletionState.WrongPassword ->
            SyncText(stringResource(Res.string.delete_wrong_password))
        is DeletionState.TooManyTries ->
            SyncText(tooManyTries(s.retryAfter))
        DeletionState.Failed ->
            SyncText(stringResource(Res.string.delete_failed))
        DeletionState.Idle, DeletionState.Working -> Unit
    }

    // The field is cleared right after delete is called, so a retry after WrongPassword needs the
    // password typed again.
    NearleafButton(
        text = stringResource(if (working) Res.string.delete_working else Res.string.delete_button),
        onClick = {
            deletion.delete(password.text.toString())
            password.clearText()
        },
        // Needs a password and must not fire twice.
        enabled = hasPassword && !working,
    )
}
