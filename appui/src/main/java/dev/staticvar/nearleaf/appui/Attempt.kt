/*
 * Declares Attempt, an empty class visible only within this module.
 */
package dev.staticvar.nearleaf.appui

internal class Attempt
