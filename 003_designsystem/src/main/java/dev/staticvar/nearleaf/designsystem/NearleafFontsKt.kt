@file:JvmName("NearleafFontsKt")

package dev.staticvar.nearleaf.designsystem

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontFamily
import dev.staticvar.nearleaf.designsystem.resources.Res
import dev.staticvar.nearleaf.designsystem.resources.nunito_sans
import dev.staticvar.nearleaf.designsystem.resources.quicksand
import kotlin.jvm.JvmName
import org.jetbrains.compose.resources.Font

/**
 * Loads the app's display and body faces into [NearleafFonts]' two families.
 */
@Composable
fun rememberNearleafFonts(): NearleafFonts {
    val displayFont = Font(Res.font.quicksand)
    val bodyFont = Font(Res.font.nunito_sans)
    // Keyed on both fonts, so the families and every derived style are rebuilt only when a loaded
    // Font changes.
    return remember(displayFont, bodyFont) {
        NearleafFonts(
            display = FontFamily(displayFont),
            body = FontFamily(bodyFont),
        )
    }
}
