/*
 * Shows a sync-status icon button that opens an explanatory sheet when tapped. A remembered flag
 * drives this: the button's click sets it, the sheet is composed only while it is true, and the
 * sheet's dismiss callback clears it. The button's accessibility description combines the style's
 * label with what that style means for the given page.
 */
package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.resources.Res
import dev.staticvar.nearleaf.designsystem.resources.sync_indicator_description
import org.jetbrains.compose.resources.stringResource

/**
 * A sync status icon button. Tapping it opens [NearleafSyncSheet], which explains [state] for
 * [page]; dismissing the sheet closes it again.
 */
@Composable
public fun NearleafSyncIndicator(
    state: NearleafSyncIndicatorStyle,
    modifier: Modifier = Modifier,
    page: NearleafSyncPage? = NearleafSyncPage.Note,
) {
    // This flag is kept with plain remember, so it is not saved across configuration changes.
    var explained by remember { mutableStateOf(false) }
    Box(modifier, contentAlignment = Alignment.TopStart) {
        NearleafIconButton(
            contentDescription = stringResource(
                Res.string.sync_indicator_description,
                state.label,
                state.means(page),
            ),
            onClick = { explained = true },
            modifier = Modifier.size(Nearleaf.geometry.minTouch),
        ) {
            NearleafSyncState(state)
        }
        if (explained) {
            // A null page falls back to Note for the sheet, while the description above passes
            // null straight to means.
            NearleafSyncSheet(current = state, page = page ?: NearleafSyncPage.Note, onDismiss = { explained = false })
        }
    }
}
