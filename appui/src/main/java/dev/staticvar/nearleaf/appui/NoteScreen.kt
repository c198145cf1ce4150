/*
 * Renders an open note as Compose UI with an in-note search whose state lives in NoteScreen. Query
 * text and editor text produce a list of match ranges, a picked match and a NoteSearch bundle;
 * NoteBody passes these to EditorBody, which draws the editor, conflict tips and the empty-note
 * placeholder. One key lambda feeds both the side column and the screen's preview key handler, and
 * handleSearchKeys maps key presses to opening or closing the search. Focus effects return focus
 * to the note when search closes, the drawing hides, or the window regains focus, and SearchEnds
 * closes search on back or when the drawing appears.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.TextRange

import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.note_conflict_dismiss
import dev.staticvar.nearleaf.appui.resources.note_conflict_tip
import dev.staticvar.nearleaf.appui.resources.note_placeholder
import dev.staticvar.nearleaf.appui.resources.search_match_of
import dev.staticvar.nearleaf.appui.resources.search_no_matches
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.component.NearleafHeader
import dev.staticvar.nearleaf.designsystem.component.NearleafNoteEditor
import dev.staticvar.nearleaf.designsystem.component.NearleafSyncIndicatorStyle
import dev.staticvar.nearleaf.designsystem.component.NearleafSyncPage
import dev.staticvar.nearleaf.designsystem.component.NearleafTip
import dev.staticvar.nearleaf.text.Conflict

import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first

import org.jetbrains.compose.resources.stringResource

/**
 * The open note: the header, the page sides with their row, and the editor
 * body, with a case-insensitive search over the note text. Ctrl/Cmd+F opens
 * the search and Esc closes it while it is open.
 */
