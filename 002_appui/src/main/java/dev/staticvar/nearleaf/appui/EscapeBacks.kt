package dev.staticvar.nearleaf.appui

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
