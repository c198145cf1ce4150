/*
 * Renders an account summary card in Compose. AccountCard chooses between a tilting pearl
 * treatment for Pro cards and a plain bordered card, then draws the same CardFace inside either.
 * CardFace places the lockup and an optional plan tag at the top, and the account lines and an
 * optional devices label at the bottom, spread over a minimum height. The text extensions at the
 * end turn the card's model types into localized strings. AccountCard joins those same strings
 * into one content description, and CardFace clears its children's semantics so a screen reader
 * hears the card once.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.card_brand
import dev.staticvar.nearleaf.appui.resources.card_brand_pro
import dev.staticvar.nearleaf.appui.resources.card_checking
import dev.staticvar.nearleaf.appui.resources.card_ends
import dev.staticvar.nearleaf.appui.resources.card_not_signed_in
import dev.staticvar.nearleaf.appui.resources.card_plan_free
import dev.staticvar.nearleaf.appui.resources.card_plan_monthly
import dev.staticvar.nearleaf.appui.resources.card_plan_yearly
import dev.staticvar.nearleaf.appui.resources.card_renews
import dev.staticvar.nearleaf.appui.resources.card_sync_off
import dev.staticvar.nearleaf.appui.resources.devices_count_one
import dev.staticvar.nearleaf.appui.resources.devices_count_other
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafColors
import dev.staticvar.nearleaf.designsystem.NearleafIcons
import dev.staticvar.nearleaf.designsystem.NearleafPress
import dev.staticvar.nearleaf.designsystem.NearleafTheme
import dev.staticvar.nearleaf.designsystem.component.NearleafLockup

import org.jetbrains.compose.resources.stringResource

/**
 * The account card. Pro renders as the tilting pearl card in its own ink; everyone else gets a
 * plain bordered card. Both share the same fixed frame, and tapping either calls [onOpen].
 */
@Composable
fun AccountCard(
    card: AccountCardText,
    proColors: NearleafColors,
    onOpen: () -> Unit,
) {
    val shape = RoundedCornerShape(CORNER)
    // Motion is wanted only for Pro cards, and only when Nearleaf.still is off. The same flag
    // gates both the tilt input and the hoverTilt modifier further down.
    val moving = card.pro && !Nearleaf.still
    // The tilt only reads motion while the card is actually on screen.
    var onScreen by remember { mutableStateOf(false) }
    val tilt = rememberTilt(moving && onScreen)
    // Nulls are dropped before joining, in this order: brand, plan, account, note and devices. For
    // example, a Pro yearly card with no note and no devices reads as the pro brand, the
    // lowercased yearly label and the account text, separated by ", ".
    val description = listOfNotNull(
        stringResource(if (card.pro) Res.string.card_brand_pro else Res.string.card_brand),
        card.plan?.label()?.lowercase(),
        card.account.text(),
        card.note?.text()?.replaceFirstChar { it.lowercase() },
        card.devices?.text(),
    ).joinToString(", ")
    // The Box owns the click, the press indication, the surface styling and the single semantics
    // node. The face inside only draws.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .onGloballyPositioned { onScreen = !it.boundsInWindow(clipBounds = true).isEmpty }
            .clickable(
                interactionSource = null,
                indication = NearleafPress(shape),
                role = Role.Button,
                onClick = onOpen,
            )
            .then(
                if (card.pro) {
                    // The pearl receives true when the current background's luminance is under
                    // 0.5, that is, when the surrounding theme is dark.
                    Modifier
                        .then(if (moving) Modifier.hoverTilt(tilt) else Modifier)
                        .pearl(tilt, shape, Nearleaf.colors.background.luminance() < 0.5f)
                } else {
                    // Clipping comes before the background so the fill follows the rounded
                    // corners. The border draws the same shape on top.
                    Modifier
                        .clip(shape)
                        .background(Nearleaf.colors.subtle)
                        .border(Nearleaf.geometry.stroke, Nearleaf.colors.border, shape)
                },
            )
            .semantics { contentDescription = description },
    ) {
        // Inside this theme, Nearleaf.colors resolves to proColors with PearlInk as the text
        // colour. CardFace and its helpers therefore pick up the pearl palette without any extra
        // parameters.
        if (card.pro) {
            // Pro draws its face in the pearl's ink.
            NearleafTheme(
                colors = proColors.copy(text = PearlInk),
                note = Nearleaf.note,
                still = Nearleaf.still,
            ) {
                CardFace(card)
            }
        } else {
            CardFace(card)
        }
    }
}

@Composable
private fun CardFace(card: AccountCardText) {
    // The face's own semantics are cleared and left empty because the enclosing Box already
    // exposes the joined description. Without this, each text would be read a second time.
    Column(
        modifier = Modifier
            .clearAndSetSemantics { }
            .fillMaxWidth()
            .heightIn(min = HEIGHT)
            .padding(horizontal = PADDING_X, vertical = PADDING_Y),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start,
    ) {
        // The lockup takes the room the plan label leaves.
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            NearleafLockup(
                card.pro,
                Modifier.weight(1f),
                !card.pro,
            )
            card.plan?.let { PlanLabel(it.label(), card.pro) }
        }
        // The 24 top padding keeps a minimum gap between the two rows even when SpaceBetween has
        // no spare height to distribute.
        Row(
            modifier = Modifier.padding(top = Nearleaf.geometry.space24),
            horizontalArrangement = Arrangement.spacedBy(Nearleaf.geometry.space12),
            verticalAlignment = Alignment.Bottom,
        ) {
            // Weighting the account column lets the devices label keep its natural width. A long
            // email then ellipsizes on its single line instead of pushing the label off the card.
            AccountLines(card, modifier = Modifier.weight(1f))
            card.devices?.let { DevicesLabel(it, card) }
        }
    }
}

