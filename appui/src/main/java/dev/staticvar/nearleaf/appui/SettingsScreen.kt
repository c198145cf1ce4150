/*
 * Builds the settings area of the app: one entry point picks which settings page to draw for the
 * current AppPage, and the other functions draw those pages. SettingsScreen keeps two saved
 * states, the account tab and the page to return to after the account page, and sets both before
 * it opens the Sync page. Each shown page keeps the navigation it had when it was last current.
 * SettingsPage gives most pages a scrolling column with a header, and PageContent fills it in. The
 * help sections are stored as composable lambda values.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.compose.LifecycleResumeEffect

import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.appearance_save_failed
import dev.staticvar.nearleaf.appui.resources.help_feedback_title
import dev.staticvar.nearleaf.appui.resources.help_search_body
import dev.staticvar.nearleaf.appui.resources.help_search_title
import dev.staticvar.nearleaf.appui.resources.help_write_saves
import dev.staticvar.nearleaf.appui.resources.help_write_tap
import dev.staticvar.nearleaf.appui.resources.help_write_title
import dev.staticvar.nearleaf.appui.resources.settings_appearance
import dev.staticvar.nearleaf.appui.resources.settings_appearance_value
import dev.staticvar.nearleaf.appui.resources.settings_group_app
import dev.staticvar.nearleaf.appui.resources.settings_quit
import dev.staticvar.nearleaf.appui.resources.settings_this_device
import dev.staticvar.nearleaf.appui.resources.settings_version
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafButton
import dev.staticvar.nearleaf.designsystem.NearleafButtonStyle
import dev.staticvar.nearleaf.designsystem.component.NearleafPageHeader
import dev.staticvar.nearleaf.designsystem.component.NearleafSection
import dev.staticvar.nearleaf.designsystem.component.NearleafSettingsGroup
import dev.staticvar.nearleaf.designsystem.component.NearleafSettingsRow

import org.jetbrains.compose.resources.stringResource

/**
 * The Settings tab: an account card, grouped settings, and the pages they open.
 */
@Composable
fun SettingsScreen(client: NearleafClient, page: AppPage, navigation: PageNavigation, onQuit: (() -> Unit)? = null) {
    // Which account tab to open, and where to return after the account page.
    val accountTab = rememberSaveable { mutableStateOf(AccountTab.SignIn) }
    val afterAccount = rememberSaveable { mutableStateOf(AppPage.Settings) }
    // This effect resets the return page to Settings whenever the page is not Sync, so only an
    // openAccount call made just before opening Sync can change it. For example, openAccount(tab,
    // AppPage.Pro) sets it to Pro and opens Sync, and the value stays Pro until the user leaves
    // Sync.
    LaunchedEffect(page) { if (page != AppPage.Sync) afterAccount.value = AppPage.Settings }
    // Hoisted list scroll so leaving Settings and returning to it lands where it was left.
    val settingsScroll = rememberScrollState()

    // The content is called with a shown page that can differ from the current page, which is why
    // the code below compares shown with page.
    ScreenChange(page, { it }) { shown ->
        val last = remember { LastNavigation(navigation) }
        // SideEffect runs only after a composition succeeds, and only while this page is current.
        // A page that is no longer current therefore keeps the navigation it last had, rather than
        // using the new page's navigation.
        if (shown == page) SideEffect { last.navigation = navigation }
        val opened = if (shown == page) navigation else last.navigation
        // Both saved states are written before Sync opens, so AccountPage reads the new tab and
        // return page on its first composition.
        val openAccount = { tab: AccountTab, after: AppPage ->
            accountTab.value = tab
            afterAccount.value = after
            opened.open(AppPage.Sync)
        }
        when (shown) {
            // Pro passes itself as the return page, so leaving the account page goes back to the
            // paywall.
            AppPage.Pro -> PaywallPage(client.sync, opened) { tab -> openAccount(tab, AppPage.Pro) }
            // The account page gets the tab state itself, so it can switch tabs. It gets only the
            // current value of the return page.
            AppPage.Sync -> AccountPage(
                client.sync,
                client.deviceNote,
                accountTab,
                afterAccount.value,
                opened,
                client.syncStates().drawing,
            )
            AppPage.DeveloperNote -> DeveloperNotePage(opened)
            AppPage.Appearance -> AppearancePage(client, opened)
            // Only Settings uses the hoisted scroll. Other pages use SettingsPage's default state,
            // which is remembered only while that page stays composed.
            AppPage.Settings -> SettingsPage(shown.title, opened, scroll = settingsScroll) {
                PageContent(client, shown, openAccount, opened)
                // Quit and the version line are added only at the end of the main Settings list.
                SettingsEnd(onQuit)
            }
            else -> SettingsPage(shown.title, opened) {
                PageContent(client, shown, openAccount, opened)
            }
        }
    }
}

