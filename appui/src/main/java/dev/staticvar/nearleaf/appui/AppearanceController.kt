package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import dev.staticvar.nearleaf.preferences.AppColor
import dev.staticvar.nearleaf.preferences.Appearance
import dev.staticvar.nearleaf.preferences.NoteStyle
import dev.staticvar.nearleaf.preferences.PreferenceStore

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Owns how the app looks, and where that is stored.
 *
 * A choice is written as soon as it is made. Everything that draws the UI reads [shown].
 *
 * Starts with no stored choice ([loaded] is false) and reads it on the [io] dispatcher.
 * [hasPro] is read each time [shown] is built.
 */
class AppearanceController(
  private val preferences: PreferenceStore,
  scope: CoroutineScope,
  io: CoroutineDispatcher,
  private val hasPro: () -> Boolean,
) {
  internal val pro: Boolean
    get() = hasPro()

  /**
   * Null until the read finishes; as Compose state, readers of [shown] redraw once it loads.
   */
  private var stored: Appearance? by mutableStateOf(null)

  init {
    scope.launch { stored = withContext(io) { preferences.read().appearance } }
  }

  internal val loaded: Boolean
    get() = stored != null

  /** Whether the last [change] failed to be written. */
  internal var saveFailed by mutableStateOf(false)
    private set

  // The stored choice, or the defaults until it has loaded.
  private val chosen: Appearance
    get() = stored ?: Appearance()

  /** What the app is showing, after deciding on Pro support. */
  val shown: Appearance
    get() {
      val theme = chosen
      // Pro is checked on each read, so the stored choice keeps Pro styles and they return when
      // Pro does.
      return if (pro) {
        theme
      } else {
        theme.copy(
          // Without Pro, styles and colours that need it fall back to the free defaults.
          style = if (theme.style.needsPro) NoteStyle.Plain else theme.style,
          color = if (theme.color.needsPro) AppColor.Leaf else theme.color,
        )
      }
    }

  internal fun change(update: (Appearance) -> Appearance) {
    // Before the stored choice loads, there is nothing to update, so the change is not made.
    val next = update(stored ?: return)
    try {
      // Written first, so a failed write leaves [stored] and [shown] unchanged.
      preferences.appearance = next
      stored = next
      saveFailed = false
    } catch (_: Exception) {
      saveFailed = true
    }
  }
}

/** Every style but plain needs Pro. */
val NoteStyle.needsPro: Boolean get() = this != NoteStyle.Plain

/** Every colour but Leaf and Wallpaper needs Pro. */
val AppColor.needsPro: Boolean
  get() = this != AppColor.Leaf && this != AppColor.Wallpaper
