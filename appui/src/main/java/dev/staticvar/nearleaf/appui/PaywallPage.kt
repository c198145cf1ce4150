package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.platform.LocalUriHandler
import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.pro_buy_on_phone
import dev.staticvar.nearleaf.appui.resources.pro_close
import dev.staticvar.nearleaf.appui.resources.pro_create_account
import dev.staticvar.nearleaf.appui.resources.pro_headline
import dev.staticvar.nearleaf.appui.resources.pro_headline_marked_first
import dev.staticvar.nearleaf.appui.resources.pro_headline_marked_second
import dev.staticvar.nearleaf.appui.resources.pro_loading
import dev.staticvar.nearleaf.appui.resources.pro_not_on_sale
import dev.staticvar.nearleaf.appui.resources.pro_privacy
import dev.staticvar.nearleaf.appui.resources.pro_restore
import dev.staticvar.nearleaf.appui.resources.pro_save_tag
import dev.staticvar.nearleaf.appui.resources.pro_sign_in
import dev.staticvar.nearleaf.appui.resources.pro_sign_in_first
import dev.staticvar.nearleaf.appui.resources.pro_terms
import dev.staticvar.nearleaf.appui.resources.pro_try_again
import dev.staticvar.nearleaf.appui.resources.pro_unavailable
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafButton
import dev.staticvar.nearleaf.designsystem.NearleafButtonStyle
import dev.staticvar.nearleaf.designsystem.NearleafGeometry
import dev.staticvar.nearleaf.designsystem.NearleafIconButtonStyle
import dev.staticvar.nearleaf.designsystem.NearleafIcons
import dev.staticvar.nearleaf.designsystem.NearleafPress
import dev.staticvar.nearleaf.designsystem.component.NearleafIconButton
import dev.staticvar.nearleaf.designsystem.component.NearleafProBadge
import org.jetbrains.compose.resources.stringResource

// Corner radius of the plan selector; the options inside round one step tighter.
private val PLAN_RADIUS = NearleafGeometry.space16

/**
 * The Pro page: the offer, a member's view, or a thank-you right after buying.
 */
@Composable
fun PaywallPage(
    sync: SyncController,
    navigation: PageNavigation,
    // Opens an account tab, for signing in or creating an account.
    onAccount: (AccountTab) -> Unit,
) {
    // Set once a purchase's thank-you is due, so the page shows it.
    var bought by rememberSaveable { mutableStateOf(false) }
    val paywall = sync.paywall
    val due = paywall?.thanksDue ?: false
    // Keyed on due, so it runs once each time a thank-you becomes due. bought is saved state, so
    // the thank-you survives recreation after thanked() clears the flag.
    LaunchedEffect(due) {
        if (due) {
            // Set before thanked(), so when due drops back to false the page is already on Thanks.
            bought = true
            sync.paywall!!.thanked()
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Nearleaf.colors.background)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = Nearleaf.geometry.space24, vertical = Nearleaf.geometry.space16),
        verticalArrangement = Arrangement.spacedBy(Nearleaf.geometry.space20),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            // Badge leads and the close sits against the trailing edge.
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // fill = false lets the badge shrink on narrow widths without stretching, so the close
            // button keeps its room.
            NearleafProBadge(Modifier.weight(1f, fill = false))
            NearleafIconButton(
                contentDescription = stringResource(Res.string.pro_close),
                onClick = navigation.back,
                modifier = Modifier.clip(CircleShape),
                style = NearleafIconButtonStyle.Soft,
            ) { color ->
                // The button already carries the close label, so the icon adds no description of
                // its own. Only the tint varies.
                Image(imageVector = NearleafIcons.Close, contentDescription = null, colorFilter = ColorFilter.tint(color))
            }
        }

        val shown = when {
            // Thanks needs both the purchase and the entitlement. If hasPro is false the page
            // falls back to the offer.
            bought && sync.hasPro -> ProShown.Thanks
            sync.hasPro -> ProShown.Member
            else -> ProShown.Offer
        }
        ScreenChange(shown, { it }) {
            Column(
                verticalArrangement = Arrangement.spacedBy(Nearleaf.geometry.space20),
                horizontalAlignment = Alignment.Start,
            ) {
                when (it) {
                    ProShown.Thanks -> ProThankYou(navigation)
                    ProShown.Member -> {
                        // Members get no Restore, only the legal links.
                        ProMember(sync.paywall)
                        // restore = null drops the link while terms and privacy stay.
                        LegalLinks(restore = null)
                    }
                    ProShown.Offer -> Offer(sync, onAccount)
                }
            }
        }
    }
}

