/*
 * Builds the account section of settings in Compose. AccountSummary reads the sync controller's
 * account state and the page sync indicators, then decides whether the status lines and the Pro
 * offer show before it lays out the account rows. Once the account is signed in, the device list
 * loads, and its loaded count feeds the Devices row, the account sentence and the sale coupon.
 * Status lines take one of two shapes: a single tappable line for the note alone, or a bordered
 * card with one row per page. Each line or row opens an explanation sheet from its own remembered
 * flag.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextDecoration

import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.status_local_only
import dev.staticvar.nearleaf.appui.resources.status_not_saved
import dev.staticvar.nearleaf.appui.resources.status_offline
import dev.staticvar.nearleaf.appui.resources.status_synced
import dev.staticvar.nearleaf.appui.resources.status_syncing
import dev.staticvar.nearleaf.appui.resources.status_typing
import dev.staticvar.nearleaf.appui.resources.status_update_needed
import dev.staticvar.nearleaf.appui.resources.summary_account
import dev.staticvar.nearleaf.appui.resources.summary_get_pro
import dev.staticvar.nearleaf.appui.resources.summary_sign_in
import dev.staticvar.nearleaf.appui.resources.summary_signed_in
import dev.staticvar.nearleaf.appui.resources.sync_page_drawing
import dev.staticvar.nearleaf.appui.resources.sync_page_note
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafButton
import dev.staticvar.nearleaf.designsystem.component.NearleafDoodleDivider
import dev.staticvar.nearleaf.designsystem.component.NearleafSettingsGroup
import dev.staticvar.nearleaf.designsystem.component.NearleafSettingsRow
import dev.staticvar.nearleaf.designsystem.component.NearleafSyncIndicatorStyle
import dev.staticvar.nearleaf.designsystem.component.NearleafSyncPage
import dev.staticvar.nearleaf.designsystem.component.NearleafSyncSheet
import dev.staticvar.nearleaf.designsystem.component.NearleafSyncState

import org.jetbrains.compose.resources.stringResource

/**
 * Settings' account group: the sync status lines, the Pro offer and the
 * account rows.
 */
@Composable
internal fun AccountSummary(
    sync: SyncController,
    states: SyncStates,
    pro: Boolean,
    onPage: (AppPage) -> Unit,
    onAccount: (AccountTab, AppPage) -> Unit,
) {
    // The account state is read once per composition, and every branch below uses this same value.
    val state = sync.state
    val signedIn = state is AccountState.SignedIn
    // The effect restarts whenever signedIn changes, so the devices load each time the account
    // becomes signed in. When the account becomes signed out, the effect restarts but the check
    // skips the load.
    LaunchedEffect(signedIn) {
        if (signedIn) sync.devices.load()
    }
    // Sync is on offer when signed out, or signed in with sync off.
    val offered = !signedIn || sync.syncOff
    // With sync on offer, the status lines only show when a page is not saved.
    val keep = NearleafSyncIndicatorStyle.NotSaved
    // Example: signed out, with the note Synced and no drawing open, both comparisons hold, so the
    // lines are hidden. If the note is NotSaved, they show. When sync is not on offer, the lines
    // always show.
    val statusHidden = offered && states.note != keep && states.drawing != keep
    if (!statusHidden) SyncStatusLines(states)
    // Only AccountState.Loading counts as unknown, so a signed-out state is known.
    val known = state != AccountState.Loading
    // Signed out, getting Pro starts with creating an account.
    val getPro = {
        if (!signedIn && known) onAccount(AccountTab.NewAccount, AppPage.Pro) else onPage(AppPage.Pro)
    }
    // The result of saleFor chooses between the coupon and the Get Pro button. The offered flag
    // decides whether the account sentence is built at all.
    ProOffer(sync, saleFor(sync, pro), offered, onPage, getPro)
    // The account group waits until the account state is known.
    if (!known) return
    NearleafSettingsGroup(title = stringResource(Res.string.summary_account)) {
        if (signedIn) {
            // The value is null until the devices reach Loaded, so the row shows no count before
            // then.
            NearleafSettingsRow(
                title = AppPage.Devices.title,
                value = signedInDevices(sync.devices.state),
                onClick = { onPage(AppPage.Devices) },
            )
            NearleafSettingsRow(title = AppPage.Sync.title, value = null, onClick = { onPage(AppPage.Sync) })
        } else {
            // Signing in passes AppPage.Settings as the second argument, while getPro passes
            // AppPage.Pro.
            NearleafSettingsRow(
                title = stringResource(Res.string.summary_sign_in),
                value = null,
                onClick = { onAccount(AccountTab.SignIn, AppPage.Settings) },
            )
        }
        GroupDoodle()
    }
}

