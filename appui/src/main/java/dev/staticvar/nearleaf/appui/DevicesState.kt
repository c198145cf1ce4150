package dev.staticvar.nearleaf.appui

import dev.staticvar.nearleaf.sync.engine.Device
import dev.staticvar.nearleaf.sync.protocol.DeviceId

/**
 * The account-devices screen. A failed load is a state of its own, not an
 * empty list — an outage must not read as "this account has no devices".
 */
internal sealed interface DevicesState {
    /**
     * The starting state, and set again each time the screen opens.
     */
    data object Loading : DevicesState

    /** [notSignedOut] means a sign-out was requested and did not succeed. */
    data class Loaded(
        val devices: List<Device>,
        val current: DeviceId,
        val notSignedOut: Boolean,
    ) : DevicesState

    /**
     * Set when the devices fetch returns null.
     */
    data object Failed : DevicesState
}
