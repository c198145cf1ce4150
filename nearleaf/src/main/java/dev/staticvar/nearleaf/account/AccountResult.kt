/*
 * Result of an account operation, either a value or an AccountError; Failure fits any
 * AccountResult type through Nothing.
 */
package dev.staticvar.nearleaf.account

public sealed interface AccountResult<out T> {
    public data class Success<T>(val value: T) : AccountResult<T>

    public data class Failure(val error: AccountError) : AccountResult<Nothing>
}
