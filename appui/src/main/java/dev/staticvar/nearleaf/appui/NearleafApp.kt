package dev.staticvar.nearleaf.appui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.lifecycle.compose.LifecycleResumeEffect
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafPalette
import dev.staticvar.nearleaf.designsystem.NearleafPress
import dev.staticvar.nearleaf.preferences.AppearanceMode

/** The whole app UI for the given client. */
@Composable
fun NearleafApp(
    client: NearleafClient,
    onAppearance: (Boolean) -> Unit = {},
    /** Optional quit action, passed through to the pages. */
    onQuit: (() -> Unit)? = null,
    /** Non-null while the side column is docked to a screen edge. */
    sideColumn: SideColumnEdge? = null,
) {
    if (!client.ready) {
        // Not ready yet: hold the leaf background.
        Box(Modifier.fillMaxSize().background(deviceLeaf()))
        // LaunchFade is not composed until ready, so the fade starts when content first appears.
        return
    }
    Box(Modifier.fillMaxSize()) {
        AppTheme(client, onAppearance, onQuit, sideColumn)
        // Declared after the themed content, so the cover draws on top of it.
        LaunchFade(client)
    }
}

@Composable
private fun AppTheme(
    client: NearleafClient,
    onAppearance: (Boolean) -> Unit,
    onQuit: (() -> Unit)?,
    sideColumn: SideColumnEdge?,
) {
    val appearance = client.appearance.shown
    val darkTheme = when (appearance.mode) {
        AppearanceMode.System -> isSystemInDarkTheme()
        AppearanceMode.Light -> false
        AppearanceMode.Dark -> true
    }
    // Runs after every successful composition, reporting the resolved theme to the caller.
    SideEffect { onAppearance(darkTheme) }
    // Re-check the sale on every resume.
    LifecycleResumeEffect(client) {
        client.sync.paywall?.checkSale()
        onPauseOrDispose {}
    }
    AppearanceTheme(appearance, darkTheme) {
        val c = Nearleaf.colors
        NearleafMaterialTheme(darkTheme) {
            // The SideColumn is provided only while docked to an edge.
            val column = remember { SideColumn() }
            CompositionLocalProvider(LocalSideColumn provides (if (sideColumn != null) column else null)) {
            Box(
                Modifier
                    .fillMaxSize()
                    .background(c.background)
                    // Pages clear the keyboard.
                    .imePadding(),
            ) {
                NearleafPages(client, onQuit) {
                    if (sideColumn != null) SideColumnControls(column, sideColumn)
                }
            }
            }
        }
    }
}

/** Fades out a leaf-coloured cover over the content on launch; none under reduced motion or
 * when the client declines it. */
@Composable
private fun LaunchFade(client: NearleafClient) {
    val reduced = reducesMotion()
    // Remembered, so takeLaunchFade is asked only on first composition. A start of 0 under reduced
    // motion or a declined fade makes the animation below a no-op.
    val leafCover = remember { Animatable(if (client.takeLaunchFade() && !reduced) 1f else 0f) }
    // Captured once.
    val launchColor = deviceLeaf()
    // Frozen for the fade's lifetime so a system theme switch mid-fade does not change the cover
    // colour; it matches the leaf held while not ready.
    val leaf = remember { launchColor }
    LaunchedEffect(leafCover) {
        // Lets the full-alpha cover draw at least once before the fade starts.
        withFrameNanos {} // wait one frame before fading
        leafCover.animateTo(0f, tween(250))
    }
    Box(
        Modifier.fillMaxSize().drawBehind {
            // Reading the value inside drawBehind redraws each frame without recomposing.
            drawRect(leaf, alpha = leafCover.value)
        }
    )
}

/** The leaf's fill for the current system theme — the bootstrap hold, and the launch cover. */
@Composable
private fun deviceLeaf() = NearleafPalette.Leaf.colors(isSystemInDarkTheme()).background

/** Map the Nearleaf tokens onto Material colour slots. */
@Composable
private fun NearleafMaterialTheme(dark: Boolean, content: @Composable () -> Unit) {
    val c = Nearleaf.colors
    // Unmapped Material slots keep the light or dark defaults.
    val scheme = (if (dark) darkColorScheme() else lightColorScheme()).copy(
        primary = c.accent,
        onPrimary = c.onAccent,
        background = c.background,
        onBackground = c.text,
        surface = c.background,
        onSurface = c.text,
        surfaceVariant = c.subtle,
        onSurfaceVariant = c.muted,
        outline = c.border,
    )
    MaterialTheme(colorScheme = scheme) {
        // Replace Material's default indication with the Nearleaf row press.
        CompositionLocalProvider(LocalIndication provides NearleafPress.Row, content = content)
    }
}
