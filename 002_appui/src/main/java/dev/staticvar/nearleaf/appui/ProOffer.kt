package dev.staticvar.nearleaf.appui

/**
 * Carries no state here; ProStore.offer may return null instead.
 */
class ProOffer
