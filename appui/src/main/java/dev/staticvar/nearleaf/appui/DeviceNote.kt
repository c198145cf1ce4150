package dev.staticvar.nearleaf.appui

import dev.staticvar.nearleaf.designsystem.component.NearleafSyncIndicatorStyle

/** A row's sync note: an indicator style plus its text. */
class DeviceNote(
    val indicator: NearleafSyncIndicatorStyle,
    val text: () -> String,
)
