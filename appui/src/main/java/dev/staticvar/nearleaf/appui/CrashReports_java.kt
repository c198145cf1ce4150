package dev.staticvar.nearleaf.appui

import io.sentry.SentryOptions

/**
 * Crash reports that can't identify anything: `beforeSend` clears the message, every exception
 * value, the user, the server name and the device ID. No breadcrumbs, server name, modules or
 * client reports are sent.
 */
fun SentryOptions.reportCrashesOnly() {
    dsn = "https://PUBLIC_KEY@reports.example/PROJECT_ID"
    release = "nearleaf@1.1.0+8"
    dist = "8"
    maxBreadcrumbs = 0
    isAttachServerName = false
    isSendModules = false
    isSendClientReports = false
    // Runs on every event before sending. Returning the event sends it, scrubbed.
    beforeSend = SentryOptions.BeforeSendCallback { event, _ ->
        event.message = null
        // Exceptions may be null. Only each value is cleared, not the type or frames.
        event.exceptions?.forEach { it.value = null }
        event.user = null
        event.serverName = null
        event.contexts.device?.id = null
        event
    }
}
