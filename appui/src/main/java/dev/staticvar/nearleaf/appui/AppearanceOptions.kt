/*
 * Renders the appearance settings for theme mode, note style and text size. AppearanceOptions
 * builds one pick callback that either sends the user to onPro or applies an
 * Appearance-to-Appearance update through the controller, and hands it with the controller to
 * OptionChoices; the window layout then fixes the order of the sections. ModeChoice, StyleChoice
 * and TextSizeStepper hold no state of their own: each draws the value passed in and reports a new
 * value through onChoose. Style cards paint their previews with drawStylePreview from the spacing
 * and bar-width constants near the end, and the label extensions map enum entries to string
 * resources.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.appearance_larger_text
import dev.staticvar.nearleaf.appui.resources.appearance_mode_dark
import dev.staticvar.nearleaf.appui.resources.appearance_mode_light
import dev.staticvar.nearleaf.appui.resources.appearance_mode_system
import dev.staticvar.nearleaf.appui.resources.appearance_needs_pro
import dev.staticvar.nearleaf.appui.resources.appearance_pro_tag
import dev.staticvar.nearleaf.appui.resources.appearance_size_extra_large
import dev.staticvar.nearleaf.appui.resources.appearance_size_extra_small
import dev.staticvar.nearleaf.appui.resources.appearance_size_large
import dev.staticvar.nearleaf.appui.resources.appearance_size_medium
import dev.staticvar.nearleaf.appui.resources.appearance_size_small
import dev.staticvar.nearleaf.appui.resources.appearance_smaller_text
import dev.staticvar.nearleaf.appui.resources.appearance_style_dots
import dev.staticvar.nearleaf.appui.resources.appearance_style_lines
import dev.staticvar.nearleaf.appui.resources.appearance_style_plain
import dev.staticvar.nearleaf.appui.resources.appearance_text_size_description
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafColors
import dev.staticvar.nearleaf.designsystem.NearleafGeometry
import dev.staticvar.nearleaf.designsystem.NearleafIconButtonStyle
import dev.staticvar.nearleaf.designsystem.NearleafPress
import dev.staticvar.nearleaf.designsystem.component.NearleafIconButton
import dev.staticvar.nearleaf.preferences.Appearance
import dev.staticvar.nearleaf.preferences.AppearanceMode
import dev.staticvar.nearleaf.preferences.NoteStyle
import dev.staticvar.nearleaf.preferences.TextSize

import org.jetbrains.compose.resources.stringResource

/** The theme, style, and size options, shown in every layout. */
@Composable
fun AppearanceOptions(
    appearance: AppearanceController,
    modifier: Modifier = Modifier,
    onPro: () -> Unit,
) {
    // Keyed on appearance and onPro, so the same lambda instance survives recomposition until
    // either changes; appearance.pro is read when the lambda runs, not when it is built, so a
    // later pro change is still seen.
    val pick = remember(appearance, onPro) {
        { needsPro: Boolean, update: (Appearance) -> Appearance ->
            if (needsPro && !appearance.pro) {
                onPro()
            } else {
                appearance.change(update)
            }
        }
    }
    // Every section below reaches the controller through this object and the same pick gate.
    val choices = OptionChoices(appearance, pick)
    // The padding comes after verticalScroll, so it is part of the scrolled content rather than a
    // fixed frame around it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = NearleafGeometry.space24)
            .padding(bottom = NearleafGeometry.space16),
        verticalArrangement = Arrangement.spacedBy(NearleafGeometry.space12),
    ) {
        when (windowLayout()) {
            // The panel layout opens with ProAndNotes, then Look, Colors and Size.
            WindowLayout.Panel -> {
                ProAndNotes(appearance, onPro = onPro)
                choices.Look()
                choices.Colors()
                choices.Size()
            }

            // The phone layout offers ProOffer only to non-pro users, between Colors and Size, and
            // puts the notes last.
            WindowLayout.Phone -> {
                choices.Look()
                choices.Colors()
                if (!appearance.pro) ProOffer(onPro = onPro)
                choices.Size()
                OptionNotes(appearance)
            }
        }
    }
}

