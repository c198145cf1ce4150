package dev.staticvar.nearleaf.appui

/** The plan named on the account card. */
enum class CardPlan { Free, Monthly, Yearly }
