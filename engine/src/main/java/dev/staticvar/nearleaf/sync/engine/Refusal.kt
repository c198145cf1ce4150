package dev.staticvar.nearleaf.sync.engine

import kotlin.time.Duration

/** Sign-in was refused for [reason], optionally with a delay before retrying. */
internal class Refusal(
    val reason: SignInRefusal,
    val retryAfter: Duration? = null,
) : Exception(reason.name)
