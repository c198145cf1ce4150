package dev.staticvar.nearleaf.account

/** Why account input or a wrapped key was rejected. */
public enum class AccountError {
    InvalidLength,
    InvalidEncoding,
    InvalidEmail,
    MalformedJson,
    CannotUnlock,
}
