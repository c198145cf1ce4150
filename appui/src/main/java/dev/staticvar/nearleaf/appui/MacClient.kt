/*
 * Wires the Mac desktop's dependencies into a Koin module and hands it to createNearleafClient
 * along with an ink store factory. Each binding is a single, so Koin builds it once on first
 * request, and the note store and relay client are closed through onClose when the container shuts
 * down. The preference store is backed by the Java preferences node and, only when no appearance
 * key is stored yet, is seeded from the macOS defaults value. Two helpers run scutil and defaults,
 * read all of stdout before waiting for exit, and fall back to fixed values on failure.
 */
package dev.staticvar.nearleaf.appui

import com.russhwolf.settings.PreferencesSettings
import dev.staticvar.nearleaf.preferences.Appearance
import dev.staticvar.nearleaf.preferences.AppearanceMode
import dev.staticvar.nearleaf.preferences.PreferenceStore
import dev.staticvar.nearleaf.preferences.data.SettingsPreferenceStore
import dev.staticvar.nearleaf.preferences.data.openSecretStore
import dev.staticvar.nearleaf.storage.openInkStore
import dev.staticvar.nearleaf.storage.openNoteStore
import dev.staticvar.nearleaf.usage.AppPlatform
import io.ktor.client.engine.okhttp.OkHttp
import java.io.File
import java.util.prefs.Preferences
import kotlinx.coroutines.Dispatchers
import org.koin.dsl.module
import org.koin.dsl.onClose

/**
 * Builds the [NearleafClient] for the Mac desktop, backed by the Java preferences node,
 * a note database under Application Support and a session file beside it.
 */
fun createMacClient(
    preferenceNode: Preferences = Preferences.userRoot().node("/dev/staticvar/nearleaf"),
    databaseFile: File = File(System.getProperty("user.home"), "Library/Application Support/Nearleaf/nearleaf.db"),
    sessionFile: File = File(databaseFile.absoluteFile.parentFile, "session"),
    inkFolder: File = databaseFile.absoluteFile.parentFile,
    startAtLogin: StartAtLogin? = null,
    appUpdates: AppUpdates? = null,
): NearleafClient {
    // Not running from a jpackage bundle means a development build.
    val debug = System.getProperty("jpackage.app-path") == null
    val module =
        module {
            single {
                // The nearleaf.relay system property and the debug flag both go to relayUrl, so a
                // development build can be pointed at another relay without a rebuild.
                RelayUrl(relayUrl(debug, System.getProperty("nearleaf.relay")))
            }
            single { openNoteStore(databaseFile, Dispatchers.IO) } onClose { it?.close() }
            single { openSecretStore(sessionFile) }
            single {
                relayClient(OkHttp) {
                    config {
                        // PING_INTERVAL is split into seconds and nanoseconds to build a
                        // java.time.Duration, whose milliseconds are what the OkHttp builder
                        // takes.
                        pingInterval(PING_INTERVAL.toComponents { seconds, nanoseconds -> java.time.Duration.ofSeconds(seconds, nanoseconds.toLong()) }.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS)
                    }
                }
            } onClose { it?.close() }
            single { DeviceName(readComputerName()) }
            single { AppBuild(AppPlatform.MacOs, System.getProperty("jpackage.app-version") ?: "dev") }
            // These are bound only when supplied, so without them the graph has no StartAtLogin or
            // AppUpdates at all.
            if (startAtLogin != null) single<StartAtLogin> { startAtLogin }
            if (appUpdates != null) single<AppUpdates> { appUpdates }
            single<PreferenceStore> {
                val store = SettingsPreferenceStore(PreferencesSettings(preferenceNode))
                // Seed the appearance from the `defaults` value when none is stored yet.
                if (preferenceNode.get("nearleaf.preferences.v1.appearance", null) == null) {
                    store.appearance = Appearance(readMacAppearance())
                }
                store
            }
        }
    return createNearleafClient(module, inkStore = { openInkStore(inkFolder, Dispatchers.IO) })
}

private fun readComputerName(): String {
    val process = ProcessBuilder("/usr/sbin/scutil", "--get", "ComputerName").redirectError(ProcessBuilder.Redirect.DISCARD).start()
    val name = process.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText().trim() }
    // A nonzero exit or blank output yields the fixed name "Mac".
    return if (process.waitFor() == 0 && name.isNotEmpty()) name else "Mac"
}

/**
 * Reads the appearance stored with `defaults` under the app domain, falling back to
 * [AppearanceMode.System] when it is missing or unknown.
 */
private fun readMacAppearance(): AppearanceMode {
    val process = ProcessBuilder("/usr/bin/defaults", "read", "dev.staticvar.nearleaf", "appearance").redirectError(ProcessBuilder.Redirect.DISCARD).start()
    val text = process.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText().trim() }
    return if (process.waitFor() == 0) {
        // Matching ignores case, so any casing of an entry name selects it, and an unrecognised
        // value falls back to System.
        AppearanceMode.entries.firstOrNull { it.name.equals(text, ignoreCase = true) } ?: AppearanceMode.System
    } else {
        AppearanceMode.System
    }
}
