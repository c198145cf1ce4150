/*
 * Renders the screen a Pro member sees: a headline, a muted body caption, unlocked stickers, a
 * plan card and, when possible, a manage row. ProMember takes an optional Paywall, asks it to
 * reload the subscription whenever the lifecycle resumes, and passes its subscription to
 * planLines. planLines turns tier, period, state and expiry into display strings. PlanCard shows
 * the first string as a headline and the rest as captions. With no Paywall, no subscription or no
 * known field, the card falls back to one account line from resources.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.compose.LifecycleResumeEffect
import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.pro_member_body
import dev.staticvar.nearleaf.appui.resources.pro_member_headline
import dev.staticvar.nearleaf.appui.resources.pro_member_headline_marked
import dev.staticvar.nearleaf.appui.resources.pro_member_manage
import dev.staticvar.nearleaf.appui.resources.pro_member_with_account
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafIcons
import dev.staticvar.nearleaf.designsystem.component.NearleafSettingsRow
import kotlin.time.Clock
import kotlin.time.Instant
import org.jetbrains.compose.resources.stringResource

/**
 * Plan lines for the plan card. Unknown fields drop out, so the card can never say "null".
 * Without a subscription, or when none of its fields is known, the card shows a single account line.
 */
@Composable
private inline fun planLines(
    subscription: ProSubscription?,
    dayOf: (Instant) -> CalendarDay = Instant::localDay,
): List<String> =
    if (subscription != null) {
        // Builds up to three lines in a fixed order: plan, state, then expiry.
        buildList {
            val tier = subscription.tier
            if (tier != null) {
                val period = subscription.period
                add(
                    tier.uppercase() +
                        when {
                            // The period is matched as an ISO-8601 duration code. For example,
                            // tier "pro" with "P1M" gives "PRO · monthly", while an unmatched
                            // period such as "P3M" is appended raw as "PRO · P3M".
                            period == "P1M" -> " · monthly"
                            period == "P1Y" -> " · yearly"
                            // A null period leaves the uppercased tier alone on its line.
                            period != null -> " · $period"
                            else -> ""
                        },
                )
            }
            val state = subscription.state
            if (state != null) {
                // Known state codes get friendly wording, and any other code is shown exactly as
                // received.
                add(
                    when (state) {
                        "active" -> "Active"
                        "trial" -> "Free trial"
                        "grace" -> "Renewal issue — access continues"
                        "revoked" -> "Refunded"
                        "expired" -> "Expired"
                        else -> state
                    },
                )
            }
            // A future expiry is shown as renewing; a past one never is, whatever the state.
            subscription.expiresAt?.let { horizon ->
                val horizonDay = dayOf(horizon)
                // Compares the exact instant, not the day, so an expiry later today still reads
                // "Renews" followed by today's date.
                val verb = if (horizon > Clock.System.now()) "Renews" else "Expired"
                add("$verb ${horizonDay.text()}")
            }
        }.ifEmpty { listOf(stringResource(Res.string.pro_member_with_account)) }
    } else {
        // Uses the same fallback as an empty buildList, so both cases look identical.
        listOf(stringResource(Res.string.pro_member_with_account))
    }

/**
 * The Pro thank-you shown to a Pro member. The subscription is reloaded on every resume,
 * and a manage row is offered when the subscription carries a manage link.
 */
@Composable
internal fun ProMember(paywall: Paywall?) {
    ProHeadline(
        stringResource(Res.string.pro_member_headline),
        listOf(stringResource(Res.string.pro_member_headline_marked)),
    )
    BasicText(
        text = stringResource(Res.string.pro_member_body),
        style = Nearleaf.fonts.caption.copy(color = Nearleaf.colors.muted),
    )

    ProStickers(unlocked = true)
    paywall?.let {
        // The effect is keyed on the paywall, so a different instance restarts it. Nothing needs
        // undoing on pause, hence the empty onPauseOrDispose.
        LifecycleResumeEffect(it) {
            it.loadSubscription()
            onPauseOrDispose {}
        }
    }

    // A null paywall and a null subscription both lead planLines to the single account line.
    val subscription = paywall?.subscription
    PlanCard(planLines(subscription))
    val manage = subscription?.manageUrl
    // The manage row appears only when the subscription carries a manageUrl.
    if (manage != null) {
        // Read during composition because a CompositionLocal cannot be read inside the onClick
        // lambda.
        val uri = LocalUriHandler.current
        NearleafSettingsRow(
            title = stringResource(Res.string.pro_member_manage),
            value = null,
            onClick = { uri.openUri(manage) },
        )
    }
}

// A surface-filled card with a calendar chip beside the plan lines; the first line is
// the headline, the rest are captions.
@Composable
private fun PlanCard(lines: List<String>) {
    val colors = Nearleaf.colors
    val geometry = Nearleaf.geometry
    // mergeDescendants lets accessibility services announce the icon and all lines as one element.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.surface, RoundedCornerShape(geometry.space16))
            .padding(geometry.space16)
            .semantics(mergeDescendants = true) {},
        horizontalArrangement = Arrangement.spacedBy(geometry.space12),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Decorative only, so contentDescription is null and only the text is announced.
        Image(
            NearleafIcons.Calendar,
            contentDescription = null,
            modifier = Modifier
                .background(colors.subtle, RoundedCornerShape(geometry.space8))
                .padding(geometry.space8)
                .size(geometry.space16),
            colorFilter = ColorFilter.tint(colors.text),
        )
        Column {
            // first() throws on an empty list. planLines always returns at least one line, so this
            // holds for the one caller.
            BasicText(lines.first(), style = Nearleaf.fonts.control.copy(color = colors.text))
            // With a single line, drop(1) is empty and no captions are drawn.
            lines.drop(1).forEach {
                BasicText(it, style = Nearleaf.fonts.caption.copy(color = colors.muted))
            }
        }
    }
}
