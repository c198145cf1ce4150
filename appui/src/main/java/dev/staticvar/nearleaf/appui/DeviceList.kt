/*
 * Renders the signed-in account's device list and the device-limit chooser, both built on the
 * shared DeviceRows list. DevicesPage reads the account state from SyncController, starts a device
 * load once signed in, and then switches between loading placeholders, a retry prompt and the
 * loaded rows. DeviceLimit reuses the same rows with no current device and no confirmation step,
 * so a tap goes straight to replaceDevice. Each row works out a relative last-used label from the
 * system clock. On the devices page, sign-out goes through an inline confirmation whose open row
 * is held in DeviceRows' remembered state.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.ui.text.font.FontStyle
import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.devices_cancel
import dev.staticvar.nearleaf.appui.resources.devices_choose
import dev.staticvar.nearleaf.appui.resources.devices_intro
import dev.staticvar.nearleaf.appui.resources.devices_limit_intro
import dev.staticvar.nearleaf.appui.resources.devices_limit_one
import dev.staticvar.nearleaf.appui.resources.devices_limit_other
import dev.staticvar.nearleaf.appui.resources.devices_load_failed
import dev.staticvar.nearleaf.appui.resources.devices_not_signed_in
import dev.staticvar.nearleaf.appui.resources.devices_of_max_one
import dev.staticvar.nearleaf.appui.resources.devices_of_max_other
import dev.staticvar.nearleaf.appui.resources.devices_sign_out
import dev.staticvar.nearleaf.appui.resources.devices_sign_out_failed
import dev.staticvar.nearleaf.appui.resources.devices_sign_out_question
import dev.staticvar.nearleaf.appui.resources.devices_this_device
import dev.staticvar.nearleaf.appui.resources.devices_try_again
import dev.staticvar.nearleaf.appui.resources.devices_unnamed
import dev.staticvar.nearleaf.appui.resources.devices_used_days
import dev.staticvar.nearleaf.appui.resources.devices_used_months
import dev.staticvar.nearleaf.appui.resources.devices_used_today
import dev.staticvar.nearleaf.appui.resources.devices_used_weeks
import dev.staticvar.nearleaf.appui.resources.devices_used_yesterday
import dev.staticvar.nearleaf.appui.resources.devices_yours
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafButton
import dev.staticvar.nearleaf.designsystem.NearleafButtonStyle
import dev.staticvar.nearleaf.designsystem.component.NearleafSettingsGroup
import dev.staticvar.nearleaf.sync.engine.Device
import dev.staticvar.nearleaf.sync.protocol.DeviceId
import kotlin.time.Clock
import org.jetbrains.compose.resources.stringResource

@Composable
fun DevicesPage(sync: SyncController) {
    val signedIn = sync.state is AccountState.SignedIn
    val devices = sync.devices
    // Keyed on signedIn, so the load runs when the page first composes signed in and again each
    // time signedIn turns true; a change to false restarts the effect without loading.
    LaunchedEffect(signedIn) { if (signedIn) devices.load() }

    SyncText(stringResource(Res.string.devices_intro))

    // The intro above stays visible either way; when signed out, nothing below it is composed,
    // including the device state.
    if (!signedIn) {
        SyncText(stringResource(Res.string.devices_not_signed_in))
        return
    }

    // Bound to s so the Loaded branch can read its devices, current id and notSignedOut flag
    // through the smart cast.
    when (val s = devices.state) {
        DevicesState.Loading -> NearleafSettingsGroup(title = stringResource(Res.string.devices_yours)) { LoadingRows() }
        DevicesState.Failed -> NearleafSettingsGroup(title = stringResource(Res.string.devices_yours)) {
            ErrorText(stringResource(Res.string.devices_load_failed))
            // Retry calls the same devices.load that the effect above uses.
            NearleafButton(
                text = stringResource(Res.string.devices_try_again),
                onClick = devices::load,
                style = NearleafButtonStyle.Outline,
                modifier = Modifier.fillMaxWidth().padding(top = Nearleaf.geometry.space16),
            )
        }
        is DevicesState.Loaded -> NearleafSettingsGroup(
            title = stringResource(
                countText(5, Res.string.devices_of_max_one, Res.string.devices_of_max_other),
                s.devices.size,
                5,
            ),
        ) {
            // The group title is the resource countText picks from 5 and the one/other variants,
            // filled with the device count and 5. The sign-out error shows above the rows only
            // while the loaded state has notSignedOut set.
            if (s.notSignedOut) ErrorText(stringResource(Res.string.devices_sign_out_failed))
            // ask = true routes each tap through the inline confirmation; s.current marks which
            // row is this device, and that row gets the badge and no sign-out link.
            DeviceRows(s.devices, s.current, enabled = true, ask = true, signOut = devices::signOut)
            // The limit note uses the same fixed 5 as the title.
            SyncText(
                stringResource(countText(5, Res.string.devices_limit_one, Res.string.devices_limit_other), 5),
                modifier = Modifier.padding(top = Nearleaf.geometry.space16),
            )
        }
    }
}

/**
 * The list is the limit's own devices and current is null, so every row gets a last-used label and
 * a sign-out link. ask = false makes a tap call replaceDevice with that row's id at once. While
 * limit.working is true, both the links and the cancel button are disabled, so no second choice
 * can be made during a request.
 */
