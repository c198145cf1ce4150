package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.resources.Res
import dev.staticvar.nearleaf.designsystem.resources.sync_sheet_now
import dev.staticvar.nearleaf.designsystem.resources.sync_sheet_title
import org.jetbrains.compose.resources.stringResource

/**
 * A bottom sheet that lists the sync-indicator vocabulary: each row shows a
 * [NearleafSyncState] mark, then the state name in the control role with a quiet `now`
 * label if it is the current state, and a one-line plain-language meaning in the caption role.
 *
 * The rows come from the states of [page], which orders and selects the vocabulary
 * for the page it teaches.
 */
@Composable
fun NearleafSyncSheet(
    current: NearleafSyncIndicatorStyle,
    page: NearleafSyncPage = NearleafSyncPage.Note,
    onDismiss: () -> Unit,
) {
    NearleafBottomSheet(title = stringResource(Res.string.sync_sheet_title), onDismiss = onDismiss) {
        // A row is marked only when its state equals current, so a current state missing from
        // page.states leaves every row unmarked, and a state listed twice is marked twice.
        page.states.forEach { state -> SyncStateRow(state = state, page = page, now = state == current) }
    }
}

@Composable
private fun SyncStateRow(state: NearleafSyncIndicatorStyle, page: NearleafSyncPage, now: Boolean) {
    val colors = Nearleaf.colors
    val fonts = Nearleaf.fonts

    // Top alignment keeps the mark level with the name when the meaning wraps onto several lines.
    Row(
        // One merged semantics node per row: the mark, name, and meaning read as a single unit.
        modifier = Modifier.semantics(mergeDescendants = true) {},
        horizontalArrangement = Arrangement.spacedBy(Nearleaf.geometry.space12),
        verticalAlignment = Alignment.Top,
    ) {
        NearleafSyncState(state)
        // Weight 1f gives the text column all the width left after the mark, so long meanings wrap
        // there instead of widening the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(Nearleaf.geometry.space8),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The current state's name takes the full text colour and every other name stays
                // muted, so the current row stands out even apart from the label.
                BasicText(
                    text = state.label,
                    style = fonts.control.copy(color = if (now) colors.text else colors.muted),
                )
                if (now) {
                    BasicText(
                        text = stringResource(Res.string.sync_sheet_now),
                        style = fonts.label.copy(color = colors.accent),
                    )
                }
            }
            BasicText(
                // The plain meaning of the state on this page.
                text = state.means(page),
                style = fonts.caption.copy(color = colors.muted),
            )
        }
    }
}
