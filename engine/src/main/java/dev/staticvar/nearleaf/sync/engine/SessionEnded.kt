package dev.staticvar.nearleaf.sync.engine

// Thrown when the relay ends the session.
class SessionEnded : Exception("The relay ended the session")
