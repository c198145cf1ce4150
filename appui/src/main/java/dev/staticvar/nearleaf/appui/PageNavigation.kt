package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.Composable
import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.page_drawing_back
import org.jetbrains.compose.resources.stringResource

/**
 * Everything a page needs to navigate itself: its header's back target and label, plus the
 * `open`/`back`/`appearance`/`note` callbacks.
 */
class PageNavigation internal constructor(
    val backTo: AppPage,
    val open: (AppPage) -> Unit,
    val back: () -> Unit,
    val appearance: () -> Unit,
    val note: () -> Unit,
    private val drawingShown: () -> Boolean,
) {
    /** The back label: the drawing's when going back to the note while a drawing is shown, else the target page's. */
    val backLabel: String
        /**
         * The drawing label needs both a Note target and drawingShown() being true, and
         * drawingShown is checked on every read.
         */
        @Composable get() = if (backTo == AppPage.Note && drawingShown()) {
            stringResource(Res.string.page_drawing_back)
        } else {
            // Any other target, or Note with no drawing shown, uses that page's own label.
            backTo.backLabel
        }
}
