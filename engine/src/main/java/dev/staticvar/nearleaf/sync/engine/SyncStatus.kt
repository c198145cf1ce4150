package dev.staticvar.nearleaf.sync.engine

/** Where a sync stands, as the editor shows it. */
public enum class SyncStatus {
    /** Connecting, catching up, or sending local changes. */
    Syncing,

    /** Everything is with the relay. */
    Synced,

    /** No connection to the relay. */
    Offline,

    /** The relay speaks only newer versions than this app. */
    UpdateNeeded,
}
