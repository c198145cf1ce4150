package dev.staticvar.nearleaf.preferences

/** The durable non-secret preference store. */
interface PreferenceStore {
    fun read(): UserPreferences
    var appearance: Appearance
    fun setDrawing(drawing: DrawingChoices)
    /**
     * Stores the day as given, and read returns it as countedDay.
     */
    fun setCountedDay(day: String)

    /** Stores the sale as given, and read returns it as seenSale. */
    fun setSeenSale(release: String)
}
