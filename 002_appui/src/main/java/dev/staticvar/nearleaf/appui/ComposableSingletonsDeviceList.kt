package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * Shows LoadingRows inside the caller's ColumnScope and takes no data.
 */
internal val deviceListLoading: @Composable ColumnScope.() -> Unit =
    {
        LoadingRows()
    }
