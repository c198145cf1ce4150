/*
 * Card account states: still checking, signed out, or a known email.
 */
package dev.staticvar.nearleaf.appui

sealed interface CardAccount {
    data object Checking : CardAccount
    data object SignedOut : CardAccount

    data class Email(val email: String) : CardAccount
}
