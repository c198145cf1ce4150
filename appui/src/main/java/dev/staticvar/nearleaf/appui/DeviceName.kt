package dev.staticvar.nearleaf.appui

/** This device's name as the account's device list shows it. */
data class DeviceName(val value: String)