/**
 * The padding comes after verticalScroll in the modifier chain, so it scrolls with the content.
 * The header always comes first, and all children are spaced space24 apart.
 */
@Composable
fun SettingsPage(
    title: String,
    navigation: PageNavigation,
    scroll: ScrollState = rememberScrollState(),
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        Modifier
            .fillMaxSize()
            .background(Nearleaf.colors.background)
            .verticalScroll(scroll)
            .padding(horizontal = Nearleaf.geometry.space24, vertical = Nearleaf.geometry.space16),
        verticalArrangement = Arrangement.spacedBy(Nearleaf.geometry.space24),
    ) {
        NearleafPageHeader(
            navigation.backLabel,
            title,
            navigation.back,
        )
        content()
    }
}

/**
 * Chooses the body that goes under the page header. Pages that SettingsScreen draws on its own add
 * nothing here.
 */
@Composable
private fun PageContent(
    client: NearleafClient,
    page: AppPage,
    openAccount: (AccountTab, AppPage) -> Unit,
    navigation: PageNavigation,
) {
    val sync = client.sync
    val onPage = navigation.open
    when (page) {
        AppPage.Settings -> SettingsOverview(client, openAccount, onPage, navigation.appearance)
        AppPage.Devices -> DevicesPage(sync)
        AppPage.DeleteAccount -> DeleteAccountPage(sync)
        AppPage.Help -> HelpInformation()
        AppPage.About -> AboutInformation()
        AppPage.Pro,
        AppPage.Sync,
        AppPage.DeveloperNote,
        AppPage.Appearance,
        AppPage.Note,
            -> Unit // Rendered by SettingsScreen itself.
    }
}

@Composable
private fun SettingsOverview(
    client: NearleafClient,
    openAccount: (AccountTab, AppPage) -> Unit,
    onPage: (AppPage) -> Unit,
    onAppearance: () -> Unit,
) {
    // Opening Settings marks the current sale, if any, as seen.
    val sale = saleFor(client.sync, client.pro)
    // Keyed on sale, so this runs again only when the current sale changes. A null sale records
    // nothing.
    LaunchedEffect(sale) { sale?.let(client.seenSale::saw) }
    // Tapping the account card always opens the Pro page.
    SettingsAccountCard(client) { onPage(AppPage.Pro) }
    AccountSummary(client.sync, client.syncStates(), client.pro, onPage, openAccount)
    val shown = client.appearance.shown
    NearleafSettingsGroup(stringResource(Res.string.settings_this_device)) {
        // A tap opens the Appearance page; the value names the style and color.
        NearleafSettingsRow(
            stringResource(Res.string.settings_appearance),
            stringResource(
                Res.string.settings_appearance_value,
                shown.style.label,
                shown.color.label,
            ),
            onAppearance,
        )
        // The error line shows only while the last appearance save is marked as failed.
        if (client.appearance.saveFailed) {
            InformationText(
                stringResource(Res.string.appearance_save_failed),
                modifier = Modifier.padding(top = Nearleaf.geometry.space8),
            )
        }
        // These rows show only when the client supplies the matching object, and each row gets
        // that object.
        client.drawingPage?.let { DrawingBoardRow(it) }
        client.drawing?.let { DrawWithFingerRow(it) }
        client.startAtLogin?.let { StartAtLoginRows(it) }
        GroupDoodle()
    }
    // Updates appears only where the client provides it.
    NearleafSettingsGroup(stringResource(Res.string.settings_group_app)) {
        NearleafSettingsRow(AppPage.Help.title, null, { onPage(AppPage.Help) })
        NearleafSettingsRow(AppPage.About.title, null, { onPage(AppPage.About) })
        DeveloperNoteRow { onPage(AppPage.DeveloperNote) }
        client.updates?.let { UpdateRow(it) }
    }
}

