package dev.staticvar.nearleaf.sync.engine

/** Why the relay or the input refused an account request. */
public enum class SignInRefusal {
    /** The email or password was not accepted as input. */
    InvalidInput,

    /** The relay could not be reached. */
    Offline,

    /** The relay answered with an error or with a reply that did not decode. */
    RelayError,

    WrongPassword,

    /** An account with this email already exists. */
    AccountExists,

    /** The emailed code was wrong. */
    WrongCode,

    /** Locked out for a while after too many tries. */
    TooManyTries,
}
