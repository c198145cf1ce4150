/*
 * Maps UserPreferences onto flat keys of a Settings backend. Enums are saved as lowercase names,
 * drawing flags as booleans, and the sale and day as plain strings. read rebuilds the whole record
 * on each call and falls back to the data-class default for each field whose key is missing or
 * holds an unknown name. The appearance and drawing setters compare against what is stored and
 * write only keys that differ, while the counted day and seen sale are written on every call.
 */
package dev.staticvar.nearleaf.preferences.data

import com.russhwolf.settings.Settings
import dev.staticvar.nearleaf.preferences.AppColor
import dev.staticvar.nearleaf.preferences.Appearance
import dev.staticvar.nearleaf.preferences.AppearanceMode
import dev.staticvar.nearleaf.preferences.DrawingChoices
import dev.staticvar.nearleaf.preferences.NoteStyle
import dev.staticvar.nearleaf.preferences.PreferenceStore
import dev.staticvar.nearleaf.preferences.TextSize
import dev.staticvar.nearleaf.preferences.UserPreferences

/**
 * A non-secret preference store over any [Settings] backend.
 *
 * Keys are namespaced under an optional prefix.
 */
class SettingsPreferenceStore(
    private val settings: Settings,
    keyPrefix: String = "",
) : PreferenceStore {
    /**
     * The prefix is joined with no separator, so a prefix "a." gives
     * "a.nearleaf.preferences.v1.appearance", and the prefix has to carry its own separator.
     */
    private val appearanceKey = "${keyPrefix}nearleaf.preferences.v1.appearance"
    private val styleKey = "${keyPrefix}nearleaf.preferences.v1.note_style"
    private val colorKey = "${keyPrefix}nearleaf.preferences.v1.color"
    private val textSizeKey = "${keyPrefix}nearleaf.preferences.v1.text_size"
    private val drawingShownKey = "${keyPrefix}nearleaf.preferences.v1.drawing_shown"
    private val penSeenKey = "${keyPrefix}nearleaf.preferences.v1.pen_seen"
    private val drawWithFingerKey = "${keyPrefix}nearleaf.preferences.v1.draw_with_finger"
    private val drawingVisitedKey = "${keyPrefix}nearleaf.preferences.v1.drawing_visited"
    private val drawingBoardKey = "${keyPrefix}nearleaf.preferences.v1.drawing_board"
    private val seenSaleKey = "${keyPrefix}nearleaf.preferences.v1.seen_sale"
    private val countedDayKey = "${keyPrefix}nearleaf.preferences.v1.counted_day"

    override fun read(): UserPreferences {
        val defaults = Appearance()
        val drawingDefaults = DrawingChoices()
        // A stored "dark" matches AppearanceMode.Dark through stored(). "Dark", an unknown name or
        // a missing key (null) matches nothing, so firstOrNull yields null and the default System
        // applies.
        return UserPreferences(
            appearance = Appearance(
                mode = settings.getStringOrNull(appearanceKey)
                    .let { stored -> AppearanceMode.entries.firstOrNull { it.stored() == stored } }
                    ?: defaults.mode,
                style = settings.getStringOrNull(styleKey)
                    .let { stored -> NoteStyle.entries.firstOrNull { it.stored() == stored } }
                    ?: defaults.style,
                color = settings.getStringOrNull(colorKey)
                    .let { stored -> AppColor.entries.firstOrNull { it.stored() == stored } }
                    ?: defaults.color,
                textSize = settings.getStringOrNull(textSizeKey)
                    .let { stored -> TextSize.entries.firstOrNull { it.stored() == stored } }
                    ?: defaults.textSize,
            ),
            drawing = DrawingChoices(
                shown = settings.getBoolean(drawingShownKey, drawingDefaults.shown),
                penSeen = settings.getBoolean(penSeenKey, drawingDefaults.penSeen),
                drawWithFinger = settings.getBoolean(drawWithFingerKey, drawingDefaults.drawWithFinger),
                visited = settings.getBoolean(drawingVisitedKey, drawingDefaults.visited),
                board = settings.getBoolean(drawingBoardKey, drawingDefaults.board),
            ),
            seenSale = settings.getStringOrNull(seenSaleKey),
            countedDay = settings.getStringOrNull(countedDayKey),
        )
    }

    /**
     * The getter re-reads every key through read, so it reflects writes made by others to the same
     * Settings.
     */
    override var appearance: Appearance
        get() = read().appearance
        set(appearance) {
            // The fields are written one at a time. A missing key never equals a stored name, so
            // even a default value gets its key written.
            settings.putIfChanged(appearanceKey, appearance.mode)
            settings.putIfChanged(styleKey, appearance.style)
            settings.putIfChanged(colorKey, appearance.color)
            settings.putIfChanged(textSizeKey, appearance.textSize)
        }

    override fun setDrawing(drawing: DrawingChoices) {
        val defaults = DrawingChoices()
        // Unlike the enum keys, an absent flag counts as its default. With board true and nothing
        // stored, getBoolean returns true, so nothing is written and the key stays absent.
        settings.putIfChanged(drawingShownKey, drawing.shown, defaults.shown)
        settings.putIfChanged(penSeenKey, drawing.penSeen, defaults.penSeen)
        settings.putIfChanged(drawWithFingerKey, drawing.drawWithFinger, defaults.drawWithFinger)
        settings.putIfChanged(drawingVisitedKey, drawing.visited, defaults.visited)
        settings.putIfChanged(drawingBoardKey, drawing.board, defaults.board)
    }

    // Only writes when the stored value differs.
    private fun Settings.putIfChanged(key: String, choice: Enum<*>) {
        if (getStringOrNull(key) != choice.stored()) putString(key, choice.stored())
    }

    // Only writes when the stored value, or the default if absent, differs.
    private fun Settings.putIfChanged(key: String, value: Boolean, default: Boolean) {
        if (getBoolean(key, default) != value) putBoolean(key, value)
    }

    override fun setCountedDay(day: String) {
        // Written every time, unlike the appearance and drawing setters.
        settings.putString(countedDayKey, day)
    }

    override fun setSeenSale(release: String) {
        settings.putString(seenSaleKey, release)
    }
}

/**
 * Because the stored form is the lowercased constant name, renaming a constant makes its older
 * saved values fall back to the default.
 */
private fun Enum<*>.stored(): String = name.lowercase()
