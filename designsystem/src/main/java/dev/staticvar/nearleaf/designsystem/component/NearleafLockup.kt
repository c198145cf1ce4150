/*
 * Draws the brand lockup as a centred row of the contour image and the brand name, with the image
 * greyscaled on request through a shared colour filter. The name and optional pro badge share one
 * custom layout that gets the row's leftover width and decides what to show: it drops the badge
 * first, then the name, when space runs short.
 */
package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.text.style.TextOverflow
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.resources.Res
import dev.staticvar.nearleaf.designsystem.resources.contour
import org.jetbrains.compose.resources.painterResource

private val Greyscale: ColorFilter = ColorFilter.colorMatrix(
    ColorMatrix().apply {
        // Same luma weights on the red, green and blue rows.
        val y = floatArrayOf(0.213f, 0.715f, 0.072f)
        // Each of the first three rows of the 4x5 matrix gets the same weights, so red, green and
        // blue all become one weighted sum while the alpha row stays identity.
        for (row in 0 until 3) y.copyInto(values, row * 5)
    },
)

/**
 * The Nearleaf lockup: contour mark and brand name, with an optional pro badge beside the name.
 */
@Composable
fun NearleafLockup(
    pro: Boolean,
    modifier: Modifier = Modifier,
    grey: Boolean = false,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(Nearleaf.geometry.space8),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(Res.drawable.contour),
            contentDescription = null,
            modifier = Modifier.size(Nearleaf.geometry.space32),
            colorFilter = if (grey) Greyscale else null,
        )
        // The weight gives the brand layout whatever width the image and spacing leave, which
        // becomes its maxWidth below.
        BrandName(pro = pro, modifier = Modifier.weight(1f))
    }
}

@Composable
private fun BrandName(pro: Boolean, modifier: Modifier) {
    val gap = Nearleaf.geometry.space8
    // Drops the badge when name and badge don't both fit, and the name when it doesn't fit alone.
    val measure = remember(gap) {
        // Child order matters: index 0 is always the text, and index 1 exists only when pro is
        // set.
        MeasurePolicy { measurables, constraints ->
            val pane = constraints.copy(minWidth = 0, minHeight = 0)
            // The badge is measured up front so its width plus gap can be tested before deciding;
            // the zero minimums keep children from being stretched.
            val probe = measurables.getOrNull(1)?.measure(pane)
            val badgeWidth = probe?.let { it.width + gap.roundToPx() } ?: 0
            // The text's full one-line width, unaffected by the ellipsis.
            val nameWidth = measurables[0].maxIntrinsicWidth(constraints.maxHeight)
            val fit = nameWidth + badgeWidth <= constraints.maxWidth
            // With maxWidth 200, name 120, badge 60 and gap 8, the 188 total fits. At 150 the
            // badge goes and the name gets all 150. At 100 both go.
            val badge = probe.takeIf { fit }
            val reserve = badge?.let { badgeWidth } ?: 0
            val name = measurables[0].measure(pane.copy(maxWidth = constraints.maxWidth - reserve))
                .takeIf { nameWidth <= constraints.maxWidth }
            // The badge is kept only when the name also fits, so it never loses its x-offset from
            // the name; the height is 0 when both are dropped.
            val height = maxOf(name?.height ?: 0, badge?.height ?: 0)
            layout(constraints.maxWidth, height) {
                name?.placeRelative(0, (height - name.height) / 2)
                badge?.placeRelative((name?.width ?: 0) + gap.roundToPx(), (height - badge.height) / 2)
            }
        }
    }
    Layout(
        modifier = modifier,
        measurePolicy = measure,
        content = {
            BasicText(
                text = "Nearleaf",
                style = Nearleaf.fonts.brand.copy(color = Nearleaf.colors.text),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            if (pro) NearleafProBadge(compact = true)
        },
    )
}
