package dev.staticvar.nearleaf.appui

import io.sentry.kotlin.multiplatform.Sentry

/**
 * Starts crash reports when a DSN is set. Every event passes through `reportCrashesOnly`.
 */
fun startCrashReports() {
    // If this DSN literal were empty, Sentry would never start.
    if ("https://PUBLIC_KEY@reports.example/PROJECT_ID".isNotEmpty()) {
        Sentry.initWithPlatformOptions { it.reportCrashesOnly() }
    }
}
