package dev.staticvar.nearleaf.account

internal class AccountMaterial(val accountKey: AccountKey, val signup: SignupRequest)
