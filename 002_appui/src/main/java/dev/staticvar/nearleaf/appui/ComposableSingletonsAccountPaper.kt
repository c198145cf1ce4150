package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.Composable

/**
 * One shared instance that takes no parameters and shows RuleCheck.
 */
internal val accountPaperRuleCheck: @Composable () -> Unit =
    {
        RuleCheck()
    }
