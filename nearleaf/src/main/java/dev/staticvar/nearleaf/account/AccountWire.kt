/*
 * Serializes account messages to JSON and back through one shared Json instance. Decoding returns
 * an AccountResult, turning input errors and parse failures into Failure values. The file also has
 * input checks for email codes and device ids.
 */
package dev.staticvar.nearleaf.account

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

public object AccountWire {
    /**
     * With encodeDefaults, properties still at their default values are written too, so encoded
     * output includes every field.
     */
    private val json = Json { encodeDefaults = true }

    public fun <T> encode(
        serializer: SerializationStrategy<T>,
        value: T,
    ): String = json.encodeToString(serializer, value)

    public fun <T> decode(
        serializer: DeserializationStrategy<T>,
        input: String,
    ): AccountResult<T> {
        // Oversized input is rejected before any parsing work is done.
        if (input.length > 8192) return AccountResult.Failure(AccountError.InvalidLength)
        return try {
            AccountResult.Success(json.decodeFromString(serializer, input))
        } catch (error: AccountInputException) {
            AccountResult.Failure(error.error)
        } catch (e: SerializationException) {
            AccountResult.Failure(AccountError.MalformedJson)
        } catch (e: IllegalArgumentException) {
            AccountResult.Failure(AccountError.MalformedJson)
        }
    }
}

internal fun checkEmailCode(code: String) {
    // Length is checked first, so a wrong-length code reports InvalidLength even if it is not
    // digits.
    checkInput(code.length == 6, AccountError.InvalidLength)
    checkInput(code.all { it in '0'..'9' }, AccountError.InvalidEncoding)
}

internal fun checkDeviceId(deviceId: String) {
    // Unicode validation runs first, then the length must be 1 to 128 UTF-16 chars.
    validateUnicode(deviceId)
    checkInput(deviceId.length in 1..128, AccountError.InvalidLength)
}