@Composable
private fun Offer(sync: SyncController, onAccount: (AccountTab) -> Unit) {
    val paywall = sync.paywall
    val plans = paywall?.state as? PaywallState.Plans
    // The banner shows only when the store's plans carry the same sale.
    val sale = saleFor(sync, false)?.takeIf { it == plans?.sale }

    if (sale != null) SaleBanner(sale)

    ProHeadline(
        stringResource(Res.string.pro_headline),
        listOf(
            stringResource(Res.string.pro_headline_marked_first),
            stringResource(Res.string.pro_headline_marked_second),
        ),
    )

    ProStickers()

    // Order matters. With no store, sign-in alone cannot help, so the storeless text wins over the
    // sign-in prompt.
    if (paywall == null) {
        // No store on this device.
        StorelessPaywall(signedIn = sync.state is AccountState.SignedIn, onAccount = onAccount)
    } else if (sync.state !is AccountState.SignedIn) {
        // A store, but no account to put the entitlement on.
        SignInFirst(onAccount)
    } else {
        StorePaywall(paywall)
    }
    // Restore is offered only once the store has plans.
    val restore = if (paywall?.state is PaywallState.Plans) paywall::restore else null
    LegalLinks(restore)
}

/** No store at all on this device: name the device to buy on, and offer sign-in when signed out. */
@Composable
private fun StorelessPaywall(signedIn: Boolean, onAccount: (AccountTab) -> Unit) {
    // thisDevice() fills the device name into the buy-on-phone text.
    PaywallText(stringResource(Res.string.pro_buy_on_phone, thisDevice()))
    if (!signedIn) {
        NearleafButton(
            text = stringResource(Res.string.pro_sign_in),
            onClick = { onAccount(AccountTab.SignIn) },
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/** A store, but no account to put the entitlement on: name it, and lead with the way to the paywall. */
@Composable
private fun SignInFirst(onAccount: (AccountTab) -> Unit) {
    PaywallText(stringResource(Res.string.pro_sign_in_first))
    NearleafButton(
        text = stringResource(Res.string.pro_sign_in),
        onClick = { onAccount(AccountTab.SignIn) },
        modifier = Modifier.fillMaxWidth(),
    )
    NearleafButton(
        text = stringResource(Res.string.pro_create_account),
        onClick = { onAccount(AccountTab.NewAccount) },
        modifier = Modifier.fillMaxWidth(),
        // Outlined, so it sits beside the primary sign-in without competing with it.
        style = NearleafButtonStyle.Outline,
    )
}

/** The purchase flow proper: the offering, the choice, the button that bills the platform store. */
@Composable
private fun StorePaywall(paywall: Paywall) {
    // Kick the load the buttons below wait on. Keyed on the paywall so re-composition does not re-query.
    LaunchedEffect(paywall) { paywall.load() }
    // state is read during composition, so the page follows each state the load moves through.
    when (val state = paywall.state) {
        PaywallState.Loading -> PaywallText(stringResource(Res.string.pro_loading))

        PaywallState.Unavailable -> {
            PaywallText(stringResource(Res.string.pro_unavailable))
            // Retrying calls load again directly. The effect above is keyed on the paywall and
            // would not run again.
            NearleafButton(
                text = stringResource(Res.string.pro_try_again),
                onClick = paywall::load,
                modifier = Modifier.fillMaxWidth(),
            )
        }

        is PaywallState.Plans -> {
            // PlanChoice must not see an empty list.
            if (state.plans.isEmpty()) PaywallText(stringResource(Res.string.pro_not_on_sale))
            else PlanChoice(state, paywall::buy)
            // The new-subscribers note needs both a sale and plans to attach it to.
            if (state.sale != null && state.plans.isNotEmpty()) {
                PaywallText(newSubscribersOnly(state.plans))
            }
            // Announced politely when it appears.
            state.notice?.let {
                PaywallText(
                    text = it.text(),
                    modifier = Modifier.semantics { liveRegion = LiveRegionMode.Polite },
                )
            }
        }
    }
}

@Composable
private fun PlanChoice(state: PaywallState.Plans, buy: (ProPlan) -> Unit) {
    // The yearly plan is picked first.
    var period by rememberSaveable { mutableStateOf(ProPeriod.Yearly) }
    // Falls back to the first plan when the saved period is not on offer. first() would throw on
    // an empty list, so this is only called with plans present.
    val chosen = state.plans.firstOrNull { it.period == period } ?: state.plans.first()
    val saving = yearlySaving(state.plans)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(PLAN_RADIUS))
            .background(Nearleaf.colors.subtle)
            .padding(Nearleaf.geometry.space4)
            .selectableGroup(),
        horizontalArrangement = Arrangement.spacedBy(Nearleaf.geometry.space4),
        verticalAlignment = Alignment.Top,
    ) {
        state.plans.forEach { plan ->
            val tag = saving?.takeIf { plan.period == ProPeriod.Yearly }
            val label = tag?.let { stringResource(Res.string.pro_save_tag, it) }
            PlanOption(
                plan = plan,
                selected = plan == chosen,
                tag = label,
                onSelect = { period = plan.period },
            )
        }
    }

    // Disabled while a purchase is working, so one tap cannot bill twice.
    NearleafButton(
        text = buyLabel(chosen, state.working),
        onClick = { buy(chosen) },
        modifier = Modifier.fillMaxWidth(),
        enabled = !state.working,
    )

    PaywallText(priceLine(chosen))
}

/**
 * One selectable plan; [tag] carries the yearly saving, if any.
 */
@Composable
private fun RowScope.PlanOption(
    plan: ProPlan,
    selected: Boolean,
    tag: String?,
    onSelect: () -> Unit,
) {
    val colors = Nearleaf.colors
    // Inset by the group's padding so the option's corners follow the outer ones.
    val shape = RoundedCornerShape(PLAN_RADIUS - Nearleaf.geometry.space4)
    // selectable sits before clip, so the press indication is given the shape itself to match the
    // rounded corners.
    Box(
        modifier = Modifier
            .weight(1f)
            .selectable(
                selected = selected,
                interactionSource = null,
                indication = NearleafPress(shape),
                role = Role.RadioButton,
                onClick = onSelect,
            )
            .clip(shape)
            .background(if (selected) colors.surface else colors.subtle)
            .padding(horizontal = Nearleaf.geometry.space16, vertical = Nearleaf.geometry.space12),
    ) {
        Column {
            BasicText(priceLine(plan), style = Nearleaf.fonts.caption.copy(color = colors.text))
            if (tag != null) BasicText(tag, style = Nearleaf.fonts.caption.copy(color = colors.muted))
        }
    }
}

/**
 * Restore (when offered), terms and privacy as fine-print links; the documents open externally.
 */
@Composable
private fun LegalLinks(restore: (() -> Unit)?) {
    val uriHandler = LocalUriHandler.current
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(Nearleaf.geometry.space20, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.Top,
    ) {
        if (restore != null) FinePrint(stringResource(Res.string.pro_restore), restore)
        FinePrint(stringResource(Res.string.pro_terms)) { uriHandler.openUri("https://legal.example/terms") }
        FinePrint(stringResource(Res.string.pro_privacy)) { uriHandler.openUri("https://legal.example/privacy") }
    }
}

/**
 * A legal link: caption text in the muted colour, at least the minimum touch height.
 */
@Composable
private fun FinePrint(text: String, onClick: () -> Unit) {
    // heightIn comes before clickable, so the whole minimum touch height reacts. wrapContentHeight
    // centres the caption inside it.
    BasicText(
        text,
        Modifier
            .heightIn(min = Nearleaf.geometry.minTouch)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = Nearleaf.geometry.space4)
            .wrapContentHeight(),
        style = Nearleaf.fonts.caption.copy(color = Nearleaf.colors.muted),
    )
}