@Composable
fun NoteScreen(
    controller: NoteController,
    onSettings: () -> Unit,
    settingsModifier: Modifier = Modifier,
    active: Boolean = true,
    front: Boolean = active,
    syncIndicator: NearleafSyncIndicatorStyle = NearleafSyncIndicatorStyle.LocalOnly,
    drawingSync: NearleafSyncIndicatorStyle = NearleafSyncIndicatorStyle.LocalOnly,
    pro: Boolean = false,
    onAppearance: () -> Unit = {},
    saleDot: Boolean = false,
    settingsOpen: Boolean = false,
    drawing: DrawingPage? = null,
) {
    // Saveable, so an open search stays open across recreation; the transient activation counter
    // below is not saved.
    var searching by rememberSaveable { mutableStateOf(false) }
    // bumped on every open and handed to the query field
    var searchActivation by remember { mutableStateOf(0) }
    val query = rememberTextFieldState()
    // The flag can stay true while the screen is inactive, but the search only counts as shown,
    // and only answers back, while active.
    val searchShown = active && searching
    val openSearch =
        drawing.noteFirst {
            searching = true
            searchActivation++
        }
    // When inactive this returns false, so key events pass through unconsumed; the same lambda
    // serves the side column and the column's preview handler.
    val keys: (KeyEvent) -> Boolean = { event ->
        active &&
            handleSearchKeys(
                event,
                searching = searching,
                onOpen = openSearch,
                onClose = { searching = false },
            )
    }
    val side = LocalSideColumn.current
    side?.let { SideKeys(it, keys) }
    SearchEnds(searchShown, front, drawing) { searching = false }
    val takesKeys = front
    val queryText = query.text.toString()
    val editor = controller.editor
    val matches: List<TextRange> =
        if (searching) {
            // Keyed on both texts, so matches are rebuilt only when the note or the query changes.
            remember(editor.text, queryText) {
                val text = editor.text.toString()
                // The empty check is required: indexOf with an empty query returns the same index
                // every time, so the loop below would never end.
                if (queryText.isEmpty()) {
                    emptyList()
                } else {
                    buildList {
                        // case-insensitive, non-overlapping hits
                        var at = text.indexOf(queryText, ignoreCase = true)
                        while (at >= 0) {
                            add(TextRange(at, at + queryText.length))
                            // Searching resumes after the whole hit, so hits never overlap: "aaa"
                            // with query "aa" yields only 0..2, and "Aaa a" yields only 0..2 as
                            // well.
                            at = text.indexOf(queryText, at + queryText.length, ignoreCase = true)
                        }
                    }
                }
            }
        } else {
            emptyList()
        }
    // a new query starts stepping from scratch
    var step by remember(queryText) { mutableStateOf(SearchStep()) }
    // the stepped-to match while it still matches, else the first one
    val picked = step.match?.takeIf { it in matches } ?: matches.firstOrNull()
    val noteSearch = NoteSearch(matches, picked, step.presses, searching)
    val motion = rememberSearchMotion(searching)
    val search =
        RowSearch(motion, openSearch, { searching = false }) { bar ->
            val index = matches.indexOf(picked)
            val status =
                when {
                    // A null status means nothing is shown while the query is empty.
                    queryText.isEmpty() -> null
                    index < 0 -> stringResource(Res.string.search_no_matches)
                    else -> stringResource(Res.string.search_match_of, index + 1, matches.size)
                }
            SearchQuery(query, status, searchActivation, searchShown, bar, Modifier.weight(1f))
            SearchArrows(matches, picked, bar) { match -> step = step.next(match) }
        }
    // A preview handler sees keys before the focused editor does, so Ctrl/Cmd+F and Esc are caught
    // even while typing.
    val keyed = Modifier.fillMaxSize().onPreviewKeyEvent(keys)
    val requester = remember { FocusRequester() }
    val drawingShown = drawing?.shown ?: false
    LaunchedEffect(takesKeys, drawingShown, searching) {
        // Focus is not taken while the search is open, so the query field keeps it, nor while the
        // drawing is shown; closing the search hands it back.
        if (takesKeys && !drawingShown && !searching) requester.requestFocus()
    }
    // Hiding the window releases focus, so the note (or the drawing over it) takes it back once the window has focus.
    val window = LocalWindowInfo.current
    LaunchedEffect(window, takesKeys, drawingShown, searching) {
        // drop(1) skips the value read when collection starts, so only real focus changes, not the
        // initial state, trigger a request.
        snapshotFlow { window.isWindowFocused }.drop(1).collect {
            if (it) requestNoteFocus(takesKeys, drawingShown, searching, requester)
        }
    }
    Column(
        keyed.then(Modifier.focusAfterControlsMove(requester, takesKeys).focusTarget()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The header reflects the drawing's sync state while the drawing is shown, and the note's
        // otherwise.
        NearleafHeader(
            if (drawingShown) drawingSync else syncIndicator,
            pro = pro,
            page = if (drawingShown) NearleafSyncPage.Drawing else NearleafSyncPage.Note,
        )
        val typing = Modifier.resumesTyping(controller, takesKeys, searching, drawing)
        // PageSides supplies writable and covered to the body; writable becomes NoteBody's active
        // flag.
        PageSides(
            drawing,
            front,
            rowHidden(side != null, active),
            RowStart(onSettings, onAppearance, settingsOpen, saleDot, settingsModifier, search),
            Modifier.weight(1f).fillMaxWidth(),
        ) { writable, covered ->
            NoteBody(controller, noteSearch, writable, covered, drawing, typing)
        }
    }
}

/** The open note's editor body — the typing surface fills the pane. */
@Composable
private fun NoteBody(
    controller: NoteController,
    search: NoteSearch,
    active: Boolean,
    covered: Int,
    drawing: DrawingPage? = null,
    modifier: Modifier = Modifier,
) {
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        EditorBody(
            controller,
            search,
            active,
            covered,
            openDrawing = drawing?.let { page -> { page.show() } },
        )
    }
}

