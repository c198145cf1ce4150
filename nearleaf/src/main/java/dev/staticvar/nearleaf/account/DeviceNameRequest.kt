package dev.staticvar.nearleaf.account

import kotlinx.serialization.Serializable

@Serializable
public data class DeviceNameRequest(
    private val name: WireBytes,
) {
    /**
     * The init block also runs when kotlinx.serialization decodes this class, so decoded names
     * meet the size rule too.
     */
    init {
        // Device names are limited to 512 bytes.
        checkInput(name.size <= 512, AccountError.InvalidLength)
    }
}
