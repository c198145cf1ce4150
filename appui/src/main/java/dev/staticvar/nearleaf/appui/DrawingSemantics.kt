/*
 * Builds the accessibility semantics for the drawing board and for the note's way into it. The
 * board gets a spoken line count and custom actions for undo and going back. A note gets an
 * open-drawing action only when it has an open callback.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.drawing_back_to_note
import dev.staticvar.nearleaf.appui.resources.drawing_lines_one
import dev.staticvar.nearleaf.appui.resources.drawing_lines_other
import dev.staticvar.nearleaf.appui.resources.drawing_undo_last
import dev.staticvar.nearleaf.appui.resources.note_open_drawing
import org.jetbrains.compose.resources.stringResource

@Composable
public fun Modifier.boardSemantics(
  controller: DrawingController,
  lines: () -> Int,
  onBack: (() -> Unit)?,
): Modifier {
  // Remembered without keys, so the lambda from the first composition stays in use, and the label
  // recomposes only when the count it yields changes.
  val count by remember { derivedStateOf(lines) }
  // The count both selects the resource and fills its format argument.
  val label = stringResource(
    countText(count, Res.string.drawing_lines_one, Res.string.drawing_lines_other),
    count,
  )
  val undo = stringResource(Res.string.drawing_undo_last)
  val back = stringResource(Res.string.drawing_back_to_note)
  return semantics {
    contentDescription = label
    customActions = buildList {
      // No undo action is offered when nothing is drawn yet or there is nothing to undo.
      if (controller.drawn?.canUndo == true) {
        // Returning true reports the action as handled.
        add(CustomAccessibilityAction(undo) { controller.undo(); true })
      }
      onBack?.let { add(CustomAccessibilityAction(back) { it(); true }) }
    }
  }
}

@Composable
internal fun Modifier.opensDrawing(open: (() -> Unit)?): Modifier {
  // Without a callback the modifier is returned unchanged, so no action appears.
  if (open == null) return this
  val label = stringResource(Res.string.note_open_drawing)
  return semantics {
    customActions = listOf(CustomAccessibilityAction(label) { open(); true })
  }
}
