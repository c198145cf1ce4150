package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import dev.staticvar.nearleaf.designsystem.Nearleaf

/**
 * The layout depends on the measured maxHeight, so it switches whenever the available height
 * crosses ENVELOPE_ROOM.
 */
internal val developerNoteBoxContent: @Composable BoxWithConstraintsScope.() -> Unit =
    {
        // Too little height for the envelope: show the plain letter in a scrolling column.
        if (maxHeight < ENVELOPE_ROOM) {
            Column(
                modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Letter(modifier = Modifier.fillMaxWidth())
                NoteButtons()
            }
        } else {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // weight(1f) gives the envelope all the height left after NoteButtons, which
                // pushes the buttons to the bottom.
                LetterInEnvelope(modifier = Modifier.weight(1f).fillMaxWidth())
                NoteButtons()
            }
        }
    }

internal val developerNoteRow: @Composable () -> Unit =
    {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            BasicText(
                text = AppPage.DeveloperNote.title,
                style = Nearleaf.fonts.control.copy(color = Nearleaf.colors.text),
                modifier = Modifier.weight(1f),
            )
            // The row is laid out 22.dp tall. unbounded wrapContentHeight centres the 34.dp
            // signature, which overflows by 6.dp above and below.
            Signature(modifier = Modifier.height(22.dp).wrapContentHeight(Alignment.CenterVertically, unbounded = true).size(width = 76.dp, height = 34.dp))
        }
    }
