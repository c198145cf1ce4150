package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.Composable
import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.page_about
import dev.staticvar.nearleaf.appui.resources.page_appearance
import dev.staticvar.nearleaf.appui.resources.page_delete_account
import dev.staticvar.nearleaf.appui.resources.page_developer_note
import dev.staticvar.nearleaf.appui.resources.page_devices
import dev.staticvar.nearleaf.appui.resources.page_help
import dev.staticvar.nearleaf.appui.resources.page_note
import dev.staticvar.nearleaf.appui.resources.page_note_back
import dev.staticvar.nearleaf.appui.resources.page_pro
import dev.staticvar.nearleaf.appui.resources.page_settings
import dev.staticvar.nearleaf.appui.resources.page_sync
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/** The pages of the app, each with its [title] and the label of a back arrow that leads to it. */
enum class AppPage(private val titleText: StringResource, private val backText: StringResource = titleText) {
    Note(Res.string.page_note, Res.string.page_note_back),
    Settings(Res.string.page_settings),
    Sync(Res.string.page_sync),
    Devices(Res.string.page_devices),
    DeleteAccount(Res.string.page_delete_account),
    Help(Res.string.page_help),
    About(Res.string.page_about),
    Pro(Res.string.page_pro),
    DeveloperNote(Res.string.page_developer_note),
    Appearance(Res.string.page_appearance),
    ;

    /** The page's name, as its header shows it. */
    val title: String
        @Composable get() = stringResource(titleText)

    /** What a back arrow leading to this page says. */
    val backLabel: String
        @Composable get() = stringResource(backText)
}
