package dev.staticvar.nearleaf.preferences

/** The durable non-secret preferences. */
data class UserPreferences(
    val appearance: Appearance = Appearance(),
    val drawing: DrawingChoices = DrawingChoices(),
    /** The sale announcement already seen, if any. */
    val seenSale: String? = null,
    /** The day already counted, if any. */
    val countedDay: String? = null,
)
