package dev.staticvar.nearleaf.appui

class ProPlan
