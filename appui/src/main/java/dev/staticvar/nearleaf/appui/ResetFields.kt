package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.text.input.TextFieldState

/** The reset form's fields, held by the account page so the sign-in form can prefill the email. */
class ResetFields(val email: TextFieldState, val password: TextFieldState)