/**
 * The account sentence when sync is on offer, then the sale coupon or a Get Pro
 * button. Shows nothing when sync is not on offer and there is no sale.
 */
@Composable
private fun ProOffer(
    sync: SyncController,
    sale: ProSale?,
    offered: Boolean,
    onPage: (AppPage) -> Unit,
    getPro: () -> Unit,
) {
    // When sync is on offer but there is no sale, the section still shows the sentence and the Get
    // Pro button.
    if (!offered && sale == null) return
    val words =
        if (offered) {
            // The device count is null until the devices have loaded, and accountSentence receives
            // it as it is.
            accountSentence(sync.state, sync.devices.count, thisDevice())
        } else {
            null
        }
    Column(
        verticalArrangement = Arrangement.spacedBy(Nearleaf.geometry.space16),
        horizontalAlignment = Alignment.Start,
    ) {
        // A null or empty sentence is skipped, so the column can hold only the coupon or only the
        // button.
        if (!words.isNullOrEmpty()) AccountSentence(words, onPage)
        if (sale != null) {
            SaleCoupon(sale, sync.devices.count, getPro)
        } else {
            NearleafButton(
                text = stringResource(Res.string.summary_get_pro),
                onClick = getPro,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/** The number of loaded devices, or null until they have loaded. */
internal val DevicesController.count: Int?
    get() = (state as? DevicesState.Loaded)?.devices?.size

/** The signed-in device count as text, or null until devices have loaded. */
@Composable
internal fun signedInDevices(state: DevicesState): String? =
    (state as? DevicesState.Loaded)?.devices?.size?.let { stringResource(Res.string.summary_signed_in, it) }

/** The note's sync indicator, and the drawing's when a drawing is open. */
@Composable
internal fun NearleafClient.syncStates(): SyncStates =
    SyncStates(
        note = syncIndicator,
        drawing = if (drawing == null) null else drawingSyncIndicator(),
    )

/** One status line for the note alone, or a row each for the note and the drawing. */
@Composable
internal fun SyncStatusLines(states: SyncStates) {
    // The run block is inline, so the return exits SyncStatusLines itself. With no drawing, only
    // the single line is drawn and the card is never built.
    val drawing =
        states.drawing
            ?: run {
                SyncStatusLine(states.note)
                return
            }
    val colors = Nearleaf.colors
    // One shape is shared by the background and the border, so their corners match.
    val lineShape = RoundedCornerShape(Nearleaf.geometry.space16)
    // Modifier order matters here. The vertical padding sits outside the background, so it spaces
    // the card from its neighbours, while the horizontal padding sits inside the border, so it
    // insets the rows.
    Column(
        modifier =
            Modifier.padding(vertical = Nearleaf.geometry.space12)
                .fillMaxWidth()
                .background(colors.surface, lineShape)
                .border(Nearleaf.geometry.stroke, colors.border, lineShape)
                .padding(horizontal = Nearleaf.geometry.space16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SyncRow(states.note, NearleafSyncPage.Note)
        // A divider one stroke high, in the border color, separates the note row from the drawing
        // row.
        Box(
            Modifier.fillMaxWidth()
                .height(Nearleaf.geometry.stroke)
                .background(colors.border)
        )
        SyncRow(drawing, NearleafSyncPage.Drawing)
    }
}

@Composable
private fun SyncStatusLine(state: NearleafSyncIndicatorStyle) {
    // The flag is remembered per line. A tap sets it, and the sheet's dismiss callback clears it.
    var explained by remember { mutableStateOf(false) }
    Box {
        Row(
            modifier =
                Modifier.heightIn(min = Nearleaf.geometry.minTouch)
                    .clickable(role = Role.Button) { explained = true },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(Nearleaf.geometry.space8),
        ) {
            NearleafSyncState(state)
            SyncText(statusLine(state))
        }
        // The sheet is composed inside the same Box only while the flag is set.
        if (explained) NearleafSyncSheet(state) { explained = false }
    }
}

@Composable
private fun SyncRow(
    state: NearleafSyncIndicatorStyle,
    page: NearleafSyncPage,
) {
    // Each row keeps its own flag, so the note sheet and the drawing sheet open independently.
    var explained by remember { mutableStateOf(false) }
    Box {
        // SpaceBetween puts the page name at the start and the indicator at the end. When the
        // width is too narrow for both, the indicator wraps to a second line with a space4 gap.
        FlowRow(
            modifier =
                Modifier.fillMaxWidth()
                    .heightIn(min = Nearleaf.geometry.controlHeight)
                    .clickable(role = Role.Button) { explained = true },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalArrangement = Arrangement.spacedBy(Nearleaf.geometry.space4, Alignment.CenterVertically),
            itemVerticalAlignment = Alignment.CenterVertically,
        ) {
            BasicText(
                text = stringResource(
                    when (page) {
                        NearleafSyncPage.Note -> Res.string.sync_page_note
                        NearleafSyncPage.Drawing -> Res.string.sync_page_drawing
                    },
                ),
                style = Nearleaf.fonts.control.copy(color = Nearleaf.colors.text),
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                NearleafSyncState(state)
                // Rows use the style's own label, while the single line uses the longer text from
                // statusLine.
                SyncText(state.label)
            }
        }
        // Unlike the single line, the sheet here also receives the page.
        if (explained) NearleafSyncSheet(state, page) { explained = false }
    }
}

/**
 * This when is an expression with no else branch, so it compiles only while it covers every
 * indicator style.
 */
@Composable
private fun statusLine(state: NearleafSyncIndicatorStyle): String =
    stringResource(
        when (state) {
            NearleafSyncIndicatorStyle.LocalOnly -> Res.string.status_local_only
            NearleafSyncIndicatorStyle.Synced -> Res.string.status_synced
            NearleafSyncIndicatorStyle.Typing -> Res.string.status_typing
            NearleafSyncIndicatorStyle.Syncing -> Res.string.status_syncing
            NearleafSyncIndicatorStyle.Offline -> Res.string.status_offline
            NearleafSyncIndicatorStyle.UpdateNeeded -> Res.string.status_update_needed
            NearleafSyncIndicatorStyle.NotSaved -> Res.string.status_not_saved
        },
    )

/** A headline in the title font and the text color. */
@Composable
internal fun AccountTitle(text: String) {
    BasicText(text = text, style = Nearleaf.fonts.title.copy(color = Nearleaf.colors.text))
}

/** Underlined accent text that acts as a button. */
@Composable
internal fun TextLink(
    text: String,
    onClick: () -> Unit,
) {
    // The minimum touch height, followed by wrapContentHeight, keeps the tap target large and
    // centers the text vertically within it.
    BasicText(
        text = text,
        modifier =
            Modifier.heightIn(min = Nearleaf.geometry.minTouch)
                .clickable(role = Role.Button, onClick = onClick)
                .wrapContentHeight(),
        style = Nearleaf.fonts.control.copy(color = Nearleaf.colors.accent, textDecoration = TextDecoration.Underline),
    )
}

/** The doodle divider that closes a settings group. */
@Composable
internal fun GroupDoodle() {
    // The top padding separates the divider from the group's last row.
    NearleafDoodleDivider(modifier = Modifier.padding(top = Nearleaf.geometry.space12))
}
