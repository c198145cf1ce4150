package dev.staticvar.nearleaf.appui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterExitState
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafEasing
import dev.staticvar.nearleaf.designsystem.component.NearleafMarkedText
import dev.staticvar.nearleaf.designsystem.component.NearleafWipe
import dev.staticvar.nearleaf.designsystem.component.withMark

import kotlin.text.removeSuffix
import kotlin.text.substringAfterLast

import kotlinx.coroutines.flow.collectLatest

/** Height of the gradient band the dock draws above itself. */
private val DockFade = 26.dp

private val StepRise = CubicBezierEasing(0.2f, 0f, 0f, 1f)

/**
 * The account **form page** scaffold: a `weight(1f)` body that scrolls
 * vertically, followed by a [dock] pinned to the bottom of the Column.
 * The body's bottom padding of [DockFade] leaves room for the dock's fade band.
 */
@Composable
internal fun AccountFormPage(
    dock: @Composable ColumnScope.() -> Unit,
    backdrop: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(Modifier.fillMaxSize()) {
        // The backdrop is applied before verticalScroll, so it stays fixed behind the scrolling content.
        Column(
            Modifier.weight(1f).fillMaxWidth().then(backdrop)
                .verticalScroll(rememberScrollState())
                .padding(
                    start = Nearleaf.geometry.space24,
                    top = Nearleaf.geometry.space16,
                    end = Nearleaf.geometry.space24,
                    bottom = DockFade,
                ),
        ) { content() }
        // Placed after the weighted body, the dock takes its measured height and the body gets the
        // rest.
        FormDock(dock)
    }
}

/**
 * Screen-to-screen change: a 260ms crossfade on `NearleafEasing.ease`.
 * [stepOf] keys the content, so the crossfade fires when the *step* changes,
 * not on re-emissions within the same step.
 */
@Composable
internal fun <S> ScreenChange(
    target: S,
    stepOf: (S) -> Any?,
    content: @Composable (S) -> Unit,
) {
    val transition = updateTransition(target)
    transition.AnimatedContent(
        modifier = Modifier.fillMaxSize(),
        transitionSpec = {
            val spec = tween<Float>(260, easing = NearleafEasing.ease)
            (fadeIn(spec) togetherWith fadeOut(spec)) using null
        },
        contentAlignment = Alignment.TopCenter,
        contentKey = stepOf,
    ) {
        // The incoming content rises from a few dp lower, the outgoing one drifts up;
        // `Nearleaf.still` turns the offset off.
        val still = Nearleaf.still
        // The rise runs 340ms against the 260ms fade, so the offset is still settling after the
        // fade ends.
        val rise by this.transition.animateFloat(
            transitionSpec = { tween(340, easing = StepRise) },
        ) { state -> state.riseDp }
        // Translation in graphicsLayer moves only drawing, not layout, so the offset never shifts
        // measurement or touch bounds.
        Box(Modifier.graphicsLayer { translationY = if (still) 0f else rise.dp.toPx() }, contentAlignment = Alignment.TopStart) {
            content(it)
        }
    }
}

/** Vertical offset, in dp, of the screen content for each enter/exit state. */
private val EnterExitState.riseDp: Float
    get() = when (this) {
        // Incoming content starts 18dp low and settles to 0; outgoing content ends 12dp higher.
        EnterExitState.PreEnter -> 18f
        EnterExitState.Visible -> 0f
        EnterExitState.PostExit -> -12f
    }

/**
 * Generic so one spec serves both the Float fades and the IntSize expand and shrink.
 */
internal fun <T> formChange(): TweenSpec<T> = tween(260, easing = NearleafEasing.ease)

/**
 * Progressive disclosure — `AnimatedVisibility` with a fade plus a vertical
 * expand / shrink anchored at the top, all on [formChange]. No motion when
 * `Nearleaf.still` is set.
 */
@Composable
internal fun FormReveal(visible: Boolean, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    val still = Nearleaf.still
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = if (still) EnterTransition.None else fadeIn(formChange()) + expandVertically(formChange<IntSize>(), expandFrom = Alignment.Top),
        exit = if (still) ExitTransition.None else fadeOut(formChange()) + shrinkVertically(formChange<IntSize>(), shrinkTowards = Alignment.Top),
    ) { content() }
}

/** The form-page title: `pageTitle` in the `text` color, with its trailing
 *  part [marked] (default: the last word of [title]) set via `withMark`.
 *  Exposed to accessibility as a heading. */
@Composable
internal fun FormTitle(title: String, textAlign: TextAlign, modifier: Modifier = Modifier, marked: String = title.substringAfterLast(' ')) {
    // With no space in the title, substringAfterLast returns the whole title, so the prefix is
    // empty and everything is marked; "Create account" gives "Create " plus marked "account".
    val annotated = remember(title, marked) { buildAnnotatedString { append(title.removeSuffix(marked)); withMark { append(marked) } } }
    NearleafMarkedText(
        annotated,
        Nearleaf.fonts.pageTitle.copy(color = Nearleaf.colors.text, textAlign = textAlign),
        modifier.fillMaxWidth().padding(top = 14.dp, bottom = 6.dp).semantics { heading() },
        NearleafWipe.Title,
    )
}

/**
 * While the field is focused, keeps it in view together with a [DockFade]
 * band below it, re-requesting whenever the IME inset or the field's size
 * changes.
 */
@Composable
internal fun Modifier.inViewWhileFocused(): Modifier {
    val req = remember { BringIntoViewRequester() }
    var focused by remember { mutableStateOf(false) }
    // The field's measured size, tracked so a size change re-requests the view.
    var frame by remember { mutableStateOf(IntSize.Zero) }
    // The inset is read inside snapshotFlow, so its changes re-emit even though the collected
    // value is unused.
    val ime = WindowInsets.ime
    val density = LocalDensity.current
    LaunchedEffect(focused) {
        // collectLatest drops an in-flight bringIntoView when the IME inset or size changes;
        // losing focus restarts the effect, which ends the collection.
        if (focused) snapshotFlow { ime.getBottom(density) to frame }
            .collectLatest { (_, size) ->
                req.bringIntoView(
                    Rect(
                        0f,
                        0f,
                        size.width.toFloat(),
                        size.height.toFloat() + with(density) { DockFade.toPx() },
                    ),
                )
            }
    }
    // hasFocus is true for the field or any focused child.
    return this
        .bringIntoViewRequester(req)
        .onSizeChanged { frame = it }
        .onFocusChanged { focused = it.hasFocus }
}

/**
 * The pinned dock under the form body: a solid `background` with a gradient
 * band of [DockFade] drawn above it, fading from transparent into the
 * background so scrolling content dissolves behind the dock.
 */
@Composable
private fun FormDock(content: @Composable ColumnScope.() -> Unit) {
    val bg = Nearleaf.colors.background
    val gutter = Nearleaf.geometry.space24
    Column(
        Modifier
            .fillMaxWidth()
            .drawBehind {
                // The band lies at negative y, above the dock's own bounds; drawBehind does not
                // clip, so it paints over the body's bottom padding of the same height.
                val band = DockFade.toPx()
                drawRect(
                    Brush.verticalGradient(colors = listOf(Color(0), bg), startY = -band, endY = 0f),
                    topLeft = Offset(0f, -band),
                    size = Size(size.width, band),
                )
            }
            .background(bg)
            .padding(start = gutter, end = gutter, bottom = Nearleaf.geometry.space16),
        content = content,
    )
}
