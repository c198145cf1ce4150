package dev.staticvar.nearleaf.appui

import dev.staticvar.nearleaf.sync.engine.SignIn
import kotlinx.coroutines.sync.withLock

class SyncControllerRequest(
    private val call: suspend () -> SignIn,
    private val controller: SyncController,
    private val next: AccountState,
    private val form: AccountForm,
) {
    suspend operator fun invoke() {
        // The sign-in call runs before the lock is taken, so a slow call never blocks other
        // changes.
        val result = call()
        with(controller) {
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
                                AccountState.EmailCode(email, problem, resetPassword = reset)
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
                                resetPassword = reset,
                                resend = codePage,
                            )
                        }
                    }
            }
        }
    }
}
