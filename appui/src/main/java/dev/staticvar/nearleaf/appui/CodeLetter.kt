/*
 * Draws a letter whose top flap carries a six-digit code field and folds down over a plain bottom
 * half. `CodeLetter` stacks a `FoldOver` flap above the bottom sheet. `CodeField` filters edits
 * through `CodeDigits` and hides the real text under six drawn `Slot`s, which read the shared
 * `TextFieldState` on every edit. The `fold`, `tuck` and `shake` inputs are lambdas read inside
 * `graphicsLayer` or draw blocks, so animating them redraws without recomposing. `letterPose` is
 * applied by the caller, separately from the fold.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.then
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.code_enter
import dev.staticvar.nearleaf.appui.resources.code_field
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafEasing
import dev.staticvar.nearleaf.designsystem.NearleafEntering
import dev.staticvar.nearleaf.designsystem.NearleafEntrance
import dev.staticvar.nearleaf.designsystem.NearleafKeyframes
import org.jetbrains.compose.resources.stringResource

/**
 * The code letter: a flap that folds over on [fold] with the code field on its front, above the
 * letter's bottom half. Shake and tuck are applied separately through [letterPose].
 */
@Composable
internal fun CodeLetter(
    code: TextFieldState,
    enabled: Boolean,
    wrong: Boolean,
    focus: FocusRequester,
    fold: () -> Float,
    modifier: Modifier = Modifier,
    editable: Boolean = true,
) {
    // The fixed 286dp width holds the six 33dp slots, five 6dp gaps and the dash, plus the flap's
    // 20dp side padding.
    Column(modifier.width(286.dp)) {
        // The flap is 96dp tall, and its hinge is its bottom edge, the seam with the 54dp bottom
        // half below.
        FoldOver(
            fold = fold,
            distance = 700.dp,
            back = LetterTop,
            modifier = Modifier.fillMaxWidth().height(96.dp),
            front = { LetterTopFront(code, enabled, wrong, focus, Modifier, editable) },
        )
        // The flap's `zIndex(1f)` keeps it drawn above this bottom half once it turns down across
        // it.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(54.dp)
                    .shadow(4.dp, LetterBottom, ambientColor = LetterShadow, spotColor = LetterShadow)
                    .background(Nearleaf.colors.surface, LetterBottom),
        )
    }
}

/** The flap: shows [front] until it folds past half, then [back] filled with the sheet's back. */
@Composable
internal fun FoldOver(
    fold: () -> Float,
    distance: Dp,
    back: Shape,
    modifier: Modifier,
    front: @Composable BoxScope.() -> Unit,
) {
    Box(
        modifier =
            modifier
                .zIndex(1f)
                .graphicsLayer {
                    // A fold of 0 leaves the flap upright, 0.5 turns it -90 degrees so it is
                    // edge-on, and 1 turns it -180 degrees, face down over the bottom half.
                    rotationX = -180f * fold()
                    // Pivoting on the bottom-centre point keeps the flap hinged to the seam
                    // instead of spinning about its middle.
                    transformOrigin = TransformOrigin(0.5f, 1f)
                    cameraDistance = perspective(distance)
                },
    ) {
        // The front is faded out rather than removed, so the field stays composed and keeps focus
        // and state through the fold. The switch happens at 0.5, where the flap is edge-on and the
        // swap cannot be seen.
        Box(Modifier.graphicsLayer { alpha = if (fold() < 0.5f) 1f else 0f }) { front() }
        Box(
            Modifier.matchParentSize().drawBehind {
                // This test is the exact complement of the front's `fold() < 0.5f`, so exactly one
                // face shows at any fold value. The back is painted in the flap's own shape so its
                // rounded corners match.
                if (fold() >= 0.5f) {
                    drawOutline(
                        outline = back.createOutline(size, layoutDirection, this),
                        brush = SheetBack,
                    )
                }
            },
        )
    }
}

/** The letter's pose: the wrong code shakes it sideways, tucking slides it down. */
internal fun Modifier.letterPose(
    tuck: () -> Float,
    shake: () -> Float,
) = graphicsLayer {
    // Both lambdas are read inside the layer block, so a running shake or tuck only updates this
    // layer.
    val t = shake()
    val tuckT = tuck()
    // `ShakeX` yields a dp offset that is converted to pixels here; a full tuck of 1 moves the
    // letter 46dp down.
    translationX = ShakeX.at(t).dp.toPx()
    translationY = 46.dp.toPx() * tuckT
    // The tuck adds 2 degrees per unit on top of the shake tilt, whose first and last keyframes
    // are both -2.
    rotationZ = ShakeTurn.at(t) + tuckT * 2f
}

