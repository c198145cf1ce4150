package dev.staticvar.nearleaf.appui

/**
 * Counts holds on the shared drawing controller: the first hold loads it and the last release
 * unloads it. Each unload checks a generation, so a hold taken again in between cancels it.
 */
class BoardHolds(private val controller: () -> DrawingController?) {
    @Volatile
    private var count = 0

    @Volatile
    private var generation = 0
    private var shown = false

    /** Whether any hold is outstanding. */
    val held: Boolean get() = count > 0

    /** Reconciles one poster's visibility, edge-triggered. */
    fun follow(shown: Boolean) {
        // Repeated calls with the same visibility change nothing, so one poster holds at most
        // once.
        if (shown == this.shown) return
        this.shown = shown
        if (shown) hold() else release()
    }

    /** Takes a hold; the first one loads the controller. */
    fun hold() {
        // The count is compared before it increments, so only the 0 to 1 step loads.
        if (count++ == 0) {
            generation += 1
            // The predicate lets the load be checked against the current count.
            controller()?.load { count > 0 }
        }
    }

    /** Returns a hold; the last one unloads the controller. */
    fun release() {
        if (--count == 0) {
            drop()
        }
    }

    /** Brings the controller in line after attaching: loaded while held, unloaded otherwise. */
    fun attached() {
        if (held) {
            controller()?.load { count > 0 }
        } else {
            drop()
        }
    }

    /** Asks the controller to unload, unless a new hold is taken before it does. */
    private fun drop() {
        // A later hold bumps the generation: captured 3, hold makes 4, and the unload predicate
        // turns false.
        val released = generation
        controller()?.unload { count == 0 && generation == released }
    }
}
