@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package dev.staticvar.nearleaf.sync.engine

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

private class NameContinuation(
    private val client: AccountClient,
    completion: Continuation<Any?>,
) : ContinuationImpl(completion) {
    internal var spilled: Any? = null
    internal var result: Any? = null
    internal var label: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit marks this continuation as resumed before it is handed back to
        // client.name with a null argument.
        label = label or Int.MIN_VALUE
        return client.name(null, this)
    }
}
