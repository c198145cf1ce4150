package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.Composable
import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.about_one_note_body
import dev.staticvar.nearleaf.appui.resources.about_private_body
import org.jetbrains.compose.resources.stringResource

/**
 * Held as one top-level value, so every caller passes the same lambda instance rather than a new
 * one.
 */
internal val aboutOneNote: @Composable () -> Unit =
    {
        InformationText(text = stringResource(Res.string.about_one_note_body))
    }

internal val aboutPrivate: @Composable () -> Unit =
    {
        InformationText(text = stringResource(Res.string.about_private_body))
    }
