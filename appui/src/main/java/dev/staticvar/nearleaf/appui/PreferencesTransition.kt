package dev.staticvar.nearleaf.appui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.offset
import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.note_sale_on
import dev.staticvar.nearleaf.designsystem.Nearleaf
import kotlinx.coroutines.flow.drop
import org.jetbrains.compose.resources.stringResource

/**
 * A call mid-animation continues from the current value toward 1 when visible, 0 when hidden.
 */
private suspend fun animatePreferencesVisibility(visibility: Animatable<Float, AnimationVector1D>, visible: Boolean) {
    visibility.animateTo(
        targetValue = if (visible) 1f else 0f,
        animationSpec = tween(
            durationMillis = 220,
            easing = LinearOutSlowInEasing,
        ),
    )
}

/** Saves the page stack as its three pages. */
private val PagesSaver: Saver<Pages, Any> =
  listSaver(
    save = { listOf(it.page, it.proReturn, it.appearanceReturn) },
    restore = {
      Pages(
        page = it[0] as AppPage,
        proReturn = it[1] as AppPage,
        appearanceReturn = it[2] as AppPage,
      )
    },
  )

/**
 * The page shell around the note: the note at rest, the settings pages
 * over it (full screen on compact, a trailing panel on desktop), and
 * [column] layered on top.
 */
@Composable
fun NearleafPages(
  client: NearleafClient,
  onQuit: (() -> Unit)?,
  column: @Composable BoxScope.() -> Unit = {},
) {
  // Saved so the page stack outlives recreation; PagesSaver stores the three AppPage values in the
  // order page, proReturn, appearanceReturn.
  var pages by rememberSaveable(stateSaver = PagesSaver) { mutableStateOf(Pages()) }
  val source = remember { SettingsSource() }
  val layout = windowLayout()
  val panel = layout == WindowLayout.Panel

  val visibility = preferencesVisibility(!pages.onNote)
  // Derived so readers recompose only when visibility crosses zero, not on every animation frame.
  val showing by remember { derivedStateOf { visibility.value > 0f } }
  val goBack = { pages = pages.back() }
  PlatformBackHandler(!pages.onNote, goBack)
  val backs = remember { EscapeBacks() }
  // A launch in progress sends the pages back to the note.
  val launching = client.controller.launch.step != null
  // Keyed on the flag, so the reset runs once when a launch starts; when the launch ends the pages
  // stay where they are.
  LaunchedEffect(launching) { if (launching) pages = Pages() }
  val pageFocus = remember { FocusRequester() }
  ResetPageFocus(pages.page, !pages.onNote, pageFocus)
  // True only for Appearance on the panel; the cover below reads currentState || targetState, so
  // it holds while this transition runs in either direction.
  val spread = updateTransition(panel && pages.page == AppPage.Appearance, label = "spread")
  val cover =
    NoteCover.of(
      layout,
      pages,
      if (panel) spread.currentState || spread.targetState else showing,
    )
  CompositionLocalProvider(LocalEscapeBacks provides backs) {
    Box(
      Modifier
        .fillMaxSize()
        .backOnEscape(!pages.onNote) { backs.back(goBack) }
        .settingsOnComma(pages.onNote || pages.page == AppPage.Appearance) {
          // The comma key is honoured only from the note or from Appearance, and opens Settings.
          pages = Pages(AppPage.Settings, AppPage.Settings)
        }
        // Side keys drive the drawing only while the uncovered note is showing.
        .sideKeys(client.drawing.takeIf { pages.onNote && !cover.covered })
        .focusAfterControlsMove(pageFocus)
        .focusTarget(),
    ) {
      // Bottom insets are left to SettingsPages, so only this box pads top and sides.
      Box(
        Modifier
          .fillMaxSize()
          .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Top + WindowInsetsSides.Horizontal))
          .onPlaced { source.pages = it },
      ) {
        // The note stays composed throughout; on the panel it gives up the
        // pane's width as the pages open.
        PersistentNote(
          !cover.covered,
          pageFocus,
          Modifier
            .panelGap { if (panel) visibility.value else 0f }
            .graphicsLayer { alpha = cover.alpha(visibility.value) },
        ) {
          PagesNote(
            client,
            pages,
            !cover.covered,
            { pages = it },
            { source.button = it },
          )
        }
        // Only the panel layout gives up width as the pages open, so the spread gets the same gap
        // as the note.
        if (panel) {
          WideSpread(
            client,
            spread,
            Modifier.panelGap { visibility.value },
          )
        }
        // Composed after the note, so the pages draw above it.
        PagesSurface(panel, pages, { visibility.value }, source) {
          SettingsPages(client, pages, { pages = it }, onQuit)
        }
      }
      // Last child, so column stays above both the note and the pages.
      Box(Modifier.fillMaxSize().focusToPagesWhile(cover.covered, pageFocus)) {
        column()
      }
    }
  }
}

