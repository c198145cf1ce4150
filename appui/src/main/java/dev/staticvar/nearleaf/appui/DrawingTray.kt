/*
 * Builds the drawing toolbar: pen, eraser, undo and a clear-all button, laid out along the bar's
 * orientation and faded one by one through the caller's fade function. The clear-all button and
 * the prompts share one ClearAllPrompt holder. A tap sets asking, which shows a confirmation
 * sheet. It sets offline instead when clearing would reach everywhere while sync is Offline or
 * UpdateNeeded, and that shows a tip anchored at the button's window bounds, recorded on each
 * layout. The tip also appears when the controller sets clearRefused.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Dp
import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.drawing_clear_all
import dev.staticvar.nearleaf.appui.resources.drawing_clear_everywhere
import dev.staticvar.nearleaf.appui.resources.drawing_clear_here
import dev.staticvar.nearleaf.appui.resources.drawing_clear_keep
import dev.staticvar.nearleaf.appui.resources.drawing_clear_offline
import dev.staticvar.nearleaf.appui.resources.drawing_clear_title
import dev.staticvar.nearleaf.appui.resources.drawing_eraser
import dev.staticvar.nearleaf.appui.resources.drawing_got_it
import dev.staticvar.nearleaf.appui.resources.drawing_pen
import dev.staticvar.nearleaf.appui.resources.drawing_undo
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafButton
import dev.staticvar.nearleaf.designsystem.NearleafButtonStyle
import dev.staticvar.nearleaf.designsystem.NearleafIcons
import dev.staticvar.nearleaf.designsystem.component.NearleafBarSize
import dev.staticvar.nearleaf.designsystem.component.NearleafBottomSheet
import dev.staticvar.nearleaf.designsystem.component.NearleafTip
import dev.staticvar.nearleaf.sync.engine.InkSync
import dev.staticvar.nearleaf.sync.engine.SyncStatus
import org.jetbrains.compose.resources.stringResource

@Composable
fun DrawingTools(
    controller: DrawingController,
    tool: DrawingTool,
    onTool: (DrawingTool) -> Unit,
    modifier: Modifier = Modifier,
    fade: (Int) -> Float = { 1f },
    takeFocus: Boolean = false,
    onFocused: () -> Unit = {},
    clearPrompt: ClearAllPrompt = remember { ClearAllPrompt() },
    bar: Bar = Bar(size = NearleafBarSize.Medium, vertical = false),
    seam: Dp = Nearleaf.geometry.space8,
) {
    // A null sync leaves offlineClear false, so the clear button always opens the confirmation
    // sheet.
    val sync by controller.sync.collectAsState()
    // Clearing everywhere needs the sync service to be reachable.
    val offlineClear = sync?.let {
        // Status and pro are collected only while a sync object exists. The flag needs both
        // conditions: everywhere being true with status Online still gives false.
        val status by it.status.collectAsState()
        controller.everywhere(it.pro.collectAsState().value) &&
            (status == SyncStatus.Offline || status == SyncStatus.UpdateNeeded)
    } ?: false

    Line(bar.vertical, modifier) {
        BarButton(
            NearleafIcons.Pen,
            stringResource(Res.string.drawing_pen),
            remember(onTool) { { onTool(DrawingTool.Pen) } },
            bar,
            Modifier.shown(0, fade)
                .let { base ->
                    val request = remember { FocusRequester() }
                    // Keyed on takeFocus, so the effect restarts each time the flag changes. A
                    // false value does nothing.
                    LaunchedEffect(takeFocus) {
                        if (takeFocus) {
                            // Wait a frame so the focus target is attached.
                            withFrameNanos {}
                            request.requestFocus()
                            // Called only after the focus request, which gives the caller a point
                            // to reset takeFocus.
                            onFocused()
                        }
                    }
                    base.focusRequester(request)
                },
            selected = tool == DrawingTool.Pen,
        )
        BarButton(
            NearleafIcons.Eraser,
            stringResource(Res.string.drawing_eraser),
            remember(onTool) { { onTool(DrawingTool.Eraser) } },
            bar,
            Modifier.shown(1, fade),
            selected = tool == DrawingTool.Eraser,
        )
        // Undo is disabled both when nothing has been drawn (drawn is null) and when drawn reports
        // canUndo false.
        BarButton(
            NearleafIcons.Undo,
            stringResource(Res.string.drawing_undo),
            controller::undo,
            bar,
            Modifier.shown(2, fade),
            enabled = controller.drawn?.canUndo ?: false,
        )
        // The seam uses the same fade index, 3, as the clear button, so both fade together.
        BarSeam(seam, bar, Modifier.shown(3, fade))
        // The click lambda is remembered per offlineClear value, so it switches branches whenever
        // that flag flips. The 0.45 alpha only dims the button, and it still takes taps.
        BarButton(
            NearleafIcons.ClearAll,
            stringResource(Res.string.drawing_clear_all),
            remember(offlineClear, clearPrompt) {
                { if (offlineClear) clearPrompt.offline = true else clearPrompt.asking = true }
            },
            bar,
            Modifier.shown(3, fade)
                .alpha(if (offlineClear) 0.45f else 1f)
                .onGloballyPositioned { clearPrompt.at = it.boundsInWindow() },
        )
    }
    // Composed after the bar, so the sheet and tip react to flags set by the clear button above.
    ClearAllPrompts(controller, sync, clearPrompt)
}

@Composable
private fun ClearAllPrompts(
    controller: DrawingController,
    sync: InkSync?,
    prompt: ClearAllPrompt,
) {
    if (prompt.asking) {
        // Reads pro.value directly instead of collecting it. The sheet text reflects pro at the
        // moment this recomposes.
        val everywhere = sync?.let { controller.everywhere(it.pro.value) } ?: false
        val onClear = remember(controller, prompt) {
            {
                prompt.asking = false
                // Asking is cleared first, so the sheet leaves composition whatever clearAll does.
                controller.clearAll()
            }
        }
        val onKeep = remember(prompt) {
            {
                prompt.asking = false
                Unit
            }
        }
        ClearSheet(everywhere, onClear, onKeep)
    }
    // Either source raises the same tip: the local offline check, or a clear refused by the
    // controller.
    if (prompt.offline || controller.clearRefused) {
        val close = remember(controller, prompt) {
            {
                prompt.offline = false
                controller.clearRefused = false
            }
        }
        // The same close handler serves both callbacks, so every way of leaving the tip resets
        // both flags.
        NearleafTip(
            stringResource(Res.string.drawing_clear_offline),
            stringResource(Res.string.drawing_got_it),
            prompt.at,
            close,
            close,
        )
    }
}

@Composable
private fun ClearSheet(everywhere: Boolean, onClear: () -> Unit, onKeep: () -> Unit) {
    // Dismissing the sheet counts as keeping the drawing.
    NearleafBottomSheet(stringResource(Res.string.drawing_clear_title), onDismiss = onKeep) {
        // The explanation text depends on whether clearing reaches everywhere or only here.
        BasicText(
            stringResource(
                if (everywhere) Res.string.drawing_clear_everywhere else Res.string.drawing_clear_here,
            ),
            style = Nearleaf.fonts.caption.copy(color = Nearleaf.colors.muted),
        )
        NearleafButton(
            stringResource(Res.string.drawing_clear_all),
            onClear,
            Modifier.fillMaxWidth(),
        )
        NearleafButton(
            stringResource(Res.string.drawing_clear_keep),
            onKeep,
            Modifier.fillMaxWidth(),
            style = NearleafButtonStyle.Quiet,
        )
    }
}

/**
 * Alpha is set inside the graphicsLayer block, so fade is read when the layer is drawn and not
 * during composition.
 */
private fun Modifier.shown(index: Int, fade: (Int) -> Float): Modifier =
    graphicsLayer { alpha = fade(index) }
