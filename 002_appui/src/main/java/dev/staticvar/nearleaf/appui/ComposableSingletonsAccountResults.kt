package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * Empty slot content that draws nothing in the caller's column.
 */
internal val accountFormPageEmpty: @Composable ColumnScope.() -> Unit =
    {
    }

internal val accountResultsCheckBadge: @Composable () -> Unit =
    {
        CheckBadge()
    }