/** How far the pages are shown: animates toward 1 while [open], toward 0 otherwise. */
@Composable
private inline fun preferencesVisibility(open: Boolean): Animatable<Float, AnimationVector1D> {
  // Starts at the current target, so a state restored as open shows fully without animating in.
  val visibility = remember { Animatable(if (open) 1f else 0f) }
  // A new key restarts the effect, and animateTo picks up from the current value mid-animation.
  LaunchedEffect(open) { animatePreferencesVisibility(visibility, open) }
  return visibility
}

/**
 * Leaves a gap of the panel width times [fraction] at the end, measuring
 * the content with that much less width instead of scaling it.
 */
private fun Modifier.panelGap(fraction: () -> Float): Modifier =
  layout { measurable, constraints ->
    val trailing = (PANEL_WIDTH * fraction()).roundToPx()
    // A negative offset narrows the maximum width by the gap; with fraction 0.5 and a 400 px panel
    // the content gets 200 px less, and constrainWidth adds it back so the node keeps its full
    // width.
    val placeable = measurable.measure(constraints.offset(horizontal = -trailing))
    layout(
      width = constraints.constrainWidth(placeable.width + trailing),
      height = constraints.constrainHeight(placeable.height),
    ) { placeable.placeRelative(0, 0) }
  }

/** The preferences pages over the screen, with the note's nav wired. */
@Composable
private fun SettingsPages(
  client: NearleafClient,
  pages: Pages,
  go: (Pages) -> Unit,
  onQuit: (() -> Unit)?,
) {
  val nav =
    PageNavigation(
      pages.back().page,
      { go(pages.open(it)) },
      { go(pages.back()) },
      { go(pages.open(AppPage.Appearance)) },
      { go(Pages()) },
      { client.drawing?.shown == true },
    )
  Box(
    Modifier
      .fillMaxSize()
      .swipeBack(
        swipesBack && !pages.onNote,
        rememberSystemBack(),
      )
      .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Bottom)),
  ) {
    CompositionLocalProvider(LocalBackHandler provides nav.back) {
      SettingsScreen(client, pages.preferencesPage, nav, onQuit)
    }
  }
}

/**
 * The page surface: whole-frame on compact, a trailing panel on desktop,
 * or nothing while the pages are closed and fully hidden.
 */
@Composable
private fun BoxScope.PagesSurface(
  panel: Boolean,
  pages: Pages,
  progress: () -> Float,
  source: SettingsSource,
  content: @Composable () -> Unit,
) {
  val open = !pages.onNote
  // Keyed on the lambda so a new progress source rebuilds the derived state.
  val showing by remember(progress) { derivedStateOf { progress() > 0f } }
  // Once closed and fully faded, the surface leaves composition.
  if (!open && !showing) return
  val base =
    if (panel) {
      Modifier
        .align(Alignment.CenterEnd)
        .width(PANEL_WIDTH)
        .fillMaxHeight()
        .panelPlace(progress)
    } else {
      Modifier
        .fillMaxSize()
        .surfacePlace(progress, source)
    }
  // Closing pages no longer take input meant for the note beneath.
  val modifier = base.then(if (!open) Modifier.blockInput() else Modifier)
  Box(modifier) {
    content()
    if (panel) Rule(Modifier.width(Nearleaf.geometry.stroke).fillMaxHeight())
  }
}

