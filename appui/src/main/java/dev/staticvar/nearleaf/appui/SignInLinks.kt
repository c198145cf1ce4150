package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.MutableState

/** The links under the sign-in form: [tab] holds the selected account tab,
    [after] is the page to go to afterwards, and [forgotPassword] starts a
    password reset for the given e-mail. */
internal class SignInLinks(
    val tab: MutableState<AccountTab>,
    val after: AppPage,
    val forgotPassword: (email: String) -> Unit,
)
