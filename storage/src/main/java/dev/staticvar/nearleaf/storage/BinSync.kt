package dev.staticvar.nearleaf.storage

/** What survives between this device's processes, to rebuild its place in the history. */
data class BinSync(
    val base: BinBase? = null,
    val pending: BinPush? = null,
    val dirty: Boolean = false,
)
