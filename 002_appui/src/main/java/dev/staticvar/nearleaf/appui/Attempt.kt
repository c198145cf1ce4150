package dev.staticvar.nearleaf.appui

private class Attempt