@Composable
private fun AccountLines(
    card: AccountCardText,
    modifier: Modifier,
) {
    val c = Nearleaf.colors
    Column(
        modifier = modifier,
    ) {
        BasicText(
            text = card.account.text(),
            style = Nearleaf.fonts.control.copy(color = c.text),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // The note is shown uppercased. When card.ends is set it uses PearlEnds whatever the plan;
        // otherwise it uses the soft secondary colour.
        card.note?.let {
            BasicText(
                text = it.text().uppercase(),
                style = smallCaps.copy(
                    color = if (card.ends) PearlEnds else c.soft(card.pro),
                ),
            )
        }
    }
}

/** Small-caps plan tag shown beside the lockup. */
@Composable
private fun PlanLabel(
    text: String,
    pro: Boolean,
) {
    val c = Nearleaf.colors
    // The first padding spaces the tag away from the lockup outside its background. The second
    // pads the text inside the tinted rounded tag. Swapping their order would change which gap
    // gets coloured.
    BasicText(
        text = text,
        modifier = Modifier
            .padding(start = Nearleaf.geometry.space8)
            .background(
                color = if (pro) PearlInk.copy(alpha = 0.07f) else c.surface,
                shape = RoundedCornerShape(TAG_CORNER),
            )
            .padding(horizontal = Nearleaf.geometry.space8, vertical = TAG_PADDING),
        style = smallCaps.copy(color = c.soft(pro)),
    )
}

@Composable
private fun DevicesLabel(
    devices: CardDevices,
    card: AccountCardText,
) {
    val c = Nearleaf.colors
    // Signed in shows the devices icon; otherwise the icon of the device in hand.
    val icon = when {
        card.signedIn -> NearleafIcons.Devices
        onComputer -> NearleafIcons.Computer
        else -> NearleafIcons.Phone
    }
    // The icon and the count sit 4 apart and are centred vertically, so the 16 icon lines up with
    // the 13 sp caption.
    Row(
        horizontalArrangement = Arrangement.spacedBy(Nearleaf.geometry.space4),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no description because the face's semantics are cleared and the card's
        // description already includes the devices text.
        Image(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(Nearleaf.geometry.space16),
            colorFilter = ColorFilter.tint(c.soft(card.pro)),
        )
        // The caption font is kept, but its size is pinned to 13 sp, and the text stays on one
        // line.
        BasicText(
            text = devices.text(),
            style = Nearleaf.fonts.caption.copy(color = c.text, fontSize = 13.sp),
            maxLines = 1,
        )
    }
}

@Composable
private fun CardAccount.text(): String = when (this) {
    is CardAccount.Email -> email
    CardAccount.Checking -> stringResource(Res.string.card_checking)
    CardAccount.SignedOut -> stringResource(Res.string.card_not_signed_in)
}

/**
 * Renews and Ends format their day with day.text() and pass it as the string's argument. SyncOff
 * takes no argument.
 */
@Composable
private fun CardNote.text(): String = when (this) {
    CardNote.SyncOff -> stringResource(Res.string.card_sync_off)
    is CardNote.Renews -> stringResource(Res.string.card_renews, day.text())
    is CardNote.Ends -> stringResource(Res.string.card_ends, day.text())
}

@Composable
private fun CardPlan.label(): String = stringResource(
    when (this) {
        CardPlan.Free -> Res.string.card_plan_free
        CardPlan.Yearly -> Res.string.card_plan_yearly
        CardPlan.Monthly -> Res.string.card_plan_monthly
    },
)

/**
 * The resource id that countText returns from the one and other ids is formatted with count as its
 * argument.
 */
@Composable
private fun CardDevices.text(): String = when (this) {
    is CardDevices.Count -> stringResource(
        countText(count, Res.string.devices_count_one, Res.string.devices_count_other),
        count,
    )
    // Only the first character is uppercased, so the phrase from thisDevice() can start a label.
    CardDevices.ThisDevice -> thisDevice().replaceFirstChar { it.uppercase() }
}

/** Secondary text colour: the faded ink on the pearl, the muted colour elsewhere. */
private fun NearleafColors.soft(pro: Boolean): Color =
    if (pro) text.copy(alpha = 0.62f) else muted

/**
 * This is a composable getter, so each read takes the label font from whichever theme is current,
 * including the Pro theme set up in AccountCard.
 */
private val smallCaps: TextStyle
    @Composable get() = Nearleaf.fonts.label.copy(fontSize = 10.sp)

/**
 * The same corner radius feeds the clip, the border, the press indication and the pearl, so all of
 * them share one outline.
 */
private val CORNER = 24.dp
/**
 * This is a minimum height: a taller face grows the card, and SpaceBetween pushes the bottom row
 * down when there is spare room.
 */
private val HEIGHT = 212.dp
private val PADDING_X = 20.dp
private val PADDING_Y = 18.dp
/**
 * The tag corners are smaller than the card's, to suit the tag's small size.
 */
private val TAG_CORNER = 6.dp
private val TAG_PADDING = 3.dp