/**
 * One line of paywall prose, full width and centred.
 */
@Composable
private fun PaywallText(text: String, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so full width is always applied on top of it.
    BasicText(
        text,
        modifier.fillMaxWidth(),
        style = Nearleaf.fonts.caption.copy(
            color = Nearleaf.colors.text,
            textAlign = TextAlign.Center,
        ),
    )
}

/**
 * Percent saved by the yearly plan against twelve months of the monthly one, or null when there is
 * nothing to compare.
 */
private fun yearlySaving(plans: List<ProPlan>): Int? {
    val monthly = plans.firstOrNull { it.period == ProPeriod.Monthly }?.price?.amount ?: 0L
    // Without a yearly plan there is nothing to tag.
    val yearly = plans.firstOrNull { it.period == ProPeriod.Yearly }?.price?.amount ?: return null
    val fullYear = monthly * 12
    // A missing monthly plan counts as 0, so this also guards the division below against zero.
    if (fullYear <= 0L) return null
    // Integer division truncates toward zero: monthly 500 and yearly 4800 give a full year of 6000
    // and (1200 × 100) / 6000 = 20. A yearly price at or above twelve months yields nothing, so no
    // tag shows.
    return ((fullYear - yearly) * 100 / fullYear).toInt().takeIf { it > 0 }
}