/**
 * The flap's face holds a label, which is hidden from accessibility, and the code field. The
 * caller's `FocusRequester` is attached to the field so it can be focused from outside.
 */
@Composable
private fun LetterTopFront(
    code: TextFieldState,
    enabled: Boolean,
    wrong: Boolean,
    focus: FocusRequester,
    modifier: Modifier,
    editable: Boolean = true,
) {
    val colors = Nearleaf.colors
    Column(
        modifier =
            modifier
                .fillMaxSize()
                .background(colors.surface, LetterTop)
                .border(1.dp, LetterEdge, LetterTop)
                .padding(start = 20.dp, top = 14.dp, end = 20.dp),
    ) {
        // The field below carries its own label; this one stays out of the semantics.
        BasicText(
            text = stringResource(Res.string.code_enter),
            style = Nearleaf.fonts.label.copy(color = colors.muted),
            modifier = Modifier.clearAndSetSemantics {},
        )
        CodeField(
            state = code,
            enabled = enabled,
            modifier = Modifier.padding(top = 8.dp).focusRequester(focus),
            wrong = wrong,
            editable = editable,
        )
    }
}

/** Codes are six digits with nothing else in them. */
@OptIn(ExperimentalFoundationApi::class)
private val CodeDigits =
    InputTransformation {
        // Gathers only the text this edit inserted, from every changed range, and keeps its
        // digits.
        val typed =
            buildString {
                for (i in 0 until changes.changeCount) {
                    val range = changes.getRange(i)
                    append(asCharSequence().subSequence(range.min, range.max))
                }
            }.filter { it in '0'..'9' }
        // Six or more new digits count as a paste and replace the whole field with their first
        // six. For example, pasting "Code: 987-654" into "12" gives "987654". Otherwise the whole
        // field is filtered, so typing "a" after "12" leaves "12".
        val kept =
            if (typed.length >= 6) {
                typed.take(6)
            } else {
                // Not a paste: the whole field is filtered.
                asCharSequence().filter { it in '0'..'9' }
            }
        when {
            // A seventh typed digit makes the whole field seven digits long, for example
            // "1234567", so the edit is undone rather than trimmed.
            kept.length > 6 -> revertAllChanges()
            // Replacing only when something was filtered out leaves ordinary digit edits
            // untouched.
            kept.toString() != asCharSequence().toString() -> replace(0, length, kept)
        }
    }

@Composable
private fun CodeField(
    state: TextFieldState,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    wrong: Boolean = false,
    editable: Boolean = true,
) {
    // This source feeds `collectIsFocusedAsState`, which decides whether a slot shows the caret.
    val interaction = remember { MutableInteractionSource() }
    // Read when typing happens, not when composed: the transformation is built once per field.
    val editableNow by rememberUpdatedState(editable)
    val transformation =
        remember {
            // This check runs before `CodeDigits`. After a revert there is no inserted text, and
            // the filtered field equals the current one, so `CodeDigits` does nothing.
            InputTransformation {
                // Not editable: drop the change.
                if (!editableNow) revertAllChanges()
            }.then(CodeDigits)
        }
    val focused by interaction.collectIsFocusedAsState()
    val description = stringResource(Res.string.code_field)
    // The transformation only sees edits, so text already longer than six in a newly supplied
    // state is cut back once here. The effect reruns whenever the state instance changes.
    LaunchedEffect(state) {
        if (state.text.length > 6) state.edit { replace(6, length, "") }
    }
    // Read out as one labelled field.
    BasicTextField(
        state = state,
        enabled = enabled,
        inputTransformation = transformation,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
        lineLimits = TextFieldLineLimits.SingleLine,
        interactionSource = interaction,
        decorator = { inner ->
            Box {
                // The real text stays invisible under the drawn slots.
                Box(Modifier.matchParentSize().graphicsLayer { alpha = 0f }) { inner() }
                // The slots read `state.text` directly, so they follow every accepted edit.
                CodeSlots(state.text, focused, wrong)
            }
        },
        modifier = modifier.fillMaxWidth().semantics { contentDescription = description },
    )
}

/** Six drawn slots showing the field's digits, with a dash after the third. */
@Composable
internal fun CodeSlots(
    code: CharSequence,
    focused: Boolean,
    wrong: Boolean,
) {
    Row(
        // The digits speak for themselves: the field's own group reads them out whole, rather
        // than a stop per slot.
        Modifier.fillMaxWidth().clearAndSetSemantics {},
        horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.Bottom,
    ) {
        // The dash goes before index 3, which splits the code into groups of three.
        repeat(6) { i ->
            if (i == 3) Dash()
            // Only the slot at index `code.length` is next. With all six digits entered no slot
            // qualifies, so no caret is shown.
            Slot(
                digit = code.getOrNull(i),
                next = focused && i == code.length,
                wrong = wrong,
            )
        }
    }
}

