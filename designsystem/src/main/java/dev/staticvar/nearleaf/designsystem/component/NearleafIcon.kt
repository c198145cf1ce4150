package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafIcons

/** The glyphs [NearleafIcon] draws. */
enum class NearleafIconKind(val vector: ImageVector) {
    Time(NearleafIcons.Time),
}

/** A decorative glyph of [kind], [size] square, inked in [tint]. */
@Composable
fun NearleafIcon(kind: NearleafIconKind, size: Dp, tint: Color) {
    Image(kind.vector, contentDescription = null, modifier = Modifier.size(size), colorFilter = ColorFilter.tint(tint))
}

/** Theme tints for [NearleafIcon]. */
object NearleafIcon {
    val WarningTint: Color
        @Composable get() = Nearleaf.colors.warning
}

/** Text styles by role. */
enum class NearleafTextRole {
    /** The caption at medium weight. */
    CaptionMedium,
    ;

    val style: TextStyle
        @Composable get() = when (this) {
            CaptionMedium -> Nearleaf.fonts.caption.merge(TextStyle(fontWeight = FontWeight.Medium))
        }
}

/** [text] in the style of [role], in [color]. */
@Composable
fun NearleafText(text: String, role: NearleafTextRole, color: Color) {
    BasicText(text = text, style = role.style.merge(TextStyle(color = color)))
}
