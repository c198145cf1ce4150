/*
 * Defines three kinds of event: a message received from the server, a local change, and closing.
 */
package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.sync.protocol.ServerMessage

internal sealed interface Event {
    class Received(val message: ServerMessage) : Event

    data object LocalChange : Event

    data object Closed : Event
}
