package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import org.jetbrains.compose.resources.stringResource
import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.account_delete_link
import dev.staticvar.nearleaf.appui.resources.account_delete_link_note
import dev.staticvar.nearleaf.appui.resources.account_encrypted_body
import dev.staticvar.nearleaf.appui.resources.account_encrypted_lead
import dev.staticvar.nearleaf.appui.resources.account_how_sync_works
import dev.staticvar.nearleaf.appui.resources.account_one_note_body
import dev.staticvar.nearleaf.appui.resources.account_one_note_lead
import dev.staticvar.nearleaf.appui.resources.account_sign_out
import dev.staticvar.nearleaf.appui.resources.account_sync_off_all
import dev.staticvar.nearleaf.appui.resources.account_sync_off_both
import dev.staticvar.nearleaf.appui.resources.account_sync_off_one
import dev.staticvar.nearleaf.appui.resources.account_turn_on_sync
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.component.NearleafDoodleDivider
import dev.staticvar.nearleaf.designsystem.component.NearleafSettingsGroup
import dev.staticvar.nearleaf.designsystem.component.NearleafSettingsRow
import dev.staticvar.nearleaf.designsystem.component.NearleafSyncIndicatorStyle
import dev.staticvar.nearleaf.sync.engine.SyncStatus

/** The sync-dot style for the notebook: its controller's save state over the account's sync state. */
val NearleafClient.syncIndicator: NearleafSyncIndicatorStyle
    get() = sync.indicator(controller.unsaved, controller.storageError)

/**
 * State -> sync-dot state. A storage error wins; signed out or sync off shows the local-only mark.
 * Sync activity reads only while this device is actually taking part.
 */
private fun SyncController.indicator(
    unsaved: Boolean,
    storageError: Boolean,
    status: SyncStatus = this.status,
    pro: Boolean? = this.pro,
): NearleafSyncIndicatorStyle = when {
    // A storage error is checked first, so a failed save shows even when signed out or with sync
    // off.
    storageError -> NearleafSyncIndicatorStyle.NotSaved
    // Checked before any status, so Offline, UpdateNeeded or Syncing never show while this device
    // isn't taking part in sync.
    state !is AccountState.SignedIn || syncOff(pro, status) -> NearleafSyncIndicatorStyle.LocalOnly
    status == SyncStatus.Offline -> NearleafSyncIndicatorStyle.Offline
    status == SyncStatus.UpdateNeeded -> NearleafSyncIndicatorStyle.UpdateNeeded
    status == SyncStatus.Syncing -> NearleafSyncIndicatorStyle.Syncing
    // Typing ranks below every sync status, so an Offline or Syncing dot is not hidden while the
    // editor has unsaved text.
    unsaved -> NearleafSyncIndicatorStyle.Typing
    else -> NearleafSyncIndicatorStyle.Synced
}

/**
 * The open drawing page's indicator, taken from the drawing's own sync engine rather than the
 * notebook engine's status.
 */
@Composable
fun NearleafClient.drawingSyncIndicator(): NearleafSyncIndicatorStyle {
    val controller = drawing?.controller
    val ink = controller?.sync?.collectAsState()?.value
    // With no drawing engine yet, the status reads as Syncing, so the dot never claims Synced
    // before the drawing's own state is known. A signed-out or sync-off account still shows
    // LocalOnly first.
    val status = ink?.status?.collectAsState()?.value ?: SyncStatus.Syncing
    // Without a drawing engine, the notebook's pro value decides whether sync counts as off.
    val pro = ink?.pro?.collectAsState()?.value ?: sync.pro
    // A failed save and a failed open both show as NotSaved.
    val storageError = controller?.saveFailed == true || drawing?.openFailure != null
    // Drawings pass no unsaved flag, so this indicator never shows Typing.
    return sync.indicator(unsaved = false, storageError = storageError, status = status, pro = pro)
}

/** The note's row: its sync indicator and the editor's current text. */
val NearleafClient.deviceNote: DeviceNote
    get() = DeviceNote(
        indicator = syncIndicator,
        text = { controller.editor.text.toString() },
    )

// ---------- sync ----------

/** Maps the visible account tab onto the form it shows. */
internal val AccountTab.form: AccountForm
    get() = when (this) {
        // The when has no else branch, so a new tab will not compile until it is given a form
        // here.
        AccountTab.SignIn -> AccountForm.SignIn
        AccountTab.NewAccount -> AccountForm.NewAccount
    }

/**
 * The signed-in account screen: the account title, how sync is going, the devices, signing out,
 * what the sync does, and deleting the account.
 */
