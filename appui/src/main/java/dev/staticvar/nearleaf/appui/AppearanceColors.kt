/*
 * Renders the appearance color picker as a wrapping row of radio-style circular swatches.
 * ColorChoice builds the option list, putting the wallpaper option first only when
 * wallpaperColors() returns a palette. It passes each option to ColorDot with its selected, locked
 * and wallpaper state, and a tap reports that option through onChoose. ColorDot paints a solid
 * swatch or a wallpaper preview, plus a selection ring, behind a touch-sized box, and overlays a
 * lock badge on locked options. The label extension supplies the localized name used in each dot's
 * accessibility description.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.appearance_color_apricot
import dev.staticvar.nearleaf.appui.resources.appearance_color_blush
import dev.staticvar.nearleaf.appui.resources.appearance_color_leaf
import dev.staticvar.nearleaf.appui.resources.appearance_color_lilac
import dev.staticvar.nearleaf.appui.resources.appearance_color_needs_pro
import dev.staticvar.nearleaf.appui.resources.appearance_color_pebble
import dev.staticvar.nearleaf.appui.resources.appearance_color_sky
import dev.staticvar.nearleaf.appui.resources.appearance_color_wallpaper
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafColors
import dev.staticvar.nearleaf.designsystem.NearleafGeometry
import dev.staticvar.nearleaf.designsystem.NearleafPress
import dev.staticvar.nearleaf.preferences.AppColor
import org.jetbrains.compose.resources.stringResource

/**
 * The ring's diameter is SWATCH + RING_GAP, so the gap on each side is RING_GAP / 2. For a 32dp
 * swatch and a 4dp gap, the swatch radius is 16dp and the ring radius is 18dp.
 */
private val SWATCH = NearleafGeometry.space32
private val RING_GAP = NearleafGeometry.space4
private val RING = NearleafGeometry.editorialRule
private val LOCK_BADGE = NearleafGeometry.space16

@Composable
internal fun ColorChoice(
    color: AppColor,
    pro: Boolean,
    onChoose: (AppColor) -> Unit,
) {
    val wallpaper = wallpaperColors()
    // Order is the wallpaper option (when available), then the palette-bearing entries in enum
    // order. If wallpaper is null and the current color is Wallpaper, no dot shows as selected.
    val options = (listOfNotNull(AppColor.Wallpaper.takeIf { wallpaper != null }) + AppColor.entries.filter { it.palette != null })
    FlowRow(
        modifier = Modifier.fillMaxWidth().selectableGroup(),
        horizontalArrangement = Arrangement.spacedBy(Nearleaf.geometry.space4),
    ) {
        // Locked dots still call onChoose, so the caller must handle a tap on a pro-only option.
        options.forEach { option ->
            ColorDot(
                color = option,
                selected = option == color,
                locked = option.needsPro && !pro,
                wallpaper = if (option == AppColor.Wallpaper) wallpaper else null,
                onClick = { onChoose(option) },
            )
        }
    }
}

@Composable
private fun ColorDot(
    color: AppColor,
    selected: Boolean,
    locked: Boolean,
    wallpaper: NearleafColors?,
    onClick: () -> Unit,
) {
    val colors = Nearleaf.colors
    // A null swatch sends drawing to the wallpaper wedge preview below, but only if a wallpaper
    // palette was passed in.
    val swatch = color.palette?.swatch
    // When locked, the pro requirement goes into the spoken description, so the badge image can
    // leave its own description null.
    val description = if (locked) {
        stringResource(Res.string.appearance_color_needs_pro, color.label)
    } else {
        color.label
    }
    // The box is minTouch in size, larger than the swatch, and every circle is drawn around the
    // box center by default. This keeps the tap target large while the visual stays SWATCH-sized.
    Box(
        modifier = Modifier
            .size(Nearleaf.geometry.minTouch)
            .selectable(
                selected = selected,
                interactionSource = null,
                indication = NearleafPress(CircleShape),
                role = Role.RadioButton,
                onClick = onClick,
            )
            .semantics { contentDescription = description }
            .drawBehind {
                // The fill is drawn before the ring, so the selection ring always paints on top.
                swatch?.let { drawCircle(color = it, radius = SWATCH.toPx() / 2f) }
                // Without a swatch, preview the wallpaper palette as four quarter wedges.
                if (swatch == null && wallpaper != null) {
                    val size = SWATCH.toPx()
                    // Shifts the arcs' square bounds so the wedge pie lines up with the box
                    // center, matching the solid swatch.
                    val topLeft = center - Offset(size / 2f, size / 2f)
                    // drawArc measures angles clockwise from 3 o'clock. So accent fills the
                    // lower-right quarter, fill the lower-left, muted the upper-left and subtle
                    // the upper-right.
                    listOf(wallpaper.accent, wallpaper.fill, wallpaper.muted, wallpaper.subtle)
                        .forEachIndexed { index, wedge ->
                            drawArc(
                                color = wedge,
                                startAngle = index * 90f,
                                sweepAngle = 90f,
                                useCenter = true,
                                topLeft = topLeft,
                                size = Size(size, size),
                            )
                        }
                }
                // The stroke is centered on the ring radius, so half of RING's width falls inside
                // the gap.
                if (selected) {
                    drawCircle(
                        color = colors.accent,
                        radius = (SWATCH + RING_GAP).toPx() / 2f,
                        style = Stroke(width = RING.toPx()),
                    )
                }
            },
    ) {
        // The badge sits at the box's bottom-end corner, inset by RING_GAP padding inside a
        // LOCK_BADGE circle. The black path is tinted to the background color against a
        // text-colored disc.
        if (locked) {
            Image(
                imageVector = lockIcon,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .size(LOCK_BADGE)
                    .clip(CircleShape)
                    .background(colors.text)
                    .padding(RING_GAP),
                colorFilter = ColorFilter.tint(colors.background),
            )
        }
    }
}

/**
 * A 24-unit lock glyph made of a filled rectangle body and a stroked arc shackle. Its black paint
 * is replaced by the tint at the call site.
 */
private val lockIcon: ImageVector = ImageVector.Builder(
    name = "Lock",
    defaultWidth = 24f.dp,
    defaultHeight = 24f.dp,
    viewportWidth = 24f,
    viewportHeight = 24f,
).addPath(
    pathData = PathParser().parsePathString("M5 11 L19 11 L19 21 L5 21 Z").toNodes(),
    fill = SolidColor(Color.Black),
).addPath(
    pathData = PathParser().parsePathString("M8 11 L8 8 A4 4 0 0 1 16 8 L16 11").toNodes(),
    stroke = SolidColor(Color.Black),
    strokeLineWidth = 3f,
).build()

/**
 * The when has no else branch, so adding an AppColor entry fails compilation until it gets a
 * string here.
 */
internal val AppColor.label: String
    @Composable get() = stringResource(
        when (this) {
            AppColor.Leaf -> Res.string.appearance_color_leaf
            AppColor.Sky -> Res.string.appearance_color_sky
            AppColor.Lilac -> Res.string.appearance_color_lilac
            AppColor.Blush -> Res.string.appearance_color_blush
            AppColor.Apricot -> Res.string.appearance_color_apricot
            AppColor.Pebble -> Res.string.appearance_color_pebble
            AppColor.Wallpaper -> Res.string.appearance_color_wallpaper
        },
    )
