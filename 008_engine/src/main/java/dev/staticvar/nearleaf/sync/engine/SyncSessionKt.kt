@file:JvmName("SyncSessionKt")

package dev.staticvar.nearleaf.sync.engine

// Context bytes for deriving the account id.
internal val ACCOUNT_ID_INFO: ByteArray = "nearleaf/v1/account-id".encodeToByteArray()
