package dev.staticvar.nearleaf.designsystem

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.unit.dp

/** Builds a stroked outline icon on a 24-unit viewport from SVG path data. */
private fun outline(name: String, pathData: String): ImageVector =
    ImageVector.Builder(
        name = name,
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
    ).addPath(
        pathData = PathParser().parsePathString(pathData).toNodes(),
        stroke = SolidColor(Color.Black),
        strokeLineWidth = 1.9f,
        strokeLineCap = StrokeCap.Round,
        strokeLineJoin = StrokeJoin.Round,
    ).build()

/**
 * Nearleaf's custom iconography: small outline vectors on a shared 24-unit square,
 * with geometry given as plain vector path data.
 */
object NearleafIcons {

    /** Back navigation. */
    val Back: ImageVector = outline("Back", "M15 5 L8 12 L15 19")

    /** Forward navigation. */
    private val Forward: ImageVector = outline("Forward", "M9 5 L16 12 L9 19")

    /** Close / dismiss. */
    val Close: ImageVector = outline("Close", "M7 7 L17 17 M17 7 L7 17")

    /** Upward arrow. */
    val Up: ImageVector = outline("Up", "M12 19 V5 M6.5 10.5 L12 5 L17.5 10.5")

    /** Downward arrow. */
    val Down: ImageVector = outline("Down", "M12 5 V19 M6.5 13.5 L12 19 L17.5 13.5")

    /** Check mark. */
    private val Check: ImageVector = outline("Check", "M5 12 L10 17 L19 7")

    /** Padlock. */
    val Lock: ImageVector = outline(
        "Lock",
        "M7.5 11 H16.5 A2.5 2.5 0 0 1 19 13.5 V18.5 A2.5 2.5 0 0 1 16.5 21 H7.5 " +
            "A2.5 2.5 0 0 1 5 18.5 V13.5 A2.5 2.5 0 0 1 7.5 11 Z " +
            "M8 11 V8 A4 4 0 0 1 16 8 V11",
    )

    /** Envelope. */
    val Mail: ImageVector = outline(
        "Mail",
        "M5.5 5 H18.5 A2.5 2.5 0 0 1 21 7.5 V16.5 A2.5 2.5 0 0 1 18.5 19 H5.5 " +
            "A2.5 2.5 0 0 1 3 16.5 V7.5 A2.5 2.5 0 0 1 5.5 5 Z " +
            "M4 7 L12 13 L20 7",
    )

    /** Copy: two overlapping rounded squares. */
    private val Copy: ImageVector = outline(
        "Copy",
        "M10.5 8 H17.5 A2.5 2.5 0 0 1 20 10.5 V17.5 A2.5 2.5 0 0 1 17.5 20 H10.5 " +
            "A2.5 2.5 0 0 1 8 17.5 V10.5 A2.5 2.5 0 0 1 10.5 8 Z " +
            "M16 8 V6.5 A2.5 2.5 0 0 0 13.5 4 H6.5 A2.5 2.5 0 0 0 4 6.5 V13.5 " +
            "A2.5 2.5 0 0 0 6.5 16 H8",
    )

    /** Calendar / date. */
    val Calendar: ImageVector = outline(
        "Calendar",
        "M6.5 5 H17.5 A2.5 2.5 0 0 1 20 7.5 V17.5 A2.5 2.5 0 0 1 17.5 20 H6.5 " +
            "A2.5 2.5 0 0 1 4 17.5 V7.5 A2.5 2.5 0 0 1 6.5 5 Z " +
            "M4 10 H20 M8.5 3 V7 M15.5 3 V7",
    )

    /** Search / find. */
    val Search: ImageVector = outline(
        "Search",
        "M16.5 10 A6.5 6.5 0 1 0 3.5 10 A6.5 6.5 0 1 0 16.5 10 " +
            "M14.7 14.7 C15.1 18 17.9 21 21.4 21.4 C21 17.9 18 15.1 14.7 14.7 Z",
    )

    /** Settings gear. */
    val Settings: ImageVector = outline(
        "Settings",
        "M8.85 6.54 C7.86 5.25 10.32 2.68 12 2.1 C13.68 2.68 16.14 5.25 15.15 6.54 " +
            "C15.78 5.04 19.23 5.89 20.57 7.05 C20.91 8.79 19.92 12.21 18.3 12 " +
            "C19.92 11.79 20.91 15.21 20.57 16.95 C19.23 18.11 15.78 18.96 15.15 17.46 " +
            "C16.14 18.75 13.68 21.32 12 21.9 C10.32 21.32 7.86 18.75 8.85 17.46 " +
            "C8.22 18.96 4.77 18.11 3.43 16.95 C3.09 15.21 4.08 11.79 5.7 12 " +
            "C4.08 12.21 3.09 8.79 3.43 7.05 C4.77 5.89 8.22 5.04 8.85 6.54 Z " +
            "M14.6 12 A2.6 2.6 0 1 0 9.4 12 A2.6 2.6 0 1 0 14.6 12",
    )

