package dev.staticvar.nearleaf.appui

/** How often a plan bills. */
enum class ProPeriod { Monthly, Yearly }
