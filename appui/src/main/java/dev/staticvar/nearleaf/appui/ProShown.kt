package dev.staticvar.nearleaf.appui

/** What the Pro page shows: the offer, a member's page, or the thank-you right after buying. */
enum class ProShown { Offer, Member, Thanks }
