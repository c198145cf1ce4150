/*
 * Shows a free-text feedback field with a button that copies its contents to the clipboard. The
 * button is enabled only while the field holds non-blank text. After a successful copy, the
 * field's current text is stored as the last copied value. The button's label shows the "copied"
 * wording while the field still equals that value and reverts to the "copy" wording once the user
 * edits it.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.feedback_copied
import dev.staticvar.nearleaf.appui.resources.feedback_copy
import dev.staticvar.nearleaf.appui.resources.feedback_field
import dev.staticvar.nearleaf.appui.resources.feedback_intro
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafButton
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import kotlin.text.contentEquals

@Composable
fun FeedbackForm() {
    val feedback = rememberTextFieldState()
    // Null until the first successful copy. Because the field text is never null, contentEquals
    // against null is false, so the button starts with the "copy" label.
    var copiedText by rememberSaveable { mutableStateOf<String?>(null) }
    // True while the field still holds exactly what was last copied.
    val copied by remember(feedback) { derivedStateOf { feedback.text.contentEquals(copiedText) } }
    // Whitespace-only input counts as empty, so the button stays disabled for text like "   ".
    val written by remember(feedback) {
        derivedStateOf { feedback.text.isNotBlank() }
    }
    val clipboard = LocalClipboard.current
    val scope = rememberCoroutineScope()
    // Resolved here because stringResource is composable and cannot be called inside the
    // non-composable semantics lambda below.
    val field = stringResource(Res.string.feedback_field)

    Column(
        verticalArrangement = Arrangement.spacedBy(Nearleaf.geometry.space16),
        horizontalAlignment = Alignment.Start,
    ) {
        BasicText(
            stringResource(Res.string.feedback_intro),
            style = Nearleaf.fonts.caption.copy(color = Nearleaf.colors.muted),
        )
        BasicTextField(
            state = feedback,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 128.dp)
                .background(Nearleaf.colors.subtle, RoundedCornerShape(Nearleaf.geometry.space16))
                .padding(Nearleaf.geometry.space16)
                .semantics { contentDescription = field },
            textStyle = Nearleaf.fonts.bodyText.copy(color = Nearleaf.colors.text),
            cursorBrush = SolidColor(Nearleaf.colors.accent),
        )
        // Example: after typing "hi" and copying, the label shows the copied wording. Typing "hi!"
        // switches it back to the copy wording, and deleting the "!" shows the copied wording
        // again.
        NearleafButton(
            text = stringResource(if (copied) Res.string.feedback_copied else Res.string.feedback_copy),
            enabled = written,
            onClick = {
                scope.launch {
                    // The text is captured before the suspending clipboard call, so the recorded
                    // value matches what was sent even if the user types meanwhile.
                    val text = feedback.text.toString()
                    clipboard.setClipEntry(plainClipEntry(text))
                    // This assignment runs only after setClipEntry returns, so if that call
                    // throws, the label never shows the copied wording.
                    copiedText = text
                }
            },
        )
    }
}
