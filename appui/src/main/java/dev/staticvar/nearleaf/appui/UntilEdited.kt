package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first

/** Once a problem is shown, marks the form edited at the first change to the code. */
internal suspend fun untilEdited(problem: AccountProblem?, code: TextFieldState, edited: MutableState<Boolean>) {
    // With no problem there is nothing to clear, so return at once instead of suspending on the
    // text.
    if (problem == null) return

    // skip the current text and wait for the first change
    snapshotFlow { code.text.toString() }.drop(1).first()

    edited.value = true
}