/** A caption over an option group, with optional detail text. */
@Composable
fun SheetLabel(title: String, detail: String? = null) {
    // The title takes weight(1f), so the optional detail keeps its natural width at the right end
    // of the row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = NearleafGeometry.space8),
        verticalAlignment = Alignment.Top,
    ) {
        BasicText(
            text = title,
            modifier = Modifier.weight(1f),
            style = Nearleaf.fonts.control.copy(color = Nearleaf.colors.accent),
        )
        if (detail != null) {
            BasicText(
                text = detail,
                style = Nearleaf.fonts.caption.copy(color = Nearleaf.colors.muted),
            )
        }
    }
}

/** The theme choice as a single segmented control; the selected segment rides a surface card. */
@Composable
fun ModeChoice(mode: AppearanceMode, onChoose: (AppearanceMode) -> Unit) {
    val colors = Nearleaf.colors
    val shape = RoundedCornerShape(NearleafGeometry.space12)
    // Clip, background, then padding leaves a track of subtle colour around the segments;
    // selectableGroup lets the segments read as one radio group.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(colors.subtle)
            .padding(NearleafGeometry.space4)
            .selectableGroup(),
        verticalAlignment = Alignment.Top,
    ) {
        // One equal-width segment per AppearanceMode entry, in declaration order.
        AppearanceMode.entries.forEach { option ->
            val selected = option == mode
            // Unselected segments use the same subtle colour as the track, so only the selected
            // one stands out as a surface card.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .heightIn(min = NearleafGeometry.minTouch)
                    .selectable(
                        selected = selected,
                        onClick = { onChoose(option) },
                        role = Role.RadioButton,
                        interactionSource = null,
                        indication = NearleafPress(shape),
                    )
                    .clip(shape)
                    .background(if (selected) colors.surface else colors.subtle),
                contentAlignment = Alignment.Center,
            ) {
                BasicText(
                    stringResource(
                        when (option) {
                            AppearanceMode.System -> Res.string.appearance_mode_system
                            AppearanceMode.Light -> Res.string.appearance_mode_light
                            AppearanceMode.Dark -> Res.string.appearance_mode_dark
                        },
                    ),
                    style = Nearleaf.fonts.control.copy(
                        color = if (selected) colors.text else colors.muted,
                    ),
                )
            }
        }
    }
}

/** The note style as preview cards; a locked style wears a ProTag. */
@Composable
fun StyleChoice(style: NoteStyle, pro: Boolean, onChoose: (NoteStyle) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .selectableGroup(),
        horizontalArrangement = Arrangement.spacedBy(NearleafGeometry.space8),
        verticalAlignment = Alignment.Top,
    ) {
        // Locking changes only how a card looks; a click on a locked card still reports its
        // option, so any pro check is left to the caller.
        NoteStyle.entries.forEach { option ->
            val locked = option.needsPro && !pro
            StyleCard(
                style = option,
                selected = option == style,
                locked = locked,
                modifier = Modifier.weight(1f),
                onClick = { onChoose(option) },
            )
        }
    }
}

@Composable
private fun StyleCard(
    style: NoteStyle,
    selected: Boolean,
    locked: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    val colors = Nearleaf.colors
    val shape = RoundedCornerShape(NearleafGeometry.space16)
    // Read here because stringResource needs composition and the semantics block below does not
    // provide it.
    val needsPro = stringResource(Res.string.appearance_needs_pro)
    Column(
        modifier = modifier
            .selectable(
                selected = selected,
                onClick = onClick,
                role = Role.RadioButton,
                interactionSource = null,
                indication = NearleafPress(shape),
            )
            .clip(shape)
            .background(colors.surface)
            .border(
                if (selected) NearleafGeometry.editorialRule else NearleafGeometry.stroke,
                if (selected) colors.accent else colors.border,
                shape,
            )
            .semantics {
                // Only locked cards get a state description; unlocked cards keep the default state
                // from selectable.
                if (locked) stateDescription = needsPro
            }
            .padding(NearleafGeometry.space8),
        verticalArrangement = Arrangement.spacedBy(NearleafGeometry.space8),
    ) {
        // The preview is drawn with drawBehind, so the ruling and bars paint over the background
        // colour at a fixed PREVIEW_HEIGHT.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(PREVIEW_HEIGHT)
                .clip(RoundedCornerShape(NearleafGeometry.space8))
                .background(colors.background)
                .drawBehind { drawStylePreview(style, colors) },
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            BasicText(
                text = style.label,
                modifier = Modifier.weight(1f),
                style = Nearleaf.fonts.caption.copy(
                    color = colors.text,
                    fontWeight = FontWeight.SemiBold,
                ),
            )
            // The tag sits after the weighted label, so it is pushed to the right edge of the
            // card.
            if (locked) ProTag()
        }
    }
}

