package dev.staticvar.nearleaf.appui

/** The store products a plan can be. */
enum class ProPlanId { LifetimeFirstTwenty, AnnualProSubscription, LifetimeProPurchase }
