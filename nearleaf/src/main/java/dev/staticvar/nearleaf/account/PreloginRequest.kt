package dev.staticvar.nearleaf.account

import kotlinx.serialization.Serializable

/** Prelogin request for an account email address. */
@Serializable
public data class PreloginRequest(val email: AccountEmail)
