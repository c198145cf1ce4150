package dev.staticvar.nearleaf.sync.engine