/** The text size as a stepper: a smaller button, the current size with its ticks, and a larger button. */
@Composable
fun TextSizeStepper(size: TextSize, onChoose: (TextSize) -> Unit) {
    val colors = Nearleaf.colors
    val sizes = TextSize.entries
    // Because size is always an entry, index is valid; with the five entries the label getter
    // covers, it ranges from 0 to 4.
    val index = sizes.indexOf(size)
    // The current size label is filled into the resource text and used as the middle column's
    // content description.
    val description = stringResource(Res.string.appearance_text_size_description, size.label)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(NearleafGeometry.space16))
            .background(colors.surface)
            .border(
                NearleafGeometry.stroke,
                colors.border,
                RoundedCornerShape(NearleafGeometry.space16),
            )
            .padding(NearleafGeometry.space4),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Disabled at index 0, so sizes[index - 1] never runs below the list; ExtraSmall, for
        // example, leaves only the larger button enabled.
        NearleafIconButton(
            contentDescription = stringResource(Res.string.appearance_smaller_text),
            onClick = { onChoose(sizes[index - 1]) },
            enabled = index > 0,
            style = NearleafIconButtonStyle.Soft,
        ) {
            // Both buttons show the same letter; the caption font here against the control font on
            // the larger button marks the direction.
            BasicText(
                text = "A",
                style = Nearleaf.fonts.caption.copy(color = Nearleaf.colors.text),
            )
        }
        Column(
            modifier = Modifier
                .weight(1f)
                .semantics { contentDescription = description },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            BasicText(
                text = size.label,
                style = Nearleaf.fonts.control.copy(color = colors.text),
            )
            // One tick per TextSize entry, with the current index highlighted.
            SizeTicks(index = index, count = sizes.size)
        }
        // Disabled at lastIndex, so sizes[index + 1] never runs past the end.
        NearleafIconButton(
            contentDescription = stringResource(Res.string.appearance_larger_text),
            onClick = { onChoose(sizes[index + 1]) },
            enabled = index < sizes.lastIndex,
            style = NearleafIconButtonStyle.Soft,
        ) {
            BasicText(
                text = "A",
                style = Nearleaf.fonts.control.copy(color = Nearleaf.colors.text),
            )
        }
    }
}

/** The step marks; the current step rides a wider accent notch. */
@Composable
private fun SizeTicks(index: Int, count: Int) {
    val colors = Nearleaf.colors
    Row(
        modifier = Modifier.padding(top = NearleafGeometry.space4),
        horizontalArrangement = Arrangement.spacedBy(TICK),
        verticalAlignment = Alignment.Top,
    ) {
        // For index 2 of 5, the third tick is drawn CURRENT_TICK wide in accent and the others
        // TICK wide in border colour; all are TICK tall.
        repeat(count) { step ->
            val current = step == index
            Box(
                modifier = Modifier
                    .size(if (current) CURRENT_TICK else TICK, TICK)
                    .clip(RoundedCornerShape(TICK / 2f))
                    .background(if (current) colors.accent else colors.border),
            )
        }
    }
}

@Composable
private fun ProTag() {
    // Inverted colours, text colour behind and background colour as the glyph, at 0.72 of the
    // caption size.
    BasicText(
        text = stringResource(Res.string.appearance_pro_tag),
        modifier = Modifier
            .clip(RoundedCornerShape(NearleafGeometry.space4))
            .background(Nearleaf.colors.text)
            .padding(horizontal = NearleafGeometry.space4, vertical = 2.dp),
        style = Nearleaf.fonts.caption.copy(
            color = Nearleaf.colors.background,
            fontWeight = FontWeight.Bold,
            fontSize = Nearleaf.fonts.caption.fontSize * 0.72f,
        ),
    )
}

