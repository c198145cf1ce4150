/*
 * Shows a modal bottom sheet in Nearleaf colors, spacing and fonts, with a heading title above the
 * caller's content in a padded, scrolling column. When the sheet opens, focus moves into that
 * column so that key presses reach the sheet's key handler. Dismissals that the sheet itself
 * reports go straight to onDismiss, while Escape first runs the animated hide.
 */
package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import kotlinx.coroutines.launch

import dev.staticvar.nearleaf.designsystem.Nearleaf

@OptIn(ExperimentalMaterial3Api::class)
@Composable
public fun NearleafBottomSheet(
  title: String,
  onDismiss: () -> Unit,
  modifier: Modifier = Modifier,
  content: @Composable ColumnScope.() -> Unit,
) {
  val colors = Nearleaf.colors
  val corner = Nearleaf.geometry.space24
  // Only Hidden and Expanded are given as values, so the sheet starts hidden and has no partly
  // expanded resting state between them.
  val sheetState = rememberBottomSheetState(
    SheetValue.Hidden,
    setOf(SheetValue.Hidden, SheetValue.Expanded),
  )
  val scope = rememberCoroutineScope()
  val focusRequester = remember { FocusRequester() }
  // Escape hides the sheet, then reports the dismissal once the animation is done.
  val onKeyEvent = remember(scope, sheetState, onDismiss) {
    { event: KeyEvent ->
      if (event.key == Key.Escape && event.type == KeyEventType.KeyDown) {
        // invokeOnCompletion runs whether the hide finishes or is cancelled, so onDismiss is still
        // called if the animation is interrupted.
        scope.launch { sheetState.hide() }.invokeOnCompletion { onDismiss() }
        // Returning true consumes the Escape key down, so it goes no further.
        true
      } else {
        // Returning false leaves every other key to other handlers.
        false
      }
    }
  }

  ModalBottomSheet(
    onDismissRequest = onDismiss,
    sheetState = sheetState,
    containerColor = colors.surface,
    contentColor = colors.text,
    shape = RoundedCornerShape(topStart = corner, topEnd = corner),
    dragHandle = { BottomSheetDefaults.DragHandle(color = colors.border) },
    modifier = modifier.onKeyEvent(onKeyEvent),
  ) {
    // Keyed on Unit, so focus is requested once each time the sheet content enters composition.
    // Without focus inside the sheet, the onKeyEvent handler would never see Escape.
    LaunchedEffect(Unit) {
      focusRequester.requestFocus()
    }
    // focusRequester comes before focusable so that the request lands on this column's focus
    // target.
    Column(
      modifier = Modifier
        .focusRequester(focusRequester)
        .focusable()
        .verticalScroll(rememberScrollState())
        .padding(
          start = Nearleaf.geometry.space24,
          end = Nearleaf.geometry.space24,
          bottom = Nearleaf.geometry.space24,
        ),
      verticalArrangement = Arrangement.spacedBy(Nearleaf.geometry.space16),
    ) {
      // Heading semantics let accessibility services treat the title as the start of the sheet.
      BasicText(
        text = title,
        style = Nearleaf.fonts.title.copy(color = colors.text),
        modifier = Modifier.semantics { heading() },
      )
      // Caller content follows the title, and each child is spaced by space16.
      content()
    }
  }
}
