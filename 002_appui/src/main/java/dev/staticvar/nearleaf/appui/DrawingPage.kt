package dev.staticvar.nearleaf.appui

import kotlin.time.Duration.Companion.seconds

/** How long a drawn line waits before it syncs. */
internal val SYNC_GRACE = 30.seconds