@Composable
private fun Slot(
    digit: Char?,
    next: Boolean,
    wrong: Boolean,
) {
    val colors = Nearleaf.colors
    val motion = tween<Color>(200, easing = NearleafEasing.ease)
    // Wrong takes precedence over next, and next over the idle border colour. Each change fades
    // over 200ms.
    val rule by animateColorAsState(if (wrong) colors.error else if (next) colors.accent else colors.border, motion)
    val ink by animateColorAsState(if (wrong) colors.error else colors.text, motion)
    Box(
        modifier =
            Modifier
                .size(33.dp, 50.dp)
                .drawBehind {
                    // The underline is 2.5dp thick along the box's bottom edge. The padding comes
                    // after `drawBehind`, so the line spans the full 33x50dp box while the digit
                    // sits 5dp above it.
                    val y = size.height - 2.5f.dp.toPx()
                    drawRect(rule, topLeft = Offset(0f, y), size = Size(size.width, 2.5f.dp.toPx()))
                }.padding(bottom = 5.dp),
        contentAlignment = Alignment.BottomCenter,
    ) {
        when {
            digit != null ->
                key(digit) {
                    NearleafEntering(DigitPop) {
                        BasicText(text = digit.toString(), style = Digit, color = { ink })
                    }
                }
            // An empty slot that is not next stays blank apart from its underline.
            next -> Caret()
        }
    }
}

/** A thin blinking mark in the next slot; it stays solid when [Nearleaf.still] is set. */
@Composable
private fun Caret() {
    val colors = Nearleaf.colors
    val still = Nearleaf.still
    // When `still` is set, no infinite transition is created at all.
    val bright =
        if (still) {
            null
        } else {
            rememberInfiniteTransition()
                .animateFloat(
                    0f,
                    1f,
                    infiniteRepeatable(tween(1000, easing = LinearEasing)),
                )
        }
    // Without a transition the value is treated as 0, so the caret stays drawn. Otherwise it shows
    // for the first half of each 1000ms linear cycle and hides for the second.
    Box(
        Modifier
            .padding(bottom = 2.dp)
            .size(1.5f.dp, 26.dp)
            .drawBehind { if ((bright?.value ?: 0f) < 0.5f) drawRect(colors.accent) },
    )
}

@Composable
private fun Dash() {
    // The 22dp bottom padding lifts the dash off the bottom-aligned row, between the two groups of
    // slots.
    val colors = Nearleaf.colors
    Box(
        Modifier.padding(horizontal = 1.dp).padding(bottom = 22.dp).size(10.dp, 2.5f.dp).background(colors.border, RoundedCornerShape(2.dp)),
    )
}

/** A digit settles into its slot, not onto it: it arrives from above and bounces once. */
private val DigitPop =
    NearleafEntrance(
        durationMs = 180,
        easing = CubicBezierEasing(0.3f, 1.4f, 0.5f, 1f),
        translationY = (-8).dp,
        scale = 0.7f,
    )

/**
 * A monospace face gives every digit the same width inside its 33dp slot.
 */
private val Digit =
    TextStyle(
        fontSize = 27.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamily.Monospace,
        lineHeight = 30.sp,
    )

/** The letter's top and bottom corners. */
private val LetterTop = RoundedCornerShape(12.dp, 12.dp, 0.dp, 0.dp)
/**
 * This is the mirror of `LetterTop`, so the two halves meet along a square seam.
 */
private val LetterBottom = RoundedCornerShape(0.dp, 0.dp, 12.dp, 12.dp)
/**
 * This gradient fills the flap's back face once it folds past half.
 */
private val SheetBack = Brush.verticalGradient(listOf(Color(0xFFF6F8F4), Color(0xFFE6ECE5)))
private val LetterEdge = Color(0x0A000000)
private val LetterShadow = Color(0x80203C2D)

/** The wrong-code shake: sideways offset in dp and tilt in degrees at each step. */
private val ShakeSteps = floatArrayOf(0f, 0.15f, 0.35f, 0.55f, 0.75f, 1f)
/**
 * The sideways offsets alternate and shrink (-11, 9, -6, 3) and start and end at 0, so the letter
 * settles back where it started.
 */
private val ShakeX = NearleafKeyframes(ShakeSteps, floatArrayOf(0f, -11f, 9f, -6f, 3f, 0f), ShakeEasing)
private val ShakeTurn = NearleafKeyframes(ShakeSteps, floatArrayOf(-2f, -3f, -1f, -2.5f, -1.8f, -2f), ShakeEasing)
