/*
 * Exception with no message, cause or fields; its type alone carries the signal.
 */
package dev.staticvar.nearleaf.text

internal class OverBudget : Exception()
