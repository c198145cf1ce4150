package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The registered back handlers, in the order they were added. Only the newest answers the
 * escape.
 */
class EscapeBacks {
    private val actions = mutableListOf<() -> Unit>()

    fun add(action: () -> Unit) {
        actions += action
    }

    fun remove(action: () -> Unit) {
        // Lambdas compare by identity, so this removes only the same instance that was added.
        actions -= action
    }

    /** Run the newest handler, or [page] when nothing claims the escape. */
    fun back(page: () -> Unit) {
        (actions.lastOrNull() ?: page)()
    }
}

/** The escape back handlers of the current composition. */
val LocalEscapeBacks: ProvidableCompositionLocal<EscapeBacks> = staticCompositionLocalOf { EscapeBacks() }

/** Route the escape back to [onBack] while this stays composed and [enabled]. */
@Composable
fun EscapeBackHandler(enabled: Boolean, onBack: () -> Unit) {
    val backs = LocalEscapeBacks.current
    val current by rememberUpdatedState(onBack)
    DisposableEffect(backs, enabled) {
        // The wrapper stays one instance and always calls the latest onBack. A change to onBack
        // alone doesn't re-register it.
        val action: () -> Unit = { current() }
        if (enabled) backs.add(action)
        // Removing an action that was never added, because it was disabled, does nothing.
        onDispose { backs.remove(action) }
    }
}

/** Goes back from the page being shown; the pages provide it, and it does nothing elsewhere. */
val LocalBackHandler: ProvidableCompositionLocal<() -> Unit> = staticCompositionLocalOf { {} }
