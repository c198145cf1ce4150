package dev.staticvar.nearleaf.appui

/** A change just made to the account, shown once on its result screen. */
enum class AccountChange { Created, PasswordChanged }
