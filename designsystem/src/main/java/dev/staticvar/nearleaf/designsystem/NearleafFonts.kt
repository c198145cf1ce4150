package dev.staticvar.nearleaf.designsystem

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import dev.staticvar.nearleaf.designsystem.resources.Res
import dev.staticvar.nearleaf.designsystem.resources.nunito_sans
import dev.staticvar.nearleaf.designsystem.resources.quicksand
import org.jetbrains.compose.resources.Font

/**
 * The app's loaded type: a display face and a body face, plus the app's steady styles built on
 * them.
 */
data class NearleafFonts(
    val display: FontFamily,
    val body: FontFamily,
) {
    // Display.
    val brand: TextStyle = TextStyle(
        fontSize = 24.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = display,
        lineHeight = 32.sp,
    )

    /**
     * Each style is built once per instance from the constructor families. Equality goes by
     * display and body only, so copy() rebuilds every style.
     */
    val pageTitle: TextStyle = TextStyle(
        fontSize = 32.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = display,
        lineHeight = 40.sp,
    )

    /**
     * The line height is about 1.55 times the size (34sp on 22sp). The other display styles run
     * from 1.25 to 1.4 times.
     */
    val sentence: TextStyle = TextStyle(
        fontSize = 22.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = display,
        lineHeight = 34.sp,
    )

    val heading: TextStyle = TextStyle(
        fontSize = 20.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = display,
        lineHeight = 28.sp,
    )

    val title: TextStyle = TextStyle(
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = display,
        lineHeight = 24.sp,
    )

    // Body.
    /** Running text at the medium note size. */
    val bodyText: TextStyle = note(NearleafNoteSize.Medium)

    val control: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = body,
        lineHeight = 22.sp,
    )

    /**
     * No weight is set, so when this is merged onto another style, that style's weight stays.
     */
    val caption: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontFamily = body,
        lineHeight = 20.sp,
    )

    /** Small, extra-bold and widely spaced. */
    val label: TextStyle = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.ExtraBold,
        fontFamily = body,
        letterSpacing = 0.12.em,
        lineHeight = 16.sp,
    )

    /** The timer readout, in the monospace family. */
    private val timer: TextStyle = TextStyle(
        fontSize = 15.sp,
        fontFamily = FontFamily.Monospace,
        lineHeight = 20.sp,
    )

    /**
     * A body-face style at the font size and line height of [size].
     */
    fun note(size: NearleafNoteSize): TextStyle = TextStyle(
        fontSize = size.fontSize.sp,
        fontFamily = body,
        lineHeight = size.lineHeight.sp,
    )
}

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