/**
 * The open note's editing surface, with the conflict tips and the empty-note
 * placeholder. [covered] pixels at the bottom are kept out of bring-into-view.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun EditorBody(
    controller: NoteController,
    search: NoteSearch,
    active: Boolean,
    covered: Int,
    openDrawing: (() -> Unit)? = null,
) {
    val editor = controller.editor
    val space = Nearleaf.geometry.space24

    Box(
        modifier = Modifier.fillMaxSize().padding(top = Nearleaf.geometry.space12),
        contentAlignment = Alignment.TopStart,
    ) {
        val scroll = rememberScrollState()
        TakeLaunch(controller, active, scroll)
        // the conflict whose tip is open
        var tip by remember { mutableStateOf<OpenTip?>(null) }
        val conflicts: List<Conflict> = controller.conflicts
        // Bring-into-view, such as following the caret, uses the shortened container so content is
        // not left under the covered bottom strip.
        CompositionLocalProvider(LocalBringIntoViewSpec provides uncoveredSpec(covered)) {
            NearleafNoteEditor(
                editor,
                Modifier
                    .fillMaxWidth()
                    .opensDrawing(openDrawing)
                    .stopsTypingWhenAway()
                    .fillMaxHeight()
                    .verticalScroll(scroll),
                search.matches,
                search.active,
                search.reveals,
                remember(conflicts) { conflicts.map { TextRange(it.span.start, it.span.end) } },
                { index: Int, box: Rect -> tip = OpenTip(conflicts[index].id, box) },
                space,
                with(LocalDensity.current) { covered.toDp() },
                scroll,
            )
        }
        tip?.let { open ->
            // any scroll or edit closes the tip
            LaunchedEffect(open) {
                // Suspends until the scroll offset or the text first differs from its value at
                // launch, then closes the tip; keying on open restarts the wait for each new tip.
                snapshotFlow { scroll.value to editor.text.toString() }.drop(1).first()
                tip = null
            }
            NearleafTip(
                stringResource(Res.string.note_conflict_tip),
                stringResource(Res.string.note_conflict_dismiss),
                open.anchor,
                {
                    // Dismissing the conflict also closes the tip, since the conflict it points at
                    // is gone.
                    controller.dismissConflict(open.id)
                    tip = null
                },
                { tip = null },
            )
        }
        // derivedStateOf recomposes only when emptiness flips, not on every keystroke.
        val empty by remember(editor) { derivedStateOf { editor.text.isEmpty() } }
        if (empty) {
            // Drawn in the same box over the editor's top-left corner, using the same horizontal
            // space as the editor so it lines up with the caret.
            BasicText(
                stringResource(Res.string.note_placeholder),
                Modifier.padding(horizontal = space),
                style = Nearleaf.fonts.note(Nearleaf.note.size).copy(color = Nearleaf.colors.muted),
            )
        }
    }
}

/** The platform spec, with the visible container shortened by [covered] pixels. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun uncoveredSpec(covered: Int): BringIntoViewSpec {
    val platform = LocalBringIntoViewSpec.current
    return remember(platform, covered) {
        object : BringIntoViewSpec {
            /**
             * With a container of 800 and covered 200, the platform spec sees 600, so an item at
             * offset 650 counts as hidden and gets scrolled into view.
             */
            override fun calculateScrollDistance(offset: Float, size: Float, containerSize: Float): Float =
                platform.calculateScrollDistance(offset, size, containerSize - covered)
        }
    }
}

/**
 * Ends the search on back while it is shown in front, and whenever the
 * drawing is shown.
 */
@Composable
private fun SearchEnds(
    shown: Boolean,
    front: Boolean,
    drawing: DrawingPage?,
    end: () -> Unit,
) {
    // Back closes the search only while it is shown and in front.
    PlatformBackHandler(shown && front, end)
    // Keyed on the drawing's shown state, so showing the drawing ends the search; with no drawing
    // the key stays null and nothing happens.
    LaunchedEffect(drawing?.shown) {
        if (drawing?.shown == true) end()
    }
}

/** Ctrl/Cmd+F opens search; Esc closes it while it is open. */
internal fun handleSearchKeys(
    event: KeyEvent,
    searching: Boolean,
    onOpen: () -> Unit,
    onClose: () -> Unit,
): Boolean =
    when {
        // Only key-down is handled; key-up returns false and is not consumed.
        event.type != KeyEventType.KeyDown -> {
            false
        }

        // Opens even when search is already open; returning true keeps F from reaching the editor.
        event.key == Key.F && (event.isMetaPressed || event.isCtrlPressed) -> {
            onOpen()
            true
        }

        // Esc is consumed only while searching; otherwise it falls through to other handlers.
        searching && event.key == Key.Escape -> {
            onClose()
            true
        }

        else -> {
            false
        }
    }
