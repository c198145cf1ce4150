/*
 * Holds the in-note search state and draws the search controls. SearchArrows moves the active
 * match through the match list, wrapping at either end, and reports the new range through
 * onActive. SearchQuery lays out the query field beside an optional match count. SearchInput is
 * the field itself, and it takes focus again each time the activation count changes. Matches and
 * the active range come in from the caller, picks go back out through onActive, and the query text
 * stays in the caller's TextFieldState.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.ui.text.TextRange
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.search_field
import dev.staticvar.nearleaf.appui.resources.search_next
import dev.staticvar.nearleaf.appui.resources.search_previous
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafIcons
import dev.staticvar.nearleaf.designsystem.component.NearleafBarSize
import kotlin.math.max
import org.jetbrains.compose.resources.stringResource

/**
 * The in-note search state: its matches, the active match, and its reveal count.
 */
internal class NoteSearch(
    val matches: List<TextRange>,
    val active: TextRange?,
    val reveals: Int,
    private val open: Boolean,
)

@Composable
fun SearchArrows(
    matches: List<TextRange>,
    active: TextRange?,
    bar: Bar,
    onActive: (TextRange) -> Unit,
) {
    /**
     * indexOf returns -1 when active is null or not in the list, and select treats that as having
     * no active match.
     */
    val index = matches.indexOf(active)

    /**
     * When a match is active, adding matches.size keeps the dividend non-negative before the
     * modulo. For example, with 5 matches, index 0 and step -1 give (0 - 1 + 5) % 5 = 4, and index
     * 4 and step 1 give 0.
     */
    fun select(step: Int) {
        // An empty list returns here, which also prevents a modulo by zero. Both buttons are
        // disabled in that case anyway.
        if (matches.isEmpty()) return
        // With no active match, start from the nearest end; otherwise wrap around.
        val next =
            if (index < 0) {
                // With 5 matches and none active, next picks index 0 and previous picks index 4.
                if (step > 0) 0 else matches.lastIndex
            } else {
                (index + step + matches.size) % matches.size
            }
        onActive(matches[next])
    }

    /**
     * Previous steps by -1 and next by +1, and both share the index computed above.
     */
    BarButton(
        NearleafIcons.Up,
        stringResource(Res.string.search_previous),
        { select(-1) },
        bar,
        enabled = matches.isNotEmpty(),
        iconSize = bar.searchIcon,
    )
    BarButton(
        NearleafIcons.Down,
        stringResource(Res.string.search_next),
        { select(1) },
        bar,
        enabled = matches.isNotEmpty(),
        iconSize = bar.searchIcon,
    )
}

/**
 * The search field with an optional match count after it, laid out across the
 * width the bar gives: the count takes at most half, the field the rest.
 */
@Composable
fun SearchQuery(
    query: TextFieldState,
    count: String?,
    activation: Int,
    enabled: Boolean,
    bar: Bar,
    modifier: Modifier = Modifier,
) {
    // Larger text on bars bigger than Small.
    val control = Nearleaf.fonts.control
    val style = if (bar.size == NearleafBarSize.Small) control else control.copy(fontSize = 17.sp)
    Layout(
        content = {
            SearchInput(query, activation, enabled, style = style)
            if (count != null) {
                BasicText(
                    text = count,
                    modifier = Modifier.padding(end = SearchGap),
                    style = Nearleaf.fonts.caption.copy(color = Nearleaf.colors.muted),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        },
        modifier = modifier,
    ) { measurables, constraints ->
        val loose = constraints.copy(minWidth = 0, minHeight = 0)
        // The count keeps at most half so the field is never the truncated half.
        val counted = measurables.getOrNull(1)?.measure(loose.copy(maxWidth = loose.maxWidth / 2))
        // If the width is 300, the count is measured at no more than 150. A count 80 wide leaves
        // the field exactly 220. With no count, the field takes the full width.
        val room = loose.maxWidth - (counted?.width ?: 0)
        // Min and max widths are both set to room, so the field fills its share exactly rather
        // than shrinking to fit its text.
        val field = measurables[0].measure(loose.copy(minWidth = room, maxWidth = room))
        // The row is as tall as the taller child, and each child is centred vertically in it.
        val height = max(field.height, counted?.height ?: 0)
        layout(loose.maxWidth, height) {
            field.placeRelative(0, (height - field.height) / 2)
            // The count starts at x = room, right where the field ends.
            counted?.placeRelative(room, (height - counted.height) / 2)
        }
    }
}

/**
 * A single-line field that takes focus whenever search is activated and shows
 * its label as a placeholder while empty.
 */
@Composable
private fun SearchInput(
    query: TextFieldState,
    activation: Int,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    style: TextStyle = Nearleaf.fonts.control,
) {
    val focus = remember { FocusRequester() }
    val placeholder = stringResource(Res.string.search_field)
    // Keying on activation refocuses the field on each new activation, even if search is already
    // open. A change in enabled reruns the effect too.
    LaunchedEffect(activation, enabled) {
        // Focus only a field that can take input.
        if (enabled) focus.requestFocus()
    }
    // The placeholder label doubles as the content description, so the field stays labelled after
    // the visible placeholder is hidden by typed text.
    BasicTextField(
        state = query,
        modifier = modifier.focusRequester(focus).padding(end = SearchGap).semantics { contentDescription = placeholder },
        enabled = enabled,
        textStyle = style.merge(TextStyle(color = Nearleaf.colors.text)),
        lineLimits = TextFieldLineLimits.SingleLine,
        cursorBrush = SolidColor(Nearleaf.colors.accent),
        decorator =
            object : TextFieldDecorator {
                @Composable
                override fun Decoration(input: @Composable () -> Unit) {
                    Box(contentAlignment = Alignment.TopStart) {
                        // The placeholder appears only while the query is empty. It shares the
                        // top-start corner of the Box with the input.
                        if (query.text.isEmpty()) {
                            BasicText(
                                text = placeholder,
                                style = style.copy(color = Nearleaf.colors.muted),
                            )
                        }
                        // The input is drawn after the placeholder, so it sits on top of it.
                        input()
                    }
                }
            },
    )
}
