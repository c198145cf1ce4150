package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import dev.staticvar.nearleaf.preferences.SecretStore
import dev.staticvar.nearleaf.storage.NoteStore
import dev.staticvar.nearleaf.sync.engine.Accounts
import dev.staticvar.nearleaf.sync.engine.KeptSession
import dev.staticvar.nearleaf.sync.engine.NoteCipher
import dev.staticvar.nearleaf.sync.engine.NoteSync
import dev.staticvar.nearleaf.sync.engine.SessionEnded
import dev.staticvar.nearleaf.sync.engine.SignIn
import dev.staticvar.nearleaf.sync.engine.SyncSession
import dev.staticvar.nearleaf.sync.engine.SyncStatus
import dev.staticvar.nearleaf.sync.protocol.DeviceId
import java.io.IOException
import kotlin.time.Clock
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The account and its note sync: signs in, up and out, keeps the signed-in session in [secrets]
 * (as a [KeptSession], with the relay's last Pro answer), runs the note sync through [keepSynced]
 * while signed in, and feeds the account pages.
 */
class SyncController(
    private val accounts: Accounts,
    private val store: NoteStore,
    private val secrets: SecretStore,
    private val keepSynced: suspend (SyncSession, NoteSync) -> Unit,
    private val scope: CoroutineScope,
    private val onStoreChanged: () -> Unit,
    private val onListChanged: () -> Unit,
    proStore: ProStore?,
    private val io: CoroutineDispatcher,
    val clock: Clock = Clock.System,
) {
    /** What the account pages show. */
    var state: AccountState by mutableStateOf(AccountState.Loading)
        private set

    private val currentSession = MutableStateFlow<SyncSession?>(null)

    /** The signed-in session, or null while signed out. */
    val sessions: StateFlow<SyncSession?> = currentSession

    /** The relay's last word on Pro for this account: null until one is known. */
    var pro: Boolean? by mutableStateOf(null)
        private set

    /** Pro only when the relay said so. */
    val hasPro: Boolean
        get() = pro == true

    /** The note sync's status. */
    var status: SyncStatus by mutableStateOf(SyncStatus.Syncing)
        private set

    /** Signed in, but the notes do not sync for want of Pro. */
    val syncOff: Boolean
        get() = syncOff(pro, status)

    /**
     * Sync is off once the relay said the account has no Pro - unless this app is too old for the
     * relay, which then never gets to say.
     */
    internal fun syncOff(pro: Boolean?, status: SyncStatus): Boolean =
        pro == false && status != SyncStatus.UpdateNeeded

    internal val devices = DevicesController(accounts, scope) { currentSession.value }

    val deletion = AccountDeletion(accounts, scope, { currentSession.value }) { deleted ->
        changes.withLock {
            if (currentSession.value !== deleted) return@withLock
            forget()
            state = AccountState.SignedOut(AccountProblem.Deleted)
        }
    }

    /** Null where no store sells Pro on this platform. */
    val paywall: Paywall? = proStore?.let { Paywall(accounts, it, scope, clock) { currentSession.value } }

    /** Guards [waiting] and [state] together. */
    private val changes = Mutex()

    /** The email and password of a sign-in or sign-up still under way. */
    private var waiting: Pair<String, String>? = null

    private var current: SessionSync? = null
    private var syncing: Job? = null

    init {
        scope.launch {
            val kept = try {
                withContext(io) { secrets.read() }?.let(KeptSession::decode)
            } catch (_: IOException) {
                null
            }
            changes.withLock {
                if (state != AccountState.Loading) return@withLock
                state = if (kept == null) {
                    AccountState.SignedOut()
                } else {
                    start(kept.session, kept.pro)
                    AccountState.SignedIn(kept.session.email.value)
                }
            }
        }
    }

    /** The editor changed the note: the note sync sends it on. */
    fun localChanged() {
        current?.noteSync?.localChanged()
    }

    /** Asks for an email code for a new account or a password reset. */
    fun askForCode(form: AccountForm, email: String, password: String) {
        waiting = email to password
        request(AccountState.Working, form) {
            if (form == AccountForm.Reset) {
                accounts.resetPassword(email, password, null)
            } else {
                accounts.signUp(email, password, null)
            }
        }
    }

    /** Sends the emailed [code], or asks for a new code when it is null. */
    fun confirmEmail(code: String?) {
        val step = state as? AccountState.EmailCode ?: return
        val (email, password) = waiting ?: return
        val form = if (step.reset) AccountForm.Reset else AccountForm.NewAccount
        request(step.copy(problem = null, working = true, resent = false), form) {
            if (step.reset) {
                accounts.resetPassword(email, password, code)
            } else {
                accounts.signUp(email, password, code)
            }
        }
    }

    fun signIn(email: String, password: String) {
        waiting = email to password
        request(AccountState.Working, AccountForm.SignIn) { accounts.signIn(email, password) }
    }

    /** At the device limit: signs in again in place of [device]. */
    fun replaceDevice(device: DeviceId) {
        val limit = state as? AccountState.DeviceLimit ?: return
        val (email, password) = waiting ?: return
        request(limit.copy(working = true), AccountForm.SignIn) {
            accounts.signIn(email, password, device.value)
        }
    }

    /** Leaves a code step or the device limit for the form, or a change result for the account. */
    fun dismiss() {
        scope.launch {
            changes.withLock {
                waiting = null
                state = when (val shown = state) {
                    is AccountState.SignedIn -> shown.copy(change = null)
                    AccountState.Loading -> shown
                    else -> AccountState.SignedOut()
                }
            }
        }
    }

    /** Signs this device out, here first and then at the relay. */
    fun signOut() {
        scope.launch {
            val session = changes.withLock {
                val session = currentSession.value ?: return@withLock null
                state = AccountState.SignedOut(forget())
                session
            } ?: return@launch
            accounts.signOut(session)
        }
    }

    /**
     * Shows [next] while [call] runs, then what its answer leads to.
     */
    private fun request(next: AccountState, form: AccountForm, call: suspend () -> SignIn) {
        state = next
        scope.launch {
            // The sign-in call runs before the lock is taken, so a slow call never blocks other
            // changes.
            val result = call()
            // waiting and state are updated together under the changes lock.
            changes.withLock {
                // The email is empty when nothing is waiting.
                val email = waiting?.first ?: ""
                val codePage = next is AccountState.EmailCode
                val reset = form == AccountForm.Reset
                // Forget the pending email once signed in, or when refused outside the code page.
                if (result is SignIn.Done ||
                    (result is SignIn.Refused && !codePage)
                ) {
                    waiting = null
                }
                state =
                    when (result) {
                        is SignIn.Done -> {
                            keep(result, form)
                        }

                        is SignIn.Refused -> {
                            // Null when no retry delay is given; otherwise the current time plus
                            // that delay.
                            val retryAt =
                                result.retryAfter?.let { clock.now().plus(it) }
                            val problem =
                                AccountProblem.Refused(result.reason, result.retryAfter, retryAt)
                            // On the code page, a refusal keeps the same email.
                            if (codePage) {
                                AccountState.EmailCode(email, problem, reset = reset)
                            } else {
                                AccountState.SignedOut(problem, form)
                            }
                        }

                        is SignIn.DeviceLimit -> {
                            AccountState.DeviceLimit(result.devices)
                        }

                        // A code sent while already on the code page is marked as a resend.
                        SignIn.CodeSent -> {
                            AccountState.EmailCode(
                                email,
                                reset = reset,
                                resent = codePage,
                            )
                        }
                    }
            }
        }
    }

    /** Keeps a new session and starts its sync; a session that cannot be kept is let go. */
    private suspend fun keep(done: SignIn.Done, form: AccountForm): AccountState {
        val session = done.session
        try {
            withContext(io) { secrets.write(KeptSession(session, null).encode()) }
        } catch (_: IOException) {
            scope.launch { accounts.signOut(session) }
            return AccountState.SignedOut(AccountProblem.NotSaved, form)
        }
        start(session, null)
        val change = when (form) {
            AccountForm.NewAccount -> AccountChange.Created
            AccountForm.Reset -> AccountChange.PasswordChanged
            AccountForm.SignIn -> null
        }
        return AccountState.SignedIn(session.email.value, change)
    }

    /** Makes [session] the current one and syncs the note under it. */
    private fun start(session: SyncSession, kept: Boolean?) {
        syncing?.cancel()
        currentSession.value = session
        pro = kept
        status = SyncStatus.Syncing
        onListChanged()
        syncing = scope.launch {
            val sync = SessionSync(session, NoteSync(store, NoteCipher.create(session.accountKey), session.deviceId), kept)
            current = sync
            try {
                sync.run()
            } catch (_: SessionEnded) {
                // Outside this job, which forgetting the session cancels.
                scope.launch { ended(session) }
            } finally {
                if (current === sync) current = null
            }
        }
    }

    /** The relay ended [session]; while its deletion is asked for, the deletion's answer signs it out. */
    private suspend fun ended(session: SyncSession) {
        changes.withLock {
            if (currentSession.value !== session || deletion.state == DeletionState.Working) return@withLock
            forget()
            state = AccountState.SignedOut(AccountProblem.Ended)
        }
    }

    /**
     * Stops syncing the current session and drops it from [secrets]; [AccountProblem.NotRemoved] when the kept
     * copy could not be removed.
     */
    private suspend fun forget(): AccountProblem? {
        syncing?.cancel()
        syncing = null
        current = null
        waiting = null
        currentSession.value = null
        pro = null
        onListChanged()
        return try {
            withContext(io) { secrets.delete() }
            null
        } catch (_: IOException) {
            AccountProblem.NotRemoved
        }
    }

    /** The note sync of one session, and the Pro answer kept with it. */
    inner class SessionSync(
        val session: SyncSession,
        val noteSync: NoteSync,
        private var kept: Boolean?,
    ) {
        suspend fun run() = syncUntilEnd(
            noteSync,
            onStatus = { status = it },
            // A null pro is passed through to keepPro unchanged.
            onPro = { keepPro(it) },
            onRemoteChange = onStoreChanged,
        ) {
            // Syncs the session using this same SessionSync's note sync.
            keepSynced(session, noteSync)
        }

        /**
         * Takes the relay's Pro answer, and keeps it with the session for the next launch. A null
         * (no answer yet) leaves the last one standing.
         */
        suspend fun keepPro(pro: Boolean?) {
            if (pro == null || pro == kept) return
            kept = pro
            changes.withLock {
                if (currentSession.value !== session) return@withLock
                this@SyncController.pro = pro
                try {
                    withContext(io) { secrets.write(KeptSession(session, pro).encode()) }
                } catch (_: IOException) {
                    // The answer still holds for this run; the next launch asks the relay again.
                }
            }
        }
    }
}

/**
 * Forwards merges of [noteSync] to [onRemoteChange], its status to [onStatus]
 * and its pro flag to [onPro] while [keepSynced] runs. When [keepSynced]
 * returns or fails, the collectors are cancelled and [onRemoteChange] is
 * called once more.
 *
 * The collectors are started `UNDISPATCHED` so each one enters its collect
 * loop right away, before [keepSynced] starts.
 */
internal suspend fun syncUntilEnd(
    noteSync: NoteSync,
    onStatus: (SyncStatus) -> Unit,
    onPro: suspend (Boolean?) -> Unit,
    onRemoteChange: () -> Unit,
    keepSynced: suspend () -> Unit,
) = coroutineScope {
    val mergeJob = launch(start = CoroutineStart.UNDISPATCHED) {
        noteSync.merges.collect { onRemoteChange() }
    }
    val statusJob = launch(start = CoroutineStart.UNDISPATCHED) {
        noteSync.status.collect { onStatus(it) }
    }
    val proJob = launch(start = CoroutineStart.UNDISPATCHED) {
        noteSync.pro.collect { onPro(it) }
    }
    try {
        keepSynced()
    } finally {
        // coroutineScope waits for all its children, so without these cancels it would not return
        // while any flow is still being collected.
        mergeJob.cancel()
        statusJob.cancel()
        proJob.cancel()
        // This runs whether keepSynced returns or throws, after the collectors are told to stop.
        onRemoteChange()
    }
}
