package dev.staticvar.nearleaf.preferences.data

import com.russhwolf.settings.PreferencesSettings
import dev.staticvar.nearleaf.preferences.AppColor
import dev.staticvar.nearleaf.preferences.Appearance
import dev.staticvar.nearleaf.preferences.AppearanceMode
import dev.staticvar.nearleaf.preferences.DrawingChoices
import dev.staticvar.nearleaf.preferences.NoteStyle
import dev.staticvar.nearleaf.preferences.TextSize
import java.util.UUID
import java.util.prefs.Preferences
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class SettingsPreferenceStoreTest {
    private val node = Preferences.userRoot().node("nearleaf-test-${UUID.randomUUID()}")

    @AfterTest
    fun removeNode() = node.removeNode()

    private fun store() = SettingsPreferenceStore(PreferencesSettings(node), "test.")

    @Test
    fun appearanceIsKeptInThePreferencesNodeAndReadBack() {
        val chosen = Appearance(AppearanceMode.Dark, NoteStyle.Dots, AppColor.Lilac, TextSize.ExtraLarge)
        store().appearance = chosen
        store().setCountedDay("2026-12-16")

        val read = store().read()
        assertEquals(chosen, read.appearance)
        assertEquals("2026-12-16", read.countedDay)
        assertEquals("dark", node.get("test.nearleaf.preferences.v1.appearance", null))
    }

    @Test
    fun unknownValuesReadAsDefaultsAndDefaultDrawingChoicesStayUnwritten() {
        node.put("test.nearleaf.preferences.v1.color", "teal")
        node.put("test.nearleaf.preferences.v1.text_size", "Large")
        store().setDrawing(DrawingChoices(penSeen = true))

        val read = store().read()
        assertEquals(Appearance(), read.appearance)
        assertEquals(DrawingChoices(penSeen = true), read.drawing)
        assertNull(node.get("test.nearleaf.preferences.v1.drawing_board", null))
    }
}
