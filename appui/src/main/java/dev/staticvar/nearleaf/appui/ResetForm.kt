/*
 * Renders the password-reset account form. A bottom bar holds a footer note and a send-code button
 * that calls sync.askForCode. The body holds a back link, the title, the email and new-password
 * paper, any problem text, and a preview of the note kept on this device. A null signedOut is read
 * as a request in flight, and while it lasts both back paths and the button are held off. The
 * problem found for AccountForm.Reset, checked by blockedFor against sync.clock, also gates the
 * button.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.field_new_password
import dev.staticvar.nearleaf.appui.resources.note_placeholder
import dev.staticvar.nearleaf.appui.resources.reset_becomes_synced
import dev.staticvar.nearleaf.appui.resources.reset_footer
import dev.staticvar.nearleaf.appui.resources.reset_lede
import dev.staticvar.nearleaf.appui.resources.reset_note_empty
import dev.staticvar.nearleaf.appui.resources.reset_note_empty_lead
import dev.staticvar.nearleaf.appui.resources.reset_note_starts_again
import dev.staticvar.nearleaf.appui.resources.reset_send_code
import dev.staticvar.nearleaf.appui.resources.reset_this_device
import dev.staticvar.nearleaf.appui.resources.reset_title
import dev.staticvar.nearleaf.appui.resources.reset_title_marked
import dev.staticvar.nearleaf.appui.resources.tab_new_account_working
import dev.staticvar.nearleaf.appui.resources.tab_sign_in_label
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafButton
import dev.staticvar.nearleaf.designsystem.NearleafGeometry
import dev.staticvar.nearleaf.designsystem.NearleafIcons
import dev.staticvar.nearleaf.designsystem.component.NearleafBackLink
import dev.staticvar.nearleaf.designsystem.component.NearleafNotePreview
import org.jetbrains.compose.resources.stringResource

@Composable
internal fun ResetForm(sync: SyncController, signedOut: AccountState.SignedOut?, fields: ResetFields, note: () -> String, onBack: () -> Unit,) {
    val email = fields.email
    val password = fields.password
    // A null SignedOut state stands for a request in progress; it picks the button label, disables
    // the button and makes both back paths do nothing.
    val sending = signedOut == null
    val problem = problemOn(signedOut, AccountForm.Reset)
    val blocked: Boolean = blockedFor(problem, sync.clock)
    // System back leaves only an idle form.
    PlatformBackHandler(true) { if (!sending) onBack() }
    // remember keeps one EnvelopeFlight across recompositions, so AccountPaper receives the same
    // instance on every pass rather than a fresh one.
    val flight = remember { EnvelopeFlight(EnvelopeScript.Paper) }
    AccountFormPage(
        {
            // The 6 is passed as the format argument of the reset_footer string.
            FormNote(NearleafIcons.Mail, stringResource(Res.string.reset_footer, 6))
            // Enabled only when ready accepts both fields, no request is in flight and blockedFor
            // reported no block; the click reads the field text at press time, not at composition.
            NearleafButton(
                stringResource(if (sending) Res.string.tab_new_account_working else Res.string.reset_send_code),
                { sync.askForCode(AccountForm.Reset, email.text.toString(), password.text.toString()) },
                Modifier.fillMaxWidth(),
                enabled = ready(email, password) && !sending && !blocked,
            )
        },
    ) {
        // Uses the same sending guard as the system back handler, so tapping the link mid-request
        // is ignored.
        NearleafBackLink(stringResource(Res.string.tab_sign_in_label), { if (!sending) onBack() })
        FormTitle(
            stringResource(Res.string.reset_title),
            TextAlign.Start,
            marked = stringResource(Res.string.reset_title_marked),
        )
        BasicText(
            stringResource(Res.string.reset_lede),
            style = Nearleaf.fonts.caption.copy(color = Nearleaf.colors.muted),
        )

        // The paper and the problem text share this column, so its top padding and
        // inViewWhileFocused apply to both together.
        Column(modifier = Modifier.padding(top = 18.dp).inViewWhileFocused()) {
            AccountPaper(
                email = email,
                password = password,
                form = AccountForm.Reset,
                signedOut = signedOut,
                flight = flight,
                newPasswordLabel = stringResource(Res.string.field_new_password),
            )

            // Receives the problem from problemOn for the Reset form, plus onBack passed straight
            // through.
            AccountProblemText(
                problem,
                onBack,
                Modifier.padding(
                    start = NearleafGeometry.space4,
                    top = NearleafGeometry.space12,
                    end = NearleafGeometry.space4,
                ),
            )
        }

        // remember calls note() once on first composition, so the preview keeps the text captured
        // then across later recompositions.
        ThisDevicesNote(remember { note() })
    }
}

/**
 * Shows the device's current note under a label row with a badge, then a caption that changes
 * wording depending on whether the note is empty.
 */
@Composable
private fun ThisDevicesNote(note: String) {
    val colors = Nearleaf.colors
    // isBlank makes a whitespace-only note, such as "  ", count as empty, which swaps in the
    // placeholder text and the warning caption.
    val empty = note.isBlank()
    Column(modifier = Modifier.padding(top = NearleafGeometry.space16)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = NearleafGeometry.space4, end = NearleafGeometry.space4, bottom = 7.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            BasicText(
                stringResource(Res.string.reset_this_device),
                style = Nearleaf.fonts.label.copy(color = colors.muted),
            )
            BasicText(
                stringResource(Res.string.reset_becomes_synced),
                modifier = Modifier
                    .background(colors.subtle, CircleShape)
                    .padding(horizontal = 10.dp, vertical = 3.dp),
                style = Nearleaf.fonts.caption.copy(color = colors.accent, fontWeight = FontWeight.ExtraBold),
            )
        }

        // The -0.6 degree rotation is applied in graphicsLayer, so it tilts only the drawing and
        // leaves the layout bounds unchanged.
        NearleafNotePreview(
            text = if (empty) stringResource(Res.string.note_placeholder) else note,
            modifier = Modifier
                .fillMaxWidth()
                .graphicsLayer { rotationZ = -0.6f },
            placeholder = empty,
        )

        BasicText(
            text = if (empty) {
                val leadStyle = SpanStyle(color = Nearleaf.colors.error, fontWeight = FontWeight.ExtraBold)
                annotatedTemplate(
                    stringResource(Res.string.reset_note_empty),
                    AnnotatedString(stringResource(Res.string.reset_note_empty_lead), leadStyle),
                )
            } else {
                AnnotatedString(stringResource(Res.string.reset_note_starts_again))
            },
            modifier = Modifier.padding(start = NearleafGeometry.space4, top = 10.dp, end = NearleafGeometry.space4),
            style = Nearleaf.fonts.caption.copy(color = colors.muted),
        )
    }
}
