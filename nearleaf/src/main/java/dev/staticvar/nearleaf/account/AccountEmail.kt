/*
 * Wraps an email string that passed validation, so holders of AccountEmail can rely on its checks.
 * Callers use parse to get an AccountResult, while from throws and also backs the kotlinx
 * serializer, which writes the bare string and rebuilds it through the same checks.
 */
package dev.staticvar.nearleaf.account

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = AccountEmail.Serializer::class)
public class AccountEmail private constructor(public val value: String) {
    /**
     * Equality and hashing use only the normalized string, so inputs that normalize alike compare
     * equal.
     */
    public override fun equals(other: Any?): Boolean = other is AccountEmail && value == other.value
    public override fun hashCode(): Int = value.hashCode()
    public override fun toString(): String = value

    public object Serializer : KSerializer<AccountEmail> {
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("AccountEmail", PrimitiveKind.STRING)
        override fun serialize(encoder: Encoder, value: AccountEmail) = encoder.encodeString(value.value)
        /**
         * Decoding runs the full validation, so a bad stored string throws instead of yielding a
         * Failure.
         */
        override fun deserialize(decoder: Decoder) = from(decoder.decodeString())
    }

    public companion object {
        public fun parse(input: String): AccountResult<AccountEmail> = try {
            AccountResult.Success(from(input))
        } catch (error: AccountInputException) {
            AccountResult.Failure(error.error)
        }

        internal fun from(input: String): AccountEmail {
            val value = input.normalizeEmail()
            // UTF-8 byte length must be 1 to 254; for example "é@x" counts 4 bytes, not 3.
            checkInput(value.encodeToByteArray().size in 1..<255, AccountError.InvalidEmail)
            // Exactly one '@', not at either end: "a@b" passes, "@b" and "a@@b" fail.
            checkInput(value.count { it == '@' } == 1 && !value.startsWith('@') && !value.endsWith('@'), AccountError.InvalidEmail)
            checkInput(value.none { it in "<>()[],;:\\\"" }, AccountError.InvalidEmail)
            return AccountEmail(value)
        }
    }
}
