package dev.staticvar.nearleaf.appui

import dev.staticvar.nearleaf.usage.AppPlatform

/** The platform and version this build reports when the app is opened. */
data class AppBuild(val platform: AppPlatform, val version: String)
