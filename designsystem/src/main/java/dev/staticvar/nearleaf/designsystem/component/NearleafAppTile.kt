/*
 * Draws a rounded square app tile with a shadow, a diagonal two-stop gradient fill and a
 * translucent white border, then lays a rotatable leaf contour image over it. The outline and
 * gradient brush are built inside the draw cache, so they are rebuilt only when the drawn size or
 * the values they read change. The rotation is read inside the graphics layer block, so a new
 * angle from leafTurn updates the layer without recomposing the tile.
 */
package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import dev.staticvar.nearleaf.designsystem.NearleafGeometry
import dev.staticvar.nearleaf.designsystem.resources.Res
import dev.staticvar.nearleaf.designsystem.resources.contour
import org.jetbrains.compose.resources.painterResource

/**
 * Pivot for the leaf rotation as fractions of the layer: 30% across and 74% down.
 */
private val LeafStem = TransformOrigin(0.30f, 0.74f)
private val TileEdge = Color.White.copy(alpha = 0.6f)
private val TileShadow = Color(0x99203C2D)

@Composable
fun NearleafAppTile(
    modifier: Modifier = Modifier,
    size: Dp = 72.dp,
    leafTurn: () -> Float = { 0f },
) {
    // The corner radius scales with the tile, so the default 72.dp gives 21.6.dp corners.
    val shape = RoundedCornerShape(size * 0.3f)
    Box(
        modifier =
        modifier
            .size(size)
            .shadow(
                elevation = size / 12f,
                shape = shape,
                ambientColor = TileShadow,
                spotColor = TileShadow,
            ).drawWithCache {
                val outline = shape.createOutline(this.size, layoutDirection, this)
                val center = this.size.toRect().center
                // At a 100 px width this is 66.45 px each way from the centre, so the gradient
                // ends fall outside the tile.
                val half = this.size.width * 1.329f / 2f
                // Gradient axis direction across the tile
                val direction = Offset(0.423f, 0.906f)
                val brush = Brush.linearGradient(
                    0.12f to Color(0xFFF1FBEB),
                    0.92f to Color(0xFFAACDBB),
                    start = center - direction * half,
                    end = center + direction * half,
                )
                // The fill is drawn behind the content and clipped to the same rounded shape that
                // the shadow and border use.
                onDrawBehind { drawOutline(outline, brush) }
            }.border(NearleafGeometry.stroke, TileEdge, shape),
    ) {
        // This box fills the tile so that the pivot fractions refer to the whole tile; at 72.dp
        // the contour sits 13.5.dp across and about 15.47.dp down, and is about 42.19.dp square.
        Box(
            modifier =
            Modifier
                .matchParentSize()
                .graphicsLayer {
                    // rotationZ is in degrees about the Z axis, so leafTurn returning 90f turns
                    // the leaf a quarter turn clockwise.
                    rotationZ = leafTurn()
                    transformOrigin = LeafStem
                },
        ) {
            // Leaf contour placed and sized relative to the tile
            Image(
                painter = painterResource(Res.drawable.contour),
                contentDescription = null,
                modifier = Modifier
                    .offset(size * 0.1875f, size * 0.21484375f)
                    .size(size * 0.5859375f),
            )
        }
    }
}
