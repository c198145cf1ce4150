/*
 * Draws an animated envelope scene: a stage that lifts and grows, holding a letter, a pocket with
 * a folding flap and stretching tape, wind streaks, and a caption. Animated values come from an
 * EnvelopeFlight and are read inside graphicsLayer or draw blocks, so motion updates layers and
 * redraws without recomposing. The letter and envelope share one carried layer. Outside Idle, the
 * letter is clipped at 118dp, where the pocket front begins, so it seems to sink into the pocket.
 * Shapes, colours and parsed wind paths are built once at file level or remembered.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment.Companion.Top
import androidx.compose.ui.Alignment.Companion.TopCenter
import androidx.compose.ui.Alignment.Companion.TopEnd
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Color.Companion.White
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight.Companion.Bold
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import dev.staticvar.nearleaf.appui.EnvelopePhase.Idle
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafEasing
import dev.staticvar.nearleaf.designsystem.NearleafKeyframes

// Keeps the letter visible only above the pocket's top edge.
private val InPocket = object : Shape {
	override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
		// The rectangle extends a full width and height past the left, top and right of the layer,
		// so only its bottom edge at 118dp cuts anything; 118dp matches the envelope front's top
		// padding.
		return Outline.Rectangle(Rect(-size.width, -size.height, size.width * 2f, with(density) { 118.dp.toPx() }))
	}
}

private val PocketTop = 8.dp
/**
 * Top corners share the flap's corner radius so the flap sits flush on the pocket; the bottom
 * corners are rounder.
 */
private val PocketShape = RoundedCornerShape(PocketTop, PocketTop, 18.dp, 18.dp)
private val PocketBlue = Color(0xFFDCEBF8)
private val NightPocket = Color(0xFF2B3D50)
private val FlapBlue = Color(0xFFC6DBEF)
private val PocketShadow = Color(0x991E3250)
private val Seam = White.copy(alpha = 0.8f)
private val NightSeam = White.copy(alpha = 0.16f)
private val TapeLime = Color(0xEDD9F06B)
private val TapeGloss = Brush.verticalGradient(0f to White.copy(alpha = 0.38f), 0.5f to Color(0))
private val TapeShadow = Color(0x383C5014)
/**
 * Per these arrays, press progress 0, 0.5 and 1 map to scale 1, 0.92 and 1, so the tape dips to
 * 92% mid-press and recovers.
 */
private val TapePress = NearleafKeyframes(floatArrayOf(0f, 0.5f, 1f), floatArrayOf(1f, 0.92f, 1f), NearleafEasing.easeOut)

/**
 * Each end zigzags between the outer edge and a lip 6% of the width inward, over six rows of
 * height/6, giving three points per end; a 64 by 25 px tape has a 3.84 px lip and rows about 4.17
 * px tall.
 */
private val TornEnds = GenericShape { size, _ ->
	val tooth = size.height / 6f
	val lip = size.width * 0.06f
	moveTo(lip, 0f)
	for (step in 0..6) {
		val x = if (step % 2 == 1) size.width else size.width - lip
		lineTo(x, step * tooth)
	}
	// Walks the left end bottom to top, mirroring the right end.
	for (step in 6 downTo 0)
		lineTo(if (step % 2 == 1) 0f else lip, step * tooth)
	close()
}

private val WindGreen = Color(0xFFA7C2B3)
/**
 * Width is in artwork units; Wind draws under a dp scale, so strokes end up 2.6dp wide.
 */
private val WindStroke = Stroke(width = 2.6f, cap = StrokeCap.Round)

/**
 * SVG path data in artwork units, positioned by Wind as a 390-unit-wide artwork.
 */
private val WindPaths = listOf(
	"M420 26C360 26 330 12 288 20S220 40 176 30c-16-4-20-20-6-24c10-3 16 8 8 13",
	"M420 58C372 58 344 48 304 54S246 66 214 60",
	"M420 128C340 128 300 116 240 122S120 138 60 126S10 120-20 124",
	"M420 196C368 196 336 184 296 190S232 206 190 198c-16-3-20-19-6-23c10-3 16 8 8 13",
	"M300 212C250 212 220 204 180 208S100 216 50 210",
)