@Composable
internal fun SignedIn(
    sync: SyncController,
    email: String,
    states: SyncStates,
    onPage: (AppPage) -> Unit,
) {
    // Entering the screen refreshes the device list.
    LaunchedEffect(Unit) { sync.devices.load() }

    Column {
        AccountTitle(text = email)

        SyncStatusLines(states = states)

        // With sync off, one sentence sized to the number of loaded devices, and a link to turn it on.
        if (sync.syncOff) {
            // Any state other than Loaded counts as zero devices, which picks the single-device
            // sentence.
            val count = (sync.devices.state as? DevicesState.Loaded)?.devices?.size ?: 0
            val text = when {
                // For example, 0 or 1 devices give the "one" text, 2 give the "both" text, and 5
                // give the "all" text with 5 filled in.
                count < 2 -> stringResource(Res.string.account_sync_off_one)
                count == 2 -> stringResource(Res.string.account_sync_off_both, count)
                else -> stringResource(Res.string.account_sync_off_all, count)
            }
            SyncOffCard(text = text, onPro = { onPage(AppPage.Pro) })
        }

        NearleafSettingsRow(
            title = AppPage.Devices.title,
            value = signedInDevices(sync.devices.state),
            onClick = { onPage(AppPage.Devices) },
            modifier = Modifier.padding(top = Nearleaf.geometry.space16),
        )
        ActionRow(title = stringResource(Res.string.account_sign_out), onClick = sync::signOut)
    }

    NearleafSettingsGroup(stringResource(Res.string.account_how_sync_works)) {
        LeadParagraph(
            lead = stringResource(Res.string.account_encrypted_lead),
            text = stringResource(Res.string.account_encrypted_body),
        )
        // Only relevant while notes actually sync.
        if (!sync.syncOff) {
            LeadParagraph(
                lead = stringResource(Res.string.account_one_note_lead),
                text = stringResource(Res.string.account_one_note_body),
            )
        }
    }

    DeleteAccountLink(onClick = { onPage(AppPage.DeleteAccount) })
}

/** A bordered card saying sync is off, with a link to turn it on. */
@Composable
private fun SyncOffCard(text: String, onPro: () -> Unit) {
    val colors = Nearleaf.colors
    val shape = RoundedCornerShape(Nearleaf.geometry.space16)
    // The outer top padding comes before the background, so the gap sits outside the card. The
    // later padding insets the text inside the border.
    Column(
        modifier = Modifier
            .padding(top = Nearleaf.geometry.space16)
            .fillMaxWidth()
            .background(colors.surface, shape)
            .border(Nearleaf.geometry.stroke, colors.border, shape)
            .padding(start = Nearleaf.geometry.space16, top = Nearleaf.geometry.space16, end = Nearleaf.geometry.space16),
    ) {
        BasicText(text, style = Nearleaf.fonts.caption.copy(color = colors.text))
        TextLink(stringResource(Res.string.account_turn_on_sync), onPro)
    }
}

/** A quiet action row: one behaviour, one tap. */
@Composable
private fun ActionRow(title: String, onClick: () -> Unit) {
    // heightIn keeps the tap target at least controlHeight tall. wrapContentHeight after clickable
    // then centres the text vertically inside that target.
    BasicText(
        text = title,
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = Nearleaf.geometry.controlHeight)
            .clickable(role = Role.Button, onClick = onClick)
            .wrapContentHeight(),
        style = Nearleaf.fonts.control.copy(color = Nearleaf.colors.accent),
    )
}

/** A bold lead followed by body copy, on one line of prose. */
@Composable
private fun LeadParagraph(lead: String, text: String) {
    BasicText(
        buildAnnotatedString {
            withStyle(SpanStyle(color = Nearleaf.colors.text, fontWeight = FontWeight.Bold)) { append(lead) }
            // Keeps the bold lead and the body from running together.
            append(" ")
            append(text)
        },
        modifier = Modifier.padding(top = Nearleaf.geometry.space8),
        style = Nearleaf.fonts.caption.copy(color = Nearleaf.colors.muted),
    )
}

/** The delete-account link under a divider, with its note. */
@Composable
private fun DeleteAccountLink(onClick: () -> Unit) {
    Column {
        NearleafDoodleDivider(modifier = Modifier.padding(bottom = Nearleaf.geometry.space8))
        BasicText(
            text = stringResource(Res.string.account_delete_link),
            modifier = Modifier
                .heightIn(min = Nearleaf.geometry.controlHeight)
                .clickable(role = Role.Button, onClick = onClick)
                .wrapContentHeight(),
            style = Nearleaf.fonts.control.copy(color = Nearleaf.colors.error),
        )
        SyncText(stringResource(Res.string.account_delete_link_note))
    }
}

/**
 * Muted caption text, shared with other sync screens.
 */
@Composable
internal fun SyncText(text: String, modifier: Modifier = Modifier) {
    BasicText(text, modifier, style = Nearleaf.fonts.caption.copy(color = Nearleaf.colors.muted))
}
