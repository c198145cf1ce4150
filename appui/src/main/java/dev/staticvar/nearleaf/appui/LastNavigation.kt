package dev.staticvar.nearleaf.appui

// Holds the most recent page navigation.
internal class LastNavigation(var navigation: PageNavigation)
