/*
 * Builds keyframe tracks for x, y, turn and scale from shared stop offsets and per-stop poses; at
 * samples all four into a Pose, while place writes them straight into a graphics layer.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.dp

import dev.staticvar.nearleaf.designsystem.NearleafKeyframes

// The hidden page's round trip: four channels keyframed over the same stops.
internal class Trip(offsets: FloatArray, poses: List<Pose>) {
  /**
   * Each track pulls one field from every pose, pairing poses[i] with offsets[i].
   */
  private val x = NearleafKeyframes(offsets, FloatArray(poses.size) { poses[it].x })
  private val y = NearleafKeyframes(offsets, FloatArray(poses.size) { poses[it].y })
  private val turn = NearleafKeyframes(offsets, FloatArray(poses.size) { poses[it].turn })
  private val scale = NearleafKeyframes(offsets, FloatArray(poses.size) { poses[it].scale })

  fun at(progress: Float): Pose = Pose(x.at(progress), y.at(progress), turn.at(progress), scale = scale.at(progress))

  // Graphics-layer application — the same four transforms, applied without recomposition.
  fun place(layer: GraphicsLayerScope, progress: Float) {
    with(layer) {
      // Pose positions are in dp, converted to pixels with the layer's density.
      translationX = x.at(progress).dp.toPx()
      translationY = y.at(progress).dp.toPx()
      rotationZ = turn.at(progress)
      scaleX = scale.at(progress)
      // Copying scaleX keeps scaling uniform.
      scaleY = scaleX
    }
  }
}
