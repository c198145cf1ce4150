package dev.staticvar.nearleaf.appui

/** How restoring earlier purchases ended. */
enum class Restore { Found, NotFound, Failed }