    /** Appearance settings icon. */
    val Appearance: ImageVector = outline(
        "Appearance",
        "M20.6 3.4 C21.4 12.5 17.6 20.6 10.4 20.6 C6.2 20.6 3.4 17.8 3.4 13.6 " +
            "C3.4 6.4 11.5 2.6 20.6 3.4 Z " +
            "M2.42 21.58 L17.76 6.24 " +
            "M7.56 12.39 A0.9 0.9 0 1 0 5.76 12.39 A0.9 0.9 0 1 0 7.56 12.39 " +
            "M11.52 8.43 A0.9 0.9 0 1 0 9.72 8.43 A0.9 0.9 0 1 0 11.52 8.43 " +
            "M7.44 16.56 L12.25 17.69 M10.27 13.73 L15.08 14.86 M13.1 10.9 L17.06 11.75",
    )

    /** Two overlapping device screens. */
    val Devices: ImageVector = outline(
        "Devices",
        "M8 16 H4.5 A1.5 1.5 0 0 1 3 14.5 V6.5 A1.5 1.5 0 0 1 4.5 5 H15.5 " +
            "A1.5 1.5 0 0 1 17 6.5 V8 " +
            "M12.5 10 H18.5 A1.5 1.5 0 0 1 20 11.5 V18.5 A1.5 1.5 0 0 1 18.5 20 H12.5 " +
            "A1.5 1.5 0 0 1 11 18.5 V11.5 A1.5 1.5 0 0 1 12.5 10 Z",
    )

    /** Rounded-corner portrait handset. */
    val Phone: ImageVector = outline(
        "Phone",
        "M8.5 3 H15.5 A2 2 0 0 1 17.5 5 V19 A2 2 0 0 1 15.5 21 H8.5 " +
            "A2 2 0 0 1 6.5 19 V5 A2 2 0 0 1 8.5 3 Z " +
            "M11 18 H13",
    )

    /** Simple laptop outline. */
    val Computer: ImageVector = outline(
        "Computer",
        "M5.5 5 H18.5 A1.5 1.5 0 0 1 20 6.5 V15.5 H4 V6.5 A1.5 1.5 0 0 1 5.5 5 Z " +
            "M2 19 H22",
    )

    /** Pen. */
    val Pen: ImageVector = outline(
        "Pen",
        "M4.5 19.5 L5.3 15.6 L15.6 5.3 A2.2 2.2 0 0 1 18.7 8.4 L8.4 18.7 Z " +
            "M13.7 7.2 L16.8 10.3",
    )

    /** Eraser. */
    val Eraser: ImageVector = outline(
        "Eraser",
        "M10 19.5 L4.6 14.1 A1.6 1.6 0 0 1 4.6 11.9 L12.4 4.1 A1.6 1.6 0 0 1 14.6 4.1 " +
            "L19.9 9.4 A1.6 1.6 0 0 1 19.9 11.6 L12 19.5 Z " +
            "M8.6 7.9 L16.1 15.4 M12 19.5 H20",
    )

    /** Curved back arrow. */
    val Undo: ImageVector = outline("Undo", "M9 14 L4 9 L9 4 M4 9 H14.5 A5.5 5.5 0 0 1 14.5 20 H11")

    /** Lines of text. */
    val Note: ImageVector = outline("Note", "M5 7 H19 M5 12 H19 M5 17 H14")

    /** Curved stroke mark. */
    val Drawing: ImageVector = outline("Drawing", "M3.5 15.5 C5.5 9.5 8.5 7 10 9.5 C11.4 11.8 9.2 16.2 12.4 15.6 C15.2 15.1 15.6 7.4 20.5 7.6")

    /** Trash can. */
    val ClearAll: ImageVector = outline(
        "ClearAll",
        "M4.5 7 H19.5 " +
            "M9.5 7 V5.5 A1.5 1.5 0 0 1 11 4 H13 A1.5 1.5 0 0 1 14.5 5.5 V7 " +
            "M6.5 7 L7.4 18.6 A2 2 0 0 0 9.4 20.5 H14.6 A2 2 0 0 0 16.6 18.6 L17.5 7 " +
            "M10.2 11 V16.5 M13.8 11 V16.5",
    )

    /** Clock face with its hands. */
    val Time: ImageVector = outline("Time", "M3.5 12 A8.5 8.5 0 1 1 20.5 12 A8.5 8.5 0 1 1 3.5 12 M12 7.5 V12 L15 14")
}
