package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafIcons
import org.jetbrains.compose.resources.stringResource

internal val signInTitle: @Composable () -> Unit =
    {
        BasicText(text = "Nearleaf", style = Nearleaf.fonts.heading.copy(color = Nearleaf.colors.text))
    }

/**
 * Only NewAccount gets the mail icon. Every other tab shows the lock.
 */
internal val accountTabFormNote: @Composable (AccountTab) -> Unit =
    { tab: AccountTab ->
        FormNoteLine(
            icon = if (tab == AccountTab.NewAccount) NearleafIcons.Mail else NearleafIcons.Lock,
            text = stringResource(tab.footer),
        )
    }
