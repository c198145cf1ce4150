package dev.staticvar.nearleaf.appui

/**
 * Start-at-login, behind one interface.
 */
interface StartAtLogin {
    /**
     * set already returns its resulting state, so no read is needed after it.
     */
    fun read(): StartAtLoginState?

    /** Registers or unregisters, returning the resulting state. */
    fun set(on: Boolean): StartAtLoginState?

    /** Opens the OS's login-item settings. */
    fun openSettings()
}

/** Whether the app starts at login; a registration can wait for the user's approval. */
enum class StartAtLoginState { Off, On, NeedsApproval }
