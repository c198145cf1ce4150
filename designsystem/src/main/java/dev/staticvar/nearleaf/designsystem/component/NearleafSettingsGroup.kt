package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import dev.staticvar.nearleaf.designsystem.Nearleaf

/**
 * A titled group of settings rows: the title in the label role, then the rows in one framed
 * surface.
 */
@Composable
fun NearleafSettingsGroup(title: String, content: @Composable ColumnScope.() -> Unit) {
    val colors = Nearleaf.colors
    val geometry = Nearleaf.geometry
    val shape = RoundedCornerShape(geometry.space16)
    Column(verticalArrangement = Arrangement.spacedBy(geometry.space8)) {
        BasicText(
            text = title,
            modifier = Modifier.padding(horizontal = geometry.space16).semantics { heading() },
            style = Nearleaf.fonts.label.copy(color = colors.muted),
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colors.surface, shape)
                .border(geometry.stroke, colors.border, shape)
                .padding(horizontal = geometry.space16),
            content = content,
        )
    }
}

/** A titled passage of a page: the title in the title role above its [content]. */
@Composable
fun NearleafSection(title: String, content: @Composable ColumnScope.() -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(Nearleaf.geometry.space8)) {
        BasicText(
            text = title,
            modifier = Modifier.semantics { heading() },
            style = Nearleaf.fonts.title.copy(color = Nearleaf.colors.text),
        )
        content()
    }
}

/** The brand name alone, as the lockup sets it. */
@Composable
fun NearleafWordmark() {
    BasicText(text = "Nearleaf", style = Nearleaf.fonts.brand.copy(color = Nearleaf.colors.text), maxLines = 1)
}
