/*
 * Carries an AccountError as an exception, with its name as message.
 */
package dev.staticvar.nearleaf.account

public class AccountInputException(public val error: AccountError) : IllegalArgumentException(error.name)