/**
 * A composable getter, because stringResource can only be read during composition; the exhaustive
 * when pins TextSize to these five entries.
 */
val TextSize.label: String
    @Composable get() = stringResource(
        when (this) {
            TextSize.ExtraSmall -> Res.string.appearance_size_extra_small
            TextSize.Small -> Res.string.appearance_size_small
            TextSize.Medium -> Res.string.appearance_size_medium
            TextSize.Large -> Res.string.appearance_size_large
            TextSize.ExtraLarge -> Res.string.appearance_size_extra_large
        },
    )

/**
 * Same pattern as TextSize.label; a new NoteStyle entry needs a string here before it compiles.
 */
val NoteStyle.label: String
    @Composable get() = stringResource(
        when (this) {
            NoteStyle.Plain -> Res.string.appearance_style_plain
            NoteStyle.Lines -> Res.string.appearance_style_lines
            NoteStyle.Dots -> Res.string.appearance_style_dots
        },
    )

/** Draws the style's ruling and a few placeholder text bars into the preview. */
private fun DrawScope.drawStylePreview(style: NoteStyle, colors: NearleafColors) {
    // The first ruling sits one step below the top edge, not at zero.
    val step = PREVIEW_STEP.toPx()
    val border = colors.border
    val muted = colors.muted
    // Marks run at step, 2·step, 3·step and so on while strictly below the height; a box exactly
    // four steps tall gets three marks, because the fourth falls on the bottom edge and is
    // dropped.
    val marks = generateSequence(step) { it + step }.takeWhile { it < size.height }.toList()
    val lineWidth = 1.dp.toPx()
    when (style) {
        // Plain draws no ruling, but it still gets the text bars below.
        NoteStyle.Plain -> Unit
        NoteStyle.Lines -> marks.forEach { y ->
            drawRect(border, topLeft = Offset(0f, y), size = Size(size.width, lineWidth))
        }
        NoteStyle.Dots -> {
            // Columns start half a step in, so dots sit between the horizontal mark spacing; the
            // sequence is generated anew for each row.
            val columns = generateSequence(step / 2f) { it + step }
                .takeWhile { it < size.width }
            // Dots are muted at 0.55 alpha with a radius of one line width.
            val dot = muted.copy(alpha = 0.55f)
            marks.forEach { y ->
                columns.forEach { x -> drawCircle(dot, radius = lineWidth, center = Offset(x, y)) }
            }
        }
    }

    // zip stops at the shorter list, so at most three bars are drawn, and fewer if the box yields
    // fewer marks.
    val lineHeight = NearleafGeometry.space4.toPx()
    // Each bar starts half a step in, in line with the first dot column, and ends two line widths
    // above its mark; a ratio of 0.7 gives a bar 70% of the preview width.
    marks.zip(PREVIEW_BAR_WIDTHS) { y, ratio ->
        drawRoundRect(
            color = muted,
            topLeft = Offset(step / 2f, y - lineHeight - lineWidth * 2f),
            size = Size(size.width * ratio, lineHeight),
            cornerRadius = CornerRadius(lineHeight / 2f),
        )
    }
}

/**
 * The ruling spacing, used for both rows and dot columns.
 */
private val PREVIEW_STEP = NearleafGeometry.space12
private val PREVIEW_HEIGHT = NearleafGeometry.space48
/**
 * One width fraction per placeholder bar, matched in order to the first marks.
 */
private val PREVIEW_BAR_WIDTHS = listOf(0.7f, 0.45f, 0.58f)

/**
 * TICK serves as tick height, gap and unselected width; only the current tick uses the wider
 * CURRENT_TICK.
 */
private val TICK = NearleafGeometry.space4
private val CURRENT_TICK = NearleafGeometry.space16

/**
 * A composable lambda that draws its glyph in the title font with the colour passed in; plusSign
 * below follows the same pattern.
 */
internal val minusSign: @Composable (Color) -> Unit =
    { color: Color ->
        BasicText(
            text = "\u2212",
            style = Nearleaf.fonts.title.copy(color = color),
        )
    }

internal val plusSign: @Composable (Color) -> Unit =
    { color: Color ->
        BasicText(
            text = "+",
            style = Nearleaf.fonts.title.copy(color = color),
        )
    }