/** The end of the settings list: Quit, when the host provides it, then the version line. */
@Composable
private fun SettingsEnd(onQuit: (() -> Unit)?) {
    // No button is drawn when the host passes null for onQuit.
    onQuit?.let {
        NearleafButton(
            stringResource(Res.string.settings_quit),
            it,
            style = NearleafButtonStyle.Quiet,
        )
    }

    // The two literals are passed as the format arguments of the version string.
    BasicText(
        text = stringResource(Res.string.settings_version, "1.1.0", "8"),
        modifier = Modifier.fillMaxWidth(),
        style = Nearleaf.fonts.caption.copy(
            color = Nearleaf.colors.muted,
            textAlign = TextAlign.Center,
        ),
    )
}

@Composable
private fun SettingsAccountCard(client: NearleafClient, onOpen: () -> Unit) {
    val sync = client.sync
    val paywall = sync.paywall
    // While both conditions hold, the subscription loads again each time the lifecycle resumes.
    // There is nothing to undo on pause, so the pause handler is empty.
    if (client.pro && paywall != null) {
        LifecycleResumeEffect(paywall) {
            paywall.loadSubscription()
            onPauseOrDispose {}
        }
    }
    // Three states: true for a Pro client; null when the account is signed in with sync on but the
    // client is not Pro; false otherwise. For example, a signed-in account with syncOff set gives
    // false.
    val pro = when {
        client.pro -> true
        sync.state is AccountState.SignedIn && !sync.syncOff -> null
        else -> false
    }
    // The card text is built from the account state, this pro value, the subscription (null when
    // there is no paywall) and the device count.
    AccountCard(
        accountCardText(sync.state, pro, paywall?.subscription, sync.devices.count),
        appColors(client.appearance.shown.color, false),
        onOpen,
    )
}

/**
 * Help, as its own page: writing, search, and feedback sections.
 */
@Composable
private fun HelpInformation() {
    NearleafSection(stringResource(Res.string.help_write_title)) { helpWrite() }
    NearleafSection(stringResource(Res.string.help_search_title)) { helpSearch() }
    NearleafSection(stringResource(Res.string.help_feedback_title)) { feedbackForm() }
}

/**
 * Muted caption text, used for help text and for the appearance save error.
 */
@Composable
fun InformationText(text: String, modifier: Modifier = Modifier) {
    BasicText(
        text,
        modifier,
        style = Nearleaf.fonts.caption.copy(color = Nearleaf.colors.muted),
    )
}

/**
 * These lambda values are passed to NearleafSection as section bodies. Being internal, they can be
 * used outside this file within the module.
 */
internal val helpWrite: @Composable () -> Unit =
    {
        InformationText(text = stringResource(Res.string.help_write_tap))
        InformationText(text = stringResource(Res.string.help_write_saves))
    }

internal val helpSearch: @Composable () -> Unit =
    {
        InformationText(text = stringResource(Res.string.help_search_body))
    }

internal val feedbackForm: @Composable () -> Unit =
    {
        FeedbackForm()
    }