/** Slides the panel in from its end and fades it with [progress]. */
private fun Modifier.panelPlace(progress: () -> Float): Modifier =
  graphicsLayer {
    // At progress 0 the panel sits one full width past its end; at 1 it is in place.
    translationX = (1f - progress()) * size.width
    alpha = progress()
  }

/** Grows the compact pages out of the settings source's center and fades them with [progress]. */
private fun Modifier.surfacePlace(progress: () -> Float, source: SettingsSource): Modifier =
  graphicsLayer {
    // Scale runs from 0.96 at progress 0 to 1 at progress 1; at 0.5 it is 0.98.
    val scale = 0.96f + (1f - 0.96f) * progress()
    transformOrigin =
      if (size.width > 0f && size.height > 0f) {
        val center = source.center
        TransformOrigin(center.x / size.width, center.y / size.height)
      } else {
        TransformOrigin.Center
      }
    scaleX = scale
    scaleY = scale
    alpha = progress()
  }

/** The note screen with its settings button, sale dot and appearance entry wired to the pages. */
@Composable
private fun PagesNote(
  client: NearleafClient,
  pages: Pages,
  active: Boolean,
  go: (Pages) -> Unit,
  onSettingsPlaced: (LayoutCoordinates) -> Unit,
) {
  val controller = client.controller
  // Settings counts as open only on the panel and not on Appearance; then the settings button
  // closes the pages instead of reopening them.
  val settingsOpen = windowLayout() == WindowLayout.Panel && !pages.onNote && pages.page != AppPage.Appearance
  val saleContent = stringResource(Res.string.note_sale_on)
  val sale = saleFor(client.sync, client.pro)
  // False when there is no sale.
  val saleDot = sale?.let(client.seenSale::isNew) == true
  NoteScreen(
    controller,
    {
      go(if (settingsOpen) Pages() else Pages(AppPage.Settings, AppPage.Settings))
    },
    Modifier
      .onPlaced(onSettingsPlaced)
      .then(if (saleDot) Modifier.semantics { stateDescription = saleContent } else Modifier),
    active,
    active && pages.onNote,
    client.syncIndicator,
    client.drawingSyncIndicator(),
    client.pro,
    { go(Pages(AppPage.Appearance)) },
    saleDot,
    settingsOpen,
    client.drawing,
  )
}

/** Moves focus to the pages whenever the page or the note's openness changes. */
@Composable
private fun ResetPageFocus(
  page: AppPage,
  awayFromNote: Boolean,
  pageFocus: FocusRequester,
) {
  val focus = LocalFocusManager.current
  val keyboard = LocalSoftwareKeyboardController.current
  // Hiding the window releases focus, so a page shown again takes it back once the window has focus.
  val window = LocalWindowInfo.current
  LaunchedEffect(window, awayFromNote) {
    if (awayFromNote) snapshotFlow { window.isWindowFocused }.drop(1).collect { if (it) pageFocus.requestFocus() }
  }
  // Runs again whenever the page changes or the pages open or close; clearing first moves focus
  // even if it was already inside the pages.
  LaunchedEffect(page, awayFromNote) {
    focus.clearFocus()
    pageFocus.requestFocus()
    if (awayFromNote) {
      val controller = keyboard
    }
  }
}

/** Hosts the note; while inactive it blocks input and hands focus to the pages. */
@Composable
private fun PersistentNote(
  active: Boolean,
  pageFocus: FocusRequester,
  modifier: Modifier,
  note: @Composable () -> Unit,
) {
  Box(
    (if (active) modifier else modifier.blockInput())
      .focusToPagesWhile(!active, pageFocus),
  ) { note() }
}

/**
 * Draws nothing inside the caller's BoxScope and serves as a shared empty slot.
 */
internal val preferencesTransitionEmpty: @Composable BoxScope.() -> Unit =
    {
    }
