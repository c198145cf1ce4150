package dev.staticvar.nearleaf.appui

class ProSubscription
