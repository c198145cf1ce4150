package dev.staticvar.nearleaf.sync.engine

/**
 * Sign-in, sign-up, password reset, sign-out, account deletion, and the
 * device list.
 */
interface Accounts {
    /** Opens an account under [email], with [emailCode] once one has been sent. */
    suspend fun signUp(email: String, password: String, emailCode: String?): SignIn

    /** Resets [email]'s password to [password], with [emailCode] once one has been sent. */
    suspend fun resetPassword(email: String, password: String, emailCode: String?): SignIn

    /** Signs in, where [replacing] names the sign-in it swaps out. */
    suspend fun signIn(email: String, password: String, replacing: String? = null): SignIn

    /** Signs this session out. */
    suspend fun signOut(session: SyncSession): Boolean

    /** The signed-in devices. */
    suspend fun devices(session: SyncSession): List<Device>?

    /** Signs [device] out. */
    suspend fun signOut(session: SyncSession, device: String): Boolean

    /** Deletes the account, checked against [password]. */
    suspend fun deleteAccount(session: SyncSession, password: String): Deletion

    /** The account id to attach a purchase to, if there is one. */
    suspend fun purchaseId(session: SyncSession): String?
}
