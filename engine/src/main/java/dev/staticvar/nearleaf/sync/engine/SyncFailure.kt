package dev.staticvar.nearleaf.sync.engine

/**
 * A sync that could not finish, described by its message.
 */
public class SyncFailure(message: String) : Exception(message)