@Composable
fun EnvelopeStage(flight: EnvelopeFlight, caption: String, modifier: Modifier = Modifier, letter: @Composable BoxScope.() -> Unit) {
	Box(modifier.fillMaxWidth().graphicsLayer {
		val lift = flight.lift.value
		// At lift 1 the stage shifts by script.lift and grows 4%; at lift 0.5 it shifts half as
		// far and scales to 1.02.
		translationY = flight.script.lift.toPx() * lift
		scaleX = 1f + 0.04f * lift
		scaleY = scaleX
	}) {
		Wind(flight, Modifier.matchParentSize())
		// Letter and envelope share this layer, so whatever flight.carry sets moves both together;
		// the envelope is drawn after the letter and covers it.
		Box(Modifier.fillMaxSize().graphicsLayer { flight.carry(this) }) {
			// Clips the letter to the pocket while the envelope is in flight.
			Box(Modifier.fillMaxWidth().graphicsLayer { clip = flight.phase != Idle; shape = InPocket }, content = letter)
			// Forces a 216dp envelope anchored to the top, ignoring the parent's height limit, so
			// it may extend past the stage.
			Envelope(flight, Modifier.matchParentSize().wrapContentHeight(Top, unbounded = true).height(216.dp))
		}
		// The caption exists only outside Idle; the polite live region lets accessibility services
		// announce it when its text changes.
		if (flight.phase != Idle) BasicText(caption, Modifier.align(TopCenter).offset(y = 266.dp).graphicsLayer { alpha = flight.caption.value }.semantics { liveRegion = LiveRegionMode.Polite }, Nearleaf.fonts.caption.copy(color = Nearleaf.colors.muted, fontWeight = Bold))
	}
}

@Composable
private fun Envelope(flight: EnvelopeFlight, modifier: Modifier) {
	Box(modifier.graphicsLayer {
		// Only scripts that bring the envelope up fade and slide it: envelope 0 sits 30dp low, 0.5
		// sits 15dp low, 1 rests in place.
		if (flight.script.comesUp) {
			alpha = flight.envelopeShown.value
			translationY = 30.dp.toPx() * (1f - flight.envelope.value)
		}
	}) {
		// The 118dp top padding lines the pocket's top edge up with the InPocket clip edge.
		EnvelopeFront(Modifier.padding(top = 118.dp).fillMaxWidth(), flap = { EnvelopeFlap(flight, Modifier.fillMaxWidth().height(64.dp)) })
		Tape(flight, Modifier.align(TopCenter).padding(top = 165.dp))
	}
}

/**
 * Night mode switches to dark paper and a dimmer seam.
 */
@Composable
fun EnvelopeFront(modifier: Modifier = Modifier, night: Boolean = false, flap: @Composable () -> Unit = {}) {
	Box(modifier.height(96.dp)) {
		// Tilts the pocket and flap together.
		Box(Modifier.matchParentSize().graphicsLayer { rotationZ = -1f }) {
			EnvelopePocket(night, Modifier.matchParentSize())
			flap()
		}
		// Postmark and stamp sit outside the tilted box, so they stay upright.
		Postmark(Modifier.align(TopEnd).padding(top = 48.dp, end = 70.dp))
		EnvelopeStamp(Modifier.align(TopEnd).padding(top = 20.dp, end = 20.dp))
	}
}

@Composable
private fun EnvelopePocket(night: Boolean, modifier: Modifier) {
	val paper = if (night) NightPocket else PocketBlue
	val seam = if (night) NightSeam else Seam
	// Shadow precedes clip so it falls outside the rounded shape; drawWithCache rebuilds the fold
	// and stroke only when the size changes.
	Box(modifier.shadow(10.dp, PocketShape, ambientColor = PocketShadow, spotColor = PocketShadow).clip(PocketShape).drawWithCache {
		// The fold runs from 2dp past each bottom corner up to the centre 46dp below the top; the
		// overshoot pushes the round caps outside the clip.
		val fold = Path().apply { moveTo(-2.dp.toPx(), size.height + 2.dp.toPx()); lineTo(size.width / 2f, 46.dp.toPx()); lineTo(size.width + 2.dp.toPx(), size.height + 2.dp.toPx()) }
		val line = Stroke(2.5.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round)
		onDrawBehind { drawRect(paper); drawPath(fold, seam, style = line) }
	})
}

