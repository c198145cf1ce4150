package dev.staticvar.nearleaf.designsystem

/** Paper and size for one note. Both optional — defaults give a medium plain-paper note. */
class NearleafNote(
    val paper: NearleafPaper = NearleafPaper.Plain,
    val size: NearleafNoteSize = NearleafNoteSize.Medium,
) {
    override fun toString(): String = "NearleafNote(paper=$paper, size=$size)"

    override fun hashCode(): Int = paper.hashCode() * 31 + size.hashCode()

    /**
     * Value equality over paper and size, the same fields hashCode combines, so equal notes always
     * hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NearleafNote) return false
        if (paper != other.paper) return false
        if (size != other.size) return false
        return true
    }
}
