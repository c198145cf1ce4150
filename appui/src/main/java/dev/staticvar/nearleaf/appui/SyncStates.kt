package dev.staticvar.nearleaf.appui

import dev.staticvar.nearleaf.designsystem.component.NearleafSyncIndicatorStyle

/**
 * Resolved styles for the two sync indicators: one for note (text) sync and
 * an optional one for drawing sync.
 */
internal class SyncStates(
    val note: NearleafSyncIndicatorStyle,
    val drawing: NearleafSyncIndicatorStyle?,
)
