package dev.staticvar.nearleaf.appui

import androidx.compose.ui.geometry.Offset

/** A live pointer's id, its positions, and whether it is held down. */
internal class InkPointer(
    val id: Long,
    val kind: PointerKind,
    val press: Press,
    /** The position before [samples]. */
    val previous: Offset,
    /** The pointer's positions, in order; the last is [position]. */
    val samples: List<Offset>,

    /** The pressures aligned with [samples], if there are any. */
    val pressures: FloatArray?,
) {
    /**
     * [samples] must not be empty, or this throws.
     */
    val position: Offset get() = samples.last()

    /**
     * Both a fresh press and a held one count as down.
     */
    val down: Boolean get() = press == Press.Down || press == Press.Held
}

/** What a pointer is: a pen (either end of a stylus), a finger, or a mouse. */
internal enum class PointerKind { Pen, Finger, Mouse }

/** A pointer's press in this event: just down, still down, just lifted, or not pressing. */
internal enum class Press { Down, Held, Up, Away }