@Composable
fun DeviceLimit(limit: AccountState.DeviceLimit, sync: SyncController) {
    SyncText(stringResource(Res.string.devices_limit_intro))
    NearleafSettingsGroup(title = stringResource(Res.string.devices_choose)) {
        DeviceRows(limit.devices, null, enabled = !limit.working, ask = false, signOut = sync::replaceDevice)
        NearleafButton(
            text = stringResource(Res.string.devices_cancel),
            onClick = sync::dismiss,
            style = NearleafButtonStyle.Outline,
            enabled = !limit.working,
            modifier = Modifier.fillMaxWidth().padding(top = Nearleaf.geometry.space16),
        )
    }
}

/**
 * Shared row list for both screens: current is the id to badge as this device (null for none),
 * enabled gates every sign-out link, and ask chooses between confirming inline and calling signOut
 * directly.
 */
@Composable
private fun DeviceRows(
    devices: List<Device>,
    current: DeviceId?,
    enabled: Boolean,
    ask: Boolean,
    signOut: (DeviceId) -> Unit,
) {
    // Read once per composition, so all rows in one pass measure age against the same instant; the
    // labels change only when this recomposes.
    val now = Clock.System.now()
    // At most one row asks for confirmation at a time.
    var asking by remember { mutableStateOf<DeviceId?>(null) }

    devices.forEach { device ->
        val name = device.name ?: stringResource(Res.string.devices_unnamed)
        Column {
            Row(
                modifier = Modifier.fillMaxWidth()
                    .heightIn(min = Nearleaf.geometry.space48 + Nearleaf.geometry.space16)
                    .padding(vertical = Nearleaf.geometry.space8),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The current device gets no last-used text; a null `used` makes DeviceLabel show
                // the this-device badge instead. Other devices get a bucket by whole days: 0 or
                // less (including a lastUsedAt ahead of the clock) is today, 1 is yesterday, 2–13
                // is days, 14–59 is weeks (20 → 2, 59 → 8) and 60 or more is months (60 → 2, 75 →
                // 2).
                val used = if (current == device.id) null else {
                    // inWholeDays truncates, so 47 hours counts as 1 day and reads yesterday, and
                    // 13 days 23 hours is still 13 and uses the days text.
                    val days = (now - device.lastUsedAt).inWholeDays.toInt()
                    when {
                        days <= 0 -> stringResource(Res.string.devices_used_today)
                        days < 2 -> stringResource(Res.string.devices_used_yesterday)
                        days < 14 -> stringResource(Res.string.devices_used_days, days)
                        days < 60 -> stringResource(Res.string.devices_used_weeks, days / 7)
                        else -> stringResource(Res.string.devices_used_months, days / 30)
                    }
                }
                DeviceLabel(name, unnamed = device.name == null, used = used, modifier = Modifier.weight(1f))
                // Hidden for the current device and for the row whose question is open, where the
                // question's own buttons take its place.
                if (current != device.id && asking != device.id) {
                    SignOutLink(enabled = enabled) {
                        // Setting asking to another id closes any question already open on a
                        // different row, because there is only the one variable.
                        if (ask) asking = device.id else signOut(device.id)
                    }
                }
            }

            // On yes, asking is cleared before signOut is called, so the question closes whatever
            // signOut then does.
            if (asking == device.id) SignOutQuestion(
                name = name,
                onYes = { asking = null; signOut(device.id) },
                onNo = { asking = null },
            )
        }
    }
}

