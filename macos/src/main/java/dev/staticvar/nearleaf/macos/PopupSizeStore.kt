/*
 * Keeps the popup size in the user's preferences, defaulting to 440 by 600 when unset.
 */
package dev.staticvar.nearleaf.macos

import java.awt.Dimension
import java.util.prefs.Preferences

class PopupSizeStore private constructor(private val node: Preferences) {
    constructor() : this(Preferences.userRoot().node("/dev/staticvar/nearleaf/popup"))

    fun read(): Dimension = Dimension(
        node.getInt("width", 440),
        node.getInt("height", 600),
    )

    /**
     * Each dimension is stored under its own key.
     */
    fun save(size: Dimension) {
        node.putInt("width", size.width)
        node.putInt("height", size.height)
    }
}
