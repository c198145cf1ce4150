/*
 * Validation helper that throws an AccountInputException carrying the given error when the
 * condition is false.
 */
package dev.staticvar.nearleaf.account

internal fun checkInput(condition: Boolean, error: AccountError) {
    if (!condition) throw AccountInputException(error)
}
