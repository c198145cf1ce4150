/*
 * Pairs an account key with the signup request built alongside it.
 */
package dev.staticvar.nearleaf.account

public class AccountMaterial(val accountKey: AccountKey, val signup: SignupRequest)
