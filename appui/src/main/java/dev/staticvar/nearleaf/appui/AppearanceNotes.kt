/*
 * Renders the short notes under the appearance options, reading flags from the
 * AppearanceController it is given. ProAndNotes shows a rounded, bordered card with the Pro offer
 * and its link only to users without Pro. It then always adds the option notes. Those notes show a
 * save-failure message only while saveFailed is set, followed by the not-synced note in every
 * case.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.appearance_not_synced
import dev.staticvar.nearleaf.appui.resources.appearance_pro_offer
import dev.staticvar.nearleaf.appui.resources.appearance_save_failed
import dev.staticvar.nearleaf.appui.resources.appearance_see_pro
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafGeometry
import org.jetbrains.compose.resources.stringResource

@Composable
fun OptionNotes(appearance: AppearanceController) {
    // The failure text carries the Announced modifier, so accessibility services read it out when
    // it appears without interrupting current speech.
    if (appearance.saveFailed) InformationText(stringResource(Res.string.appearance_save_failed), Announced)
    InformationText(stringResource(Res.string.appearance_not_synced))
}

@Composable
fun ProAndNotes(appearance: AppearanceController, onPro: () -> Unit) {
    // Pro users see no offer card, only the notes below it.
    if (!appearance.pro) {
        val shape = RoundedCornerShape(NearleafGeometry.space16)
        Column(
            Modifier.padding(top = NearleafGeometry.space8).fillMaxWidth()
                .clip(shape).background(Nearleaf.colors.surface)
                .border(NearleafGeometry.stroke, Nearleaf.colors.border, shape)
                .padding(NearleafGeometry.space16),
            verticalArrangement = Arrangement.spacedBy(NearleafGeometry.space8),
        ) { ProOffer(onPro) }
    }
    // Runs whether or not the card was shown.
    OptionNotes(appearance)
}

@Composable
fun ProOffer(onPro: () -> Unit) {
    InformationText(stringResource(Res.string.appearance_pro_offer))
    TextLink(stringResource(Res.string.appearance_see_pro), onPro)
}

/**
 * Draws nothing but a fill in the border colour, so its size and shape come entirely from the
 * modifier the caller passes.
 */
@Composable
fun Rule(modifier: Modifier) = Box(modifier.background(Nearleaf.colors.border))

/**
 * A polite live region queues the announcement after whatever is being spoken.
 */
private val Announced = Modifier.semantics { liveRegion = LiveRegionMode.Polite }
