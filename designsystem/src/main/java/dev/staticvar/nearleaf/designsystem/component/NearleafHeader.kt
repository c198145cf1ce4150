package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafGeometry

/**
 * The in-app utility header: a full-width row holding the lockup and the
 * sync indicator.
 * - height is the brand line height plus space12 above and below
 * - space16 leading inset
 * - space12 trailing inset
 */
@Composable
fun NearleafHeader(
    syncStyle: NearleafSyncIndicatorStyle,
    modifier: Modifier = Modifier,
    pro: Boolean = false,
    page: NearleafSyncPage? = NearleafSyncPage.Note,
) {
    // The brand line height is a text unit, so converting it through the current density makes the
    // header grow with the user's font scale.
    val density = LocalDensity.current
    val line = with(density) { Nearleaf.fonts.brand.lineHeight.toDp() }
    // Height is the converted line height plus space12 above and below it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(line + NearleafGeometry.space12 * 2f)
            .padding(
                start = NearleafGeometry.space16,
                end = NearleafGeometry.space12,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f gives the lockup all width the indicator leaves, which pushes the indicator to
        // the trailing edge.
        NearleafLockup(
            pro,
            modifier = Modifier.weight(1f),
        )
        NearleafSyncIndicator(state = syncStyle, page = page)
    }
}
