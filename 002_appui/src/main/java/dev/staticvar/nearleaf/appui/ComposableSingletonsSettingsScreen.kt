package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.Composable
import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.help_search_body
import dev.staticvar.nearleaf.appui.resources.help_write_saves
import dev.staticvar.nearleaf.appui.resources.help_write_tap
import org.jetbrains.compose.resources.stringResource

/**
 * Two separate blocks, tap text first. stringResource resolves them for the current locale.
 */
internal val helpWrite: @Composable () -> Unit =
    {
        InformationText(text = stringResource(Res.string.help_write_tap))
        InformationText(text = stringResource(Res.string.help_write_saves))
    }

internal val helpSearch: @Composable () -> Unit =
    {
        InformationText(text = stringResource(Res.string.help_search_body))
    }

/**
 * Wraps FeedbackForm with no arguments so it fits a parameterless slot.
 */
internal val feedbackForm: @Composable () -> Unit =
    {
        FeedbackForm()
    }
