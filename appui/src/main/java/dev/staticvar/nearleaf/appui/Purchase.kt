package dev.staticvar.nearleaf.appui

/** How a purchase in the store ended. */
enum class Purchase { Bought, Cancelled, Pending, Failed }
