package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/** The search field the toolbar hosts, with its motion and its open and close callbacks. */
class RowSearch(
    val motion: SearchMotion,
    val onOpen: () -> Unit,
    val onClose: () -> Unit,
    val field: @Composable RowScope.(Bar) -> Unit,
)
