package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafColors
import dev.staticvar.nearleaf.designsystem.resources.Res
import dev.staticvar.nearleaf.designsystem.resources.sync_local_only_drawing_means
import dev.staticvar.nearleaf.designsystem.resources.sync_local_only_label
import dev.staticvar.nearleaf.designsystem.resources.sync_local_only_means
import dev.staticvar.nearleaf.designsystem.resources.sync_not_saved_drawing_means
import dev.staticvar.nearleaf.designsystem.resources.sync_not_saved_label
import dev.staticvar.nearleaf.designsystem.resources.sync_not_saved_means
import dev.staticvar.nearleaf.designsystem.resources.sync_offline_label
import dev.staticvar.nearleaf.designsystem.resources.sync_offline_means
import dev.staticvar.nearleaf.designsystem.resources.sync_synced_drawing_means
import dev.staticvar.nearleaf.designsystem.resources.sync_synced_label
import dev.staticvar.nearleaf.designsystem.resources.sync_synced_means
import dev.staticvar.nearleaf.designsystem.resources.sync_syncing_label
import dev.staticvar.nearleaf.designsystem.resources.sync_syncing_means
import dev.staticvar.nearleaf.designsystem.resources.sync_typing_label
import dev.staticvar.nearleaf.designsystem.resources.sync_typing_means
import dev.staticvar.nearleaf.designsystem.resources.sync_update_needed_label
import dev.staticvar.nearleaf.designsystem.resources.sync_update_needed_means
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * The sync-indicator vocabulary: each state's theme colour, the radius of its centre dot (in the
 * 24-unit box of [NearleafSyncState], 0 for none), its name, and what it means on a page. Only
 * some states mean something else on a drawing.
 */
enum class NearleafSyncIndicatorStyle(
    private val tint: (NearleafColors) -> Color,
    val fill: Float,
    private val word: StringResource,
    private val meaning: StringResource,
    private val drawingMeaning: StringResource? = null,
) {
    LocalOnly(
        LocalOnlyTint, 0f, Res.string.sync_local_only_label,
        Res.string.sync_local_only_means, Res.string.sync_local_only_drawing_means,
    ),
    Syncing(SyncingTint, 0f, Res.string.sync_syncing_label, Res.string.sync_syncing_means),
    NotSaved(
        NotSavedTint, 2.4f, Res.string.sync_not_saved_label,
        Res.string.sync_not_saved_means, Res.string.sync_not_saved_drawing_means,
    ),
    Offline(OfflineTint, 1.6f, Res.string.sync_offline_label, Res.string.sync_offline_means),
    UpdateNeeded(UpdateNeededTint, 2.4f, Res.string.sync_update_needed_label, Res.string.sync_update_needed_means),
    Typing(TypingTint, 1.6f, Res.string.sync_typing_label, Res.string.sync_typing_means),
    Synced(
        SyncedTint, 2.4f, Res.string.sync_synced_label,
        Res.string.sync_synced_means, Res.string.sync_synced_drawing_means,
    ),
    ;

    /** The state's colour in the current theme. */
    val color: Color
        @Composable get() = tint(Nearleaf.colors)

    /** The state's short name. */
    val label: String
        @Composable get() = stringResource(word)

    /** What the state means on [page]; the plain meaning when the page has no wording of its own. */
    @Composable
    fun means(page: NearleafSyncPage?): String =
        stringResource(drawingMeaning.takeIf { page == NearleafSyncPage.Drawing } ?: meaning)
}

/** The page a sync indicator speaks for, and the states its sheet teaches, in order. */
enum class NearleafSyncPage(val states: List<NearleafSyncIndicatorStyle>) {
    Note(NearleafSyncIndicatorStyle.entries),
    // Drawings are never marked Typing.
    Drawing(NearleafSyncIndicatorStyle.entries - NearleafSyncIndicatorStyle.Typing),
}
