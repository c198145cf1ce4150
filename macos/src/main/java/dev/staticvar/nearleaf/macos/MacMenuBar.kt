/*
 * Bridges a native status-bar item into the app, re-posting its click and focus-loss callbacks
 * onto the Swing event thread. Each handled click bumps a generation counter. A focus-loss report
 * carries the generation it was checked against and is dropped if a click came after it.
 */
package dev.staticvar.nearleaf.macos

import java.io.File

import javax.swing.SwingUtilities

internal class MacMenuBar(
    private val onClick: (x: Int, y: Int) -> Unit,
    private val onFocusLost: () -> Unit,
) : AutoCloseable {
    private var clickGeneration = 0L

    init {
        create(File(nativeResources, "NearleafAssets.bundle").absolutePath)
    }

    private external fun create(assetBundle: String)
    external fun activate()
    fun lostFocus() = checkFocusLoss(clickGeneration)
    private external fun checkFocusLoss(clickGeneration: Long)
    private external fun clickHandled()
    private external fun dispose()

    fun clicked(x: Int, y: Int) = SwingUtilities.invokeLater {
        try {
            clickGeneration++
            onClick(x, y)
        } finally {
            // Runs in finally so the native side hears the click was handled even if onClick
            // throws.
            clickHandled()
        }
    }

    fun focusLost(generation: Long) = SwingUtilities.invokeLater {
        if (generation == clickGeneration) onFocusLost()
    }

    override fun close() = dispose()
}

/**
 * Loads the native library once, on first use; fails with an exception if the resources directory
 * property is unset.
 */
internal val nativeResources by lazy {
    File(requireNotNull(System.getProperty("compose.application.resources.dir"))).also {
        System.load(File(it, "libNearleafStatus.dylib").absolutePath)
    }
}
