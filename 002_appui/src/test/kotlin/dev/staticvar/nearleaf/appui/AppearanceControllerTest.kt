package dev.staticvar.nearleaf.appui

import com.russhwolf.settings.PreferencesSettings
import dev.staticvar.nearleaf.preferences.AppColor
import dev.staticvar.nearleaf.preferences.Appearance
import dev.staticvar.nearleaf.preferences.DrawingChoices
import dev.staticvar.nearleaf.preferences.NoteStyle
import dev.staticvar.nearleaf.preferences.PreferenceStore
import dev.staticvar.nearleaf.preferences.TextSize
import dev.staticvar.nearleaf.preferences.UserPreferences
import dev.staticvar.nearleaf.preferences.data.SettingsPreferenceStore
import java.util.UUID
import java.util.prefs.Preferences
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class AppearanceControllerTest {
    private val node = Preferences.userRoot().node("nearleaf-test-${UUID.randomUUID()}")

    @AfterTest
    fun removeNode() = node.removeNode()

    private fun controller(store: PreferenceStore, pro: () -> Boolean) =
        AppearanceController(store, CoroutineScope(Dispatchers.Unconfined), Dispatchers.Unconfined, pro)

    @Test
    fun choicesAreKeptAndProChoicesShowOnlyWithPro() {
        var pro = false
        val first = controller(SettingsPreferenceStore(PreferencesSettings(node)), { pro })
        assertTrue(first.loaded)
        first.change { it.copy(style = NoteStyle.Lines, color = AppColor.Lilac, textSize = TextSize.Large) }
        // Without Pro the paid style and colour fall back, the free size stays.
        assertEquals(Appearance(style = NoteStyle.Plain, color = AppColor.Leaf, textSize = TextSize.Large), first.shown)

        pro = true
        val again = controller(SettingsPreferenceStore(PreferencesSettings(node)), { pro })
        assertEquals(Appearance(style = NoteStyle.Lines, color = AppColor.Lilac, textSize = TextSize.Large), again.shown)
    }

    @Test
    fun aFailedWriteIsReportedAndChangesNothing() {
        val broken = object : PreferenceStore {
            override fun read() = UserPreferences()
            override var appearance: Appearance
                get() = Appearance()
                set(_) = error("disk full")
            override fun setDrawing(drawing: DrawingChoices) = Unit
            override fun setCountedDay(day: String) = Unit
        }
        val appearance = controller(broken, { true })
        appearance.change { it.copy(textSize = TextSize.ExtraLarge) }
        assertTrue(appearance.saveFailed)
        assertEquals(Appearance(), appearance.shown)
    }
}
