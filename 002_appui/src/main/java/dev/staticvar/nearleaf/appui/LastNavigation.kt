package dev.staticvar.nearleaf.appui

// Holds the most recent page navigation.
private class LastNavigation(var navigation: PageNavigation)
