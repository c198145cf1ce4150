package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.LocalWindowInfo
import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.this_device_mac
import dev.staticvar.nearleaf.designsystem.NearleafColors
import java.awt.datatransfer.StringSelection
import java.io.IOException
import java.time.ZoneId
import kotlin.time.Instant
import kotlin.time.toJavaInstant
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import org.jetbrains.compose.resources.stringResource

/** Desktop has no wallpaper-derived palette. */
@Composable
internal fun wallpaperColors(): NearleafColors? = null

/** This computer's label. */
@Composable
internal fun thisDevice(): String = stringResource(Res.string.this_device_mac)

/** Desktop builds run on a computer. */
internal val onComputer: Boolean = true

/**
 * Whether the macOS "Reduce Motion" setting is on, read from
 * `com.apple.universalaccess` with `defaults read`. Re-read off the main
 * thread whenever the window gains focus, so a change made in System Settings
 * is picked up without a restart. Always false off a Mac.
 */
@Composable
internal fun reducesMotion(): Boolean {
    val focused = LocalWindowInfo.current.isWindowFocused
    // Read once on first composition; later values come only from the focus effect below.
    val reducesMotion = remember { mutableStateOf(readMacReduceMotion()) }
    // Keyed on focus, so the effect restarts on every focus change but re-reads only when focus is
    // gained.
    LaunchedEffect(focused) {
        if (focused) reducesMotion.value = withContext(blockingIo) { readMacReduceMotion() }
    }
    return reducesMotion.value
}

private fun readMacReduceMotion(): Boolean {
    // Off a Mac there is no `defaults` tool to run, so the setting counts as off.
    if (!System.getProperty("os.name").startsWith("Mac")) return false
    return try {
        // A non-zero exit, as when the key was never written, counts as off below.
        val process = ProcessBuilder("/usr/bin/defaults", "read", "com.apple.universalaccess", "reduceMotion")
            .redirectError(ProcessBuilder.Redirect.DISCARD)
            .start()
        val value =
            process.inputStream.bufferedReader().use { it.readText().trim() }
        // Only the exact text "1" means on; "0" or anything else is off.
        process.waitFor() == 0 && value == "1"
    } catch (e: IOException) {
        false
    }
}

/** The instant's calendar date in the system's current time zone. */
internal fun Instant.localDay(): CalendarDay {
    // The zone is looked up on each call, so a system time-zone change applies to later calls.
    val date = toJavaInstant().atZone(ZoneId.systemDefault()).toLocalDate()
    return CalendarDay(date.year, date.monthValue, date.dayOfMonth)
}

/** No accelerometer on a desktop. */
@Composable
internal fun motionSensor(): MotionSensor? = null

/** Desktop has no swipe-back gesture. */
internal val swipesBack: Boolean = false

/** Desktop never masks text fields, so there is nothing to reveal. */
internal val masksPasswordForAccessibility: Boolean = false

/** A desktop has no soft keyboard to track. */
@Composable
internal fun keyboardIsUp(): () -> Boolean = { false }

/** Desktop gives no pen-only preference. */
internal val systemPenOnly: Boolean? = null

/** Desktop does not surface an app-store review prompt. */
internal val storeReview: StoreReview? = null

/** A desktop has no system back gesture; Escape goes back. */
@Composable
internal fun PlatformBackHandler(enabled: Boolean, onBack: () -> Unit) {
    EscapeBackHandler(enabled, onBack)
}

/** Desktop has no progressive back gesture for drawing, so there is nothing to handle. */
@Composable
internal fun DrawingBackHandler(
    enabled: Boolean,
    onBack: suspend (progress: Flow<Float>) -> Unit,
) {
}

/** Wraps plain text in an AWT selection for the clipboard. */
@OptIn(ExperimentalComposeUiApi::class)
internal fun plainClipEntry(text: String): ClipEntry =
    ClipEntry(StringSelection(text))
