package dev.staticvar.nearleaf.appui

/** An account screen paired with the state it shows. */
internal data class AccountStep(
    val screen: AccountScreen,
    val state: AccountState,
)
