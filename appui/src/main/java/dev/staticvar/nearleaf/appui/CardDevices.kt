/*
 * Card device states: this device alone, or a device count.
 */
package dev.staticvar.nearleaf.appui

sealed interface CardDevices {
    data object ThisDevice : CardDevices

    data class Count(val count: Int) : CardDevices
}
