package dev.staticvar.nearleaf.appui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

import org.koin.core.KoinApplication

/**
 * Everything the UI shares, resolved from Koin. [shutdown] flushes the note
 * controller and the drawing page; [release] cancels the scope and closes
 * Koin.
 */
class NearleafClient internal constructor(
    private val application: KoinApplication,
    private val scope: CoroutineScope,
    // Whether this launch started on the Leaf; consumed by [takeLaunchFade].
    private var launchedOnLeaf: Boolean,
) {
    /**
     * These lookups use get, which fails if Koin has no definition, unlike the getOrNull lookups
     * below.
     */
    val controller = application.koin.get<NoteController>()

    val sync = application.koin.get<SyncController>()

    val appearance = application.koin.get<AppearanceController>()

    internal val seenSale = application.koin.get<SeenSale>()

    private val widgets = application.koin.get<WidgetUpdates>()

    private val opens = application.koin.get<OpenCount>()

    // Null where the platform doesn't provide it.
    internal val startAtLogin = application.koin.getOrNull<StartAtLogin>()

    // Null where the platform doesn't provide it.
    internal val updates = application.koin.getOrNull<AppUpdates>()

    // Null where the platform doesn't provide it.
    internal val drawingPage = application.koin.getOrNull<DrawingPage>()

    internal val pro: Boolean
        get() = appearance.pro

    // The drawing page, only while it is on the board.
    internal val drawing: DrawingPage?
        get() = drawingPage?.takeIf { it.board }

    // Set while in the background, so the next foreground counts as an open.
    private var away = true

    // Whether everything has loaded and the account state is known.
    val ready: Boolean
        get() = appearance.loaded &&
            seenSale.loaded &&
            (drawingPage?.loaded ?: true) &&
            sync.state != AccountState.Loading

    /**
     * Whether to fade in from the launch: true at most once, and only when
     * this launch started on the Leaf with no launch step pending.
     */
    internal fun takeLaunchFade(): Boolean {
        val launch = launchedOnLeaf && controller.launch.step == null
        // Cleared before returning, so every later call returns false.
        launchedOnLeaf = false
        return launch
    }

    /** The app went to the background: flush the note and notify widgets and the drawing page. */
    fun background() {
        away = true
        controller.flush()
        widgets.background()
        drawingPage?.background()
    }

    /** The app is back in the foreground; counts an open after a stay in the background. */
    fun foreground() {
        widgets.foreground()
        drawingPage?.foreground()
        // away starts true, so the first foreground after launch also counts as an open.
        if (away) opens.opened()
        away = false
    }

    /** Shuts the note controller down, then lets the drawing page shut down. */
    internal suspend fun shutdown() {
        // shutdown suspends, so the drawing page only starts once the controller has finished.
        controller.shutdown()
        drawingPage?.shutdown()
    }

    /** Cancels the scope and closes Koin. */
    internal fun release() {
        // The scope is cancelled before Koin closes, but cancel doesn't wait for running
        // coroutines to finish.
        scope.cancel()
        application.close()
    }
}