@Composable
private fun EnvelopeFlap(flight: EnvelopeFlight, modifier: Modifier) {
	Box(modifier.graphicsLayer {
		// Hinged on its top edge: flap 0 turns it 90° edge-on, 0.5 leaves it at 45°, 1 lays it
		// flat.
		rotationX = 90f * (1f - flight.flap.value)
		alpha = flight.flapShown.value
		transformOrigin = TransformOrigin(0.5f, 0f)
		cameraDistance = perspective(600.dp)
	}.drawWithCache {
		val triangle = Path().apply { moveTo(0f, 0f); lineTo(size.width, 0f); lineTo(size.width / 2f, size.height); close() }
		val corners = Path().apply { addRoundRect(RoundRect(size.toRect(), CornerRadius(PocketTop.toPx()))) }
		// Intersecting with the rounded rect rounds the triangle's two top corners by PocketTop to
		// match the pocket.
		val flapPath = Path().apply { op(triangle, corners, PathOperation.Intersect) }
		onDrawBehind { drawPath(flapPath, FlapBlue) }
	})
}

@Composable
private fun Tape(flight: EnvelopeFlight, modifier: Modifier) {
	Box(modifier.size(width = 64.dp, height = 25.dp).graphicsLayer {
		rotationZ = -7f
		// Press scales the tape uniformly about its centre, on top of the fixed tilt.
		scaleX = TapePress.at(flight.press.value)
		scaleY = scaleX
	}) {
		// Scaled about its left end.
		Box(Modifier.matchParentSize().graphicsLayer {
			// Tape 0 means zero width and 1 the full 64dp.
			scaleX = flight.tape.value
			transformOrigin = TransformOrigin(0f, 0.5f)
		}.shadow(2.dp, TornEnds, ambientColor = TapeShadow, spotColor = TapeShadow).background(TapeLime, TornEnds).background(TapeGloss, TornEnds))
	}
}

@Composable
private fun Wind(flight: EnvelopeFlight, modifier: Modifier) {
	// Parsed once per composition; the strings are constant, so no keys are needed.
	val streaks = remember {
		WindPaths.map { PathMeasure().apply { setPath(PathParser().parsePathString(it).toPath(), forceClosed = false) } }
	}
	// Buffer reused across frames so draw allocates nothing.
	val streak = remember { Path() }
	Box(modifier.drawBehind {
		val shown = flight.wind.value
		if (shown <= 0f) return@drawBehind
		// Centres the 390-unit-wide artwork horizontally, drawn in dp units.
		val unit = 1.dp.toPx()
		// With a 1080px width at density 3, unit is 3 and left is -45, so the artwork overhangs
		// each side by 45px.
		val left = (size.width - 390f * unit) / 2f
		val top = 38f * unit
		translate(left, top) {
			withTransform({ scale(unit, unit, pivot = Offset.Zero) }) {
				for ((index, measure) in streaks.withIndex()) {
					// Each streak shows a window 22% of its length, starting where windAt places
					// it as a fraction of that length.
					val start = flight.windAt(index) * measure.length
					val end = start + 0.22f * measure.length
					streak.rewind()
					measure.getSegment(start, end, streak)
					if (end > measure.length) // Runs past the end of the path: continue from its start.
						// For a start of 0.9, the pieces are 0.9–1.0 and 0–0.12 of the length,
						// both appended to the same path.
						measure.getSegment(0f, end - measure.length, streak)
					drawPath(streak, WindGreen, alpha = shown, style = WindStroke)
				}
			}
		}
	})
}

/**
 * Converts the dp distance to px and divides by 72 for use as cameraDistance; 600dp at density 3
 * gives 1800 / 72 = 25.
 */
fun Density.perspective(distance: Dp) = distance.toPx() / 72f

/**
 * A composable lambda that emits nothing.
 */
internal val envelopeEmpty: @Composable () -> Unit =
    {
    }
