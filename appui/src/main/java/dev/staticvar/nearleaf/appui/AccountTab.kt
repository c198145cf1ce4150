/*
 * Each tab carries, as string resources, the words its form shows: the tab label, title, lede, an
 * optional footnote, the text shown while the request runs, and the action's label. The icon
 * getter chooses the footnote's seal from the tab itself.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.ui.graphics.vector.ImageVector
import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.tab_new_account_action
import dev.staticvar.nearleaf.appui.resources.tab_new_account_footer
import dev.staticvar.nearleaf.appui.resources.tab_new_account_label
import dev.staticvar.nearleaf.appui.resources.tab_new_account_lede
import dev.staticvar.nearleaf.appui.resources.tab_new_account_title
import dev.staticvar.nearleaf.appui.resources.tab_new_account_working
import dev.staticvar.nearleaf.appui.resources.tab_sign_in_action
import dev.staticvar.nearleaf.appui.resources.tab_sign_in_footer
import dev.staticvar.nearleaf.appui.resources.tab_sign_in_label
import dev.staticvar.nearleaf.appui.resources.tab_sign_in_lede
import dev.staticvar.nearleaf.appui.resources.tab_sign_in_title
import dev.staticvar.nearleaf.appui.resources.tab_sign_in_working
import dev.staticvar.nearleaf.designsystem.NearleafIcons
import org.jetbrains.compose.resources.StringResource

/** The account form's tabs, in the order they show, with their words. */
enum class AccountTab(
    val label: StringResource,
    val title: StringResource,
    val lede: StringResource,
    val note: StringResource?,
    val working: StringResource,
    val action: StringResource,
) {
    /**
     * Arguments are matched by position, and all of them share one type, so reordering the
     * constructor's parameters would swap texts with no compile error. The footer resource fills
     * note.
     */
    SignIn(
        Res.string.tab_sign_in_label,
        Res.string.tab_sign_in_title,
        Res.string.tab_sign_in_lede,
        Res.string.tab_sign_in_footer,
        Res.string.tab_sign_in_working,
        Res.string.tab_sign_in_action,
    ),
    /**
     * This is the one entry whose icon is Mail; any tab added later falls to Lock.
     */
    NewAccount(
        Res.string.tab_new_account_label,
        Res.string.tab_new_account_title,
        Res.string.tab_new_account_lede,
        Res.string.tab_new_account_footer,
        Res.string.tab_new_account_working,
        Res.string.tab_new_account_action,
    ),
    /**
     * The semicolon closes the entry list and is needed before the member below.
     */
    ;

    /** The footnote's seal: the mail for a new account, the lock for signing in. */
    val icon: ImageVector?
        get() = if (this == NewAccount) NearleafIcons.Mail else NearleafIcons.Lock
}
