package dev.staticvar.nearleaf.appui

/** The form an account request was sent from. */
enum class AccountForm { SignIn, NewAccount, Reset }
