package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

import dev.staticvar.nearleaf.preferences.PreferenceStore

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Which sale the user has seen, the memory behind the "new" dot. The remembered sale is read once from
 * [preferences] on [io], launched in [scope], and a newly seen one is written back the same way.
 */
class SeenSale(
    private val preferences: PreferenceStore,
    private val scope: CoroutineScope,
    private val io: CoroutineDispatcher,
) {
  private var seen by mutableStateOf<String?>(null)

  /**
   * Whether the remembered sale is known yet. Until it is, [isNew] says no.
   */
  var loaded by mutableStateOf(false)
    private set

  init {
    scope.launch {
      // The store is read on io, and the result is assigned back in the scope's own context.
      seen = withContext(io) { preferences.read().seenSale }
      // Set after seen, so isNew never compares against the null placeholder.
      loaded = true
    }
  }

  /** Whether [sale] is one the user hasn't seen yet; always false until [loaded]. */
  fun isNew(sale: ProSale): Boolean = loaded && seen != sale.release

  /** Remembers [sale] as seen. */
  fun saw(sale: ProSale) {
    // Before loading, isNew is false, so an early call is dropped. A sale already seen is not
    // written again.
    if (!isNew(sale)) return
    seen = sale.release
    scope.launch(io) { preferences.setSeenSale(sale.release) }
  }
}
