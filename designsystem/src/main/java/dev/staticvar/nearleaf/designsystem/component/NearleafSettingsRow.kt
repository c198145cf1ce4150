/*
 * Builds a tappable settings row with a title, an optional one-line value and a hand-drawn
 * trailing icon. The String overload only wraps the title in styled text and hands everything to
 * the slot overload, which lays out the row. The icon is a chevron, or an up-and-right arrow when
 * leavesApp is true, drawn in the muted color through the private drawSoftLine helper.
 */
package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import dev.staticvar.nearleaf.designsystem.Nearleaf

@Composable
fun NearleafSettingsRow(
  title: String,
  value: String?,
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
  leavesApp: Boolean = false,
) {
  // The title becomes BasicText in the control font and the theme text color.
  NearleafSettingsRow(value = value, onClick = onClick, modifier = modifier, leavesApp = leavesApp) {
    BasicText(
      text = title,
      style = Nearleaf.fonts.control.merge(TextStyle(color = Nearleaf.colors.text)),
    )
  }
}

@Composable
fun NearleafSettingsRow(
  value: String?,
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
  leavesApp: Boolean = false,
  title: @Composable () -> Unit,
) {
  val colors = Nearleaf.colors
  Row(
    modifier = modifier
      .defaultMinSize(minHeight = Nearleaf.geometry.controlHeight)
      .clickable(role = Role.Button, onClick = onClick)
      .padding(vertical = Nearleaf.geometry.space12),
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.spacedBy(Nearleaf.geometry.space12),
  ) {
    // With a value present, title and value both get weight 1, so each takes half the width left
    // after the icon and gaps; with a null value the title takes all of it.
    Box(Modifier.weight(1f)) {
      title()
    }
    if (value != null) {
      BasicText(
        text = value,
        modifier = Modifier.weight(1f),
        style = Nearleaf.fonts.caption.merge(
          TextStyle(color = colors.muted, textAlign = TextAlign.End),
        ),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
      )
    }
    // Keyed on leavesApp and colors, so the same draw lambda is reused across recompositions until
    // either changes.
    val draw: CacheDrawScope.() -> DrawResult =
      remember(leavesApp, colors) {
        {
          if (leavesApp) {
            // Arrow pointing up and right for rows that leave the app.
            val muted = colors.muted
            // Points sit on a 16-unit grid scaled to the icon width; with a 48px width, u is 3px
            // and 11.4u lands at 34.2px.
            val u = size.width / 16f
            val path = Path()
            path.moveTo(4.6f * u, 11.4f * u)
            path.lineTo(11.0f * u, 5.0f * u)
            // moveTo starts a second subpath, so the arrowhead corner is not joined to the shaft.
            path.moveTo(6.0f * u, 4.6f * u)
            path.lineTo(11.4f * u, 4.6f * u)
            path.lineTo(11.4f * u, 10.0f * u)
            drawSoftLine(path, muted)
          } else {
            // Chevron pointing right.
            val muted = colors.muted
            val u = size.width / 16f
            val path = Path()
            path.moveTo(6.0f * u, 3.6f * u)
            path.lineTo(9.6f * u, 7.1f * u)
            // The curve rounds the chevron tip around the vertical midpoint 8u instead of leaving
            // a sharp corner.
            path.quadraticTo(10.5f * u, 8.0f * u, 9.6f * u, 8.9f * u)
            path.lineTo(6.0f * u, 12.4f * u)
            drawSoftLine(path, muted)
          }
        }
      }
    // The Spacer has no content; it only reserves iconSize and hosts the drawing.
    Spacer(Modifier.size(Nearleaf.geometry.iconSize).drawWithCache(draw))
  }
}

/**
 * Builds the stroke once per cache pass, converting 1.6dp with the scope's density, and returns a
 * DrawResult that replays only the path drawing each frame.
 */
private fun CacheDrawScope.drawSoftLine(path: Path, color: Color): DrawResult {
  val strokeWidth = 1.6.dp.toPx()
  val stroke = Stroke(
    width = strokeWidth,
    cap = StrokeCap.Round,
    join = StrokeJoin.Round,
  )
  return onDrawBehind { drawPath(path, color, style = stroke) }
}