/**
 * unnamed switches the name to italic muted text; a null used shows the this-device badge in place
 * of the last-used line.
 */
@Composable
private fun DeviceLabel(name: String, unnamed: Boolean, used: String?, modifier: Modifier) {
    val colors = Nearleaf.colors
    Column(modifier = modifier) {
        BasicText(
            text = name,
            style = Nearleaf.fonts.control.copy(
                color = if (unnamed) colors.muted else colors.text,
                fontStyle = if (unnamed) FontStyle.Italic else FontStyle.Normal,
            ),
        )
        if (used != null) {
            SyncText(used)
        } else {
            // Modifier order matters here: the top padding sits outside the pill background as a
            // gap, and the horizontal padding inside it widens the pill around the text.
            BasicText(
                text = stringResource(Res.string.devices_this_device),
                modifier = Modifier
                    .padding(top = Nearleaf.geometry.space4)
                    .background(colors.subtle, CircleShape)
                    .padding(horizontal = Nearleaf.geometry.space8),
                style = Nearleaf.fonts.label.copy(color = colors.accent),
            )
        }
    }
}

/**
 * heightIn comes before clickable, so the whole minimum touch height is tappable. The start
 * padding is inside the clickable area too, and wrapContentHeight centres the text within that
 * height.
 */
@Composable
private fun SignOutLink(enabled: Boolean, onClick: () -> Unit) {
    BasicText(
        text = stringResource(Res.string.devices_sign_out),
        modifier = Modifier.heightIn(min = Nearleaf.geometry.minTouch)
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
            .padding(start = Nearleaf.geometry.space12)
            .wrapContentHeight(),
        style = Nearleaf.fonts.control.copy(color = Nearleaf.colors.accent),
    )
}

@Composable
private fun SignOutQuestion(name: String, onYes: () -> Unit, onNo: () -> Unit) {
    Column(
        modifier = Modifier.padding(bottom = Nearleaf.geometry.space12),
        verticalArrangement = Arrangement.spacedBy(Nearleaf.geometry.space12),
    ) {
        // The name inserted here is the row's display name, which is the unnamed fallback text
        // when device.name is null.
        BasicText(
            text = stringResource(Res.string.devices_sign_out_question, name),
            style = Nearleaf.fonts.caption.copy(color = Nearleaf.colors.text),
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(Nearleaf.geometry.space12),
            verticalAlignment = Alignment.Top,
        ) {
            // The danger-styled confirm comes first and the outline cancel second; in DeviceRows,
            // both callbacks clear asking.
            NearleafButton(stringResource(Res.string.devices_sign_out), onYes, style = NearleafButtonStyle.Danger)
            NearleafButton(stringResource(Res.string.devices_cancel), onNo, style = NearleafButtonStyle.Outline)
        }
    }
}

@Composable
private fun LoadingRows() {
    // Two placeholder rows, each with a longer bar over a shorter one at 45% and 28% of the width,
    // echoing the two-line row label.
    repeat(2) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(vertical = Nearleaf.geometry.space16),
            verticalArrangement = Arrangement.spacedBy(Nearleaf.geometry.space8),
        ) {
            LoadingBar(0.45f)
            LoadingBar(0.28f)
        }
    }
}

@Composable
private fun LoadingBar(fraction: Float) {
    // fraction is taken of the width the parent allows, so 0.45f fills 45% of the group's content
    // width.
    Box(
        Modifier
            .fillMaxWidth(fraction)
            .height(Nearleaf.geometry.space12)
            .background(Nearleaf.colors.subtle, RoundedCornerShape(Nearleaf.geometry.space8)),
    )
}

@Composable
private fun ErrorText(text: String) {
    // Shared by the load-failed and sign-out-failed messages, with vertical padding to separate
    // them from the rows and buttons.
    BasicText(
        text = text,
        modifier = Modifier.padding(vertical = Nearleaf.geometry.space8),
        style = Nearleaf.fonts.caption.copy(color = Nearleaf.colors.error),
    )
}
