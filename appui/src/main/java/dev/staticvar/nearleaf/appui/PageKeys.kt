package dev.staticvar.nearleaf.appui
