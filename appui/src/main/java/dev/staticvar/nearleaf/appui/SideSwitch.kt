package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.drawing_note
import dev.staticvar.nearleaf.appui.resources.note_draw
import dev.staticvar.nearleaf.appui.resources.note_drawing
import dev.staticvar.nearleaf.designsystem.NearleafIcons
import dev.staticvar.nearleaf.designsystem.component.NearleafIconTab
import dev.staticvar.nearleaf.designsystem.component.NearleafIconTabs
import org.jetbrains.compose.resources.stringResource

// Keys that choose a tab: Enter, NumPadEnter, Space and the D-pad centre.
internal val CHOICE_KEYS = setOf(Key.Enter, Key.NumPadEnter, Key.Spacebar, Key.DirectionCenter)

// On a computer, the Cmd-digit shortcut hint shown beside a tab; none elsewhere.
private fun shortcut(digit: Int) = if (onComputer) "⌘$digit" else null

/** Switches between the note and the drawing side. The Drawing tab carries a
    "Draw" hint until the drawing has been shown once. */
@Composable
internal fun SideSwitch(
    drawing: DrawingPage,
    bar: Bar,
) {
    // Shared by the key handlers and the selection callback.
    val keys = remember { ChoiceKeys() }
    // Order matters: index 0 is the note tab and index 1 the drawing tab, and the shortcut digits
    // follow as index plus one. The selected value and onSelect below both rely on this order.
    val tabs = listOf(
        NearleafIconTab(
            icon = NearleafIcons.Note,
            label = stringResource(Res.string.drawing_note),
            shortcut = shortcut(1),
        ),
        NearleafIconTab(
            icon = NearleafIcons.Drawing,
            label = stringResource(Res.string.note_drawing),
            shortcut = shortcut(2),
            word = if (drawing.neverShown) stringResource(Res.string.note_draw) else null,
        ),
    )
    // Index 1 is the drawing tab. Reordering the tabs list silently breaks this mapping.
    val selected = if (drawing.shown) 1 else 0
    // onSelect shows the drawing only for index 1; any other index hides it. keys.chose() is
    // called for either tab, but only show receives its result.
    NearleafIconTabs(
        tabs = tabs,
        selected = selected,
        onSelect = {
            val byKeys = keys.chose()
            if (it == 1) drawing.show(byKeys) else drawing.hide()
        },
        // The preview pass sees a key before the tabs do, the key pass after them.
        modifier = Modifier
            .onPreviewKeyEvent(keys::coming)
            .onKeyEvent { keys.passed() },
        orientation = if (bar.vertical) Orientation.Vertical else Orientation.Horizontal,
        size = bar.size,
        lastEndsBar = true,
    )
}
