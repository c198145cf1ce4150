package dev.staticvar.nearleaf.appui

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertSame

class PagesTest {
    @Test
    fun gearOpensSettingsAndBackLeadsHome() {
        val settings = Pages().open(AppPage.Settings)
        assertEquals(AppPage.Settings, settings.preferencesPage)
        assertEquals(AppPage.Sync, settings.open(AppPage.DeleteAccount).back().page)
        assertEquals(AppPage.Settings, settings.open(AppPage.Help).back().page)
        assertEquals(AppPage.Note, settings.back().page)
    }

    @Test
    fun proAndAppearanceGoBackWhereTheyWereOpened() {
        val fromSync = Pages(AppPage.Sync).open(AppPage.Pro)
        assertEquals(AppPage.Sync, fromSync.back().page)
        // Appearance opened from Pro takes Pro's return, so the chain stays one level deep.
        assertEquals(AppPage.Sync, fromSync.open(AppPage.Appearance).back().page)
        // Pro opened from Appearance: Appearance keeps the return it had before.
        val fromNote = Pages().open(AppPage.Appearance).open(AppPage.Pro)
        assertEquals(AppPage.Appearance, fromNote.back().page)
        assertEquals(AppPage.Note, fromNote.open(AppPage.Appearance).back().page)
        // Opening the page already shown keeps its return points.
        assertSame(fromSync, fromSync.open(AppPage.Pro))
    }

    @Test
    fun escapeGoesToTheNewestHandlerAndElseToThePage() {
        val backs = EscapeBacks()
        val went = mutableListOf<String>()
        val sheet = { went += "sheet" }
        val tip = { went += "tip" }
        backs.add(sheet)
        backs.add(tip)
        backs.back { went += "page" }
        backs.remove(tip)
        backs.back { went += "page" }
        backs.remove(sheet)
        backs.back { went += "page" }
        assertEquals(listOf("tip", "sheet", "page"), went)
    }
}
