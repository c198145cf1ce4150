package dev.staticvar.nearleaf.appui

import dev.staticvar.nearleaf.storage.InkStore
import io.ktor.client.HttpClient
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.engine.HttpClientEngineFactory
import dev.staticvar.nearleaf.usage.AppOpened
import dev.staticvar.nearleaf.sync.engine.AccountClient
import dev.staticvar.nearleaf.sync.engine.RelaySocket
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication
import org.koin.dsl.onClose
import org.koin.dsl.module
import org.koin.core.module.Module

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

/**
 * Release builds always use the production host and ignore the override; debug builds fall back to
 * the dev host when the override is null or blank.
 */
fun relayUrl(debug: Boolean, override: String?): String = when {
    !debug -> "https://sync.relay-host.example"
    override.isNullOrBlank() -> "https://sync-dev.relay-host.example"
    else -> override
}

/** How often the relay WebSocket is pinged to keep idle connections alive. */
val PING_INTERVAL = 30.seconds

/** Builds the relay HTTP client with WebSocket support and periodic pings. */
fun <T : HttpClientEngineConfig> relayClient(
    engine: HttpClientEngineFactory<T>,
    configure: T.() -> Unit,
): HttpClient = HttpClient(engine) {
    engine(configure)
    install(WebSockets) { pingIntervalMillis = PING_INTERVAL.inWholeMilliseconds }
}

/**
 * SupervisorJob keeps one failed child coroutine from cancelling the rest of the scope.
 */
fun createNearleafClient(
    platformModule: Module,
    scope: CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate),
    io: CoroutineDispatcher = blockingIo,
    launchedOnLeaf: Boolean = false,
    inkStore: (() -> InkStore)? = null,
): NearleafClient {
    val app = koinApplication {
        // A type bound in both the app module and the platform module fails startup instead of
        // silently replacing one binding.
        allowOverride(false)
        modules(appModule(scope, io), platformModule)
        // Drawing support is only wired when an ink store is supplied.
        if (inkStore != null) modules(drawingModule(inkStore, scope))
    }
    // If the client cannot be built, cancel the scope and close the graph
    // before rethrowing so nothing is left running.
    return runCatching { NearleafClient(app, scope, launchedOnLeaf) }
        .onFailure { scope.cancel(); app.close() }
        .getOrThrow()
}

private fun appModule(scope: CoroutineScope, io: CoroutineDispatcher) = module {
    single { WidgetUpdates(getOrNull()) }
    single {
        val widgets: WidgetUpdates = get()
        // SyncController is looked up when the callback runs, not at construction, because
        // SyncController itself needs NoteController.
        NoteController(get(), scope, onChanged = {
            get<SyncController>().localChanged()
            widgets.changed()
        })
    }
    single {
        val sync: SyncController = get()
        // Pro status is read on every call rather than captured once.
        AppearanceController(get(), scope, io, { sync.hasPro })
    }
    single { SeenSale(get(), scope, io) }
    single {
        val openCountClient: HttpClient = get()
        val openedUrl = "${get<RelayUrl>().value}/app/opened"
        val build = getOrNull<AppBuild>()
        // Without an AppBuild binding, nothing is sent and the callback reports false.
        OpenCount(get(), scope, io, send = { day, newMonth ->
            build != null && openCountClient.sendOpened(
                openedUrl, AppOpened(build.platform, build.version, day, newMonth))
        })
    }
    single {
        val client: HttpClient = get()
        val noteController: NoteController = get()
        val widgets: WidgetUpdates = get()
        // The socket URL is derived from the relay base URL.
        val relay = get<RelayUrl>().value
        val socketUrl = relay.replaceFirst("http", "ws") + "/sync"
        SyncController(
            AccountClient(client, relay, get<DeviceName>().value),
            get(),
            get(),
            { session, sync -> RelaySocket(client, socketUrl, session.token).keepSynced(sync) },
            scope,
            onStoreChanged = {
                noteController.storeChanged()
                widgets.changed()
            },
            onListChanged = widgets::changed,
            proStore = getOrNull(),
            io = io,
        )
    }
}

/** Drawing-page graph: the [DrawingPage] is closed with the graph, and its
 * socket uses the relay's `/sync/ink` endpoint with the session's token. */
private fun drawingModule(inkStore: () -> InkStore, scope: CoroutineScope) = module {
    single {
        val client: HttpClient = get()
        // Same scheme swap as the sync socket, so an https relay yields a wss URL ending in
        // "/sync/ink".
        val inkUrl = "${get<RelayUrl>().value.replaceFirst("http", "ws")}/sync/ink"
        val sync: SyncController = get()
        DrawingPage(
            open = inkStore,
            preferences = get(),
            sessions = sync.sessions,
            hasPro = { sync.hasPro },
            connect = { session, inkSync ->
                RelaySocket(client, inkUrl, session.token).keepSynced(inkSync)
            },
            scope = scope,
        )
    }.onClose { it?.close() }
}
