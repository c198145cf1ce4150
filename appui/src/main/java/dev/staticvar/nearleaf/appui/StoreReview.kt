/*
 * Declares StoreReview, a class with no members or behavior of its own.
 */
package dev.staticvar.nearleaf.appui

class StoreReview
