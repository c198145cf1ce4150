package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.unit.dp
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/** Mother-of-pearl card surface that leans and shifts its light with the device tilt. */
val PearlInk = Color(0xFF23252A)
val PearlEnds = Color(0xFF9A4F1E)
internal val PearlWhite = Color(0xFFFAF8F5)

private val SHADOW = 10.dp

internal val SheenBlue = Color(0x8CA9CBEB)
internal val SheenApricot = Color(0x80F6C39E)

/** Start and end points of a gradient line at [degrees] (0 points up) that spans the whole of [size]. */
fun gradientLine(degrees: Float, size: Size): Pair<Offset, Offset> {
    val radians = degrees * PI.toFloat() / 180f
    // Angle 0 gives (0, -1), straight up, because screen y grows downward; 90 gives (1, 0), to the
    // right.
    val direction = Offset(sin(radians), -cos(radians))
    // Half the length of the box projected onto the direction.
    val half = (abs(size.width * direction.x) + abs(size.height * direction.y)) / 2f
    val center = Offset(size.width / 2f, size.height / 2f)
    // For a 200 x 100 box at 45°, half is (141.4 + 70.7) / 2 ≈ 106 px, so the ends reach the far
    // corners.
    return (center - direction * half) to (center + direction * half)
}

fun Modifier.pearl(tilt: State<Offset>, shape: Shape, dark: Boolean): Modifier = this
    .graphicsLayer {
        val t = tilt.value
        // Lean the card with the device tilt.
        rotationY = t.x * 6f
        rotationX = -t.y * 5f
        // Scaled by density so the lean's perspective looks alike on every screen.
        cameraDistance = 12f * density
        shadowElevation = SHADOW.toPx()
        ambientShadowColor = CardShadow
        spotShadowColor = CardShadow
        this.shape = shape
        clip = true
    }
    // drawWithCache: the shader brushes are allocated once and reused.
    .drawWithCache {
        val brushes = PearlBrushes(size)
        onDrawBehind {
            val t = tilt.value
            drawRect(brushes.base)
            // The sheen drifts across the face as the device leans — like light moving over a shell.
            val shift = Offset(size.width * -2f * (0.5f + t.x * 0.6f), 0f)
            // Drawing at -shift inside the translate keeps the rect on the card while the gradient
            // moves by shift; t.x = 0 moves it one width left.
            translate(shift.x, shift.y) {
                drawRect(brushes.sheen, topLeft = -shift, size = size, blendMode = BlendMode.Multiply)
            }
            // The bright band follows the lean.
            val center = Offset(size.width * (0.5f + t.x * 0.45f), size.height * (0.4f + t.y * 0.45f))
            // With no tilt the band centres at 50% of the width and 40% of the height.
            translate(center.x, center.y) {
                drawRect(brushes.light, topLeft = -center, size = size)
            }
            // Dark theme: dim the whole card slightly.
            if (dark) drawRect(Color.Black.copy(alpha = 0.10f))
        }
    }
