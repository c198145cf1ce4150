package dev.staticvar.nearleaf.appui

/**
 * Where the flow stands: which page is showing and where its back arrow leads.
 *
 * Pro and Appearance remember the page that opened them ([proReturn] and [appearanceReturn]), so
 * their back arrow returns there. The return points are one level deep, never a stack.
 */
internal data class Pages(
    val page: AppPage = AppPage.Note,
    val proReturn: AppPage = AppPage.Settings,
    val appearanceReturn: AppPage = AppPage.Note,
) {
    /** Whether the note is showing instead of another page. */
    val onNote: Boolean get() = page == AppPage.Note
    /** The preferences page to show: Settings while on the note, otherwise the current page. */
    val preferencesPage: AppPage get() = if (onNote) AppPage.Settings else page

    /** The page behind the current one: the surface the arrow leads to. */
    fun back(): Pages = copy(
        page = when (page) {
            // Pro and Appearance go back to the page recorded when they were opened.
            AppPage.Pro -> proReturn
            AppPage.Appearance -> appearanceReturn
            AppPage.Note, AppPage.Settings -> AppPage.Note
            // DeleteAccount goes back to Sync; any page not listed here falls back to Settings.
            AppPage.DeleteAccount -> AppPage.Sync
            else -> AppPage.Settings
        },
    )

    /**
     * Steps into [next]. Opening the page you're already on does nothing.
     *
     * Opening Pro records the current page as its return. Opening Appearance records the current
     * page as its return, except from Pro, where it takes Pro's return instead (or keeps its own
     * when Pro was opened from Appearance), so the chain stays one level deep. Any other page opens
     * fresh with the default return points.
     */
    fun open(next: AppPage): Pages = when {
      // Returns this same state, so the recorded return points are kept.
      next == page -> this
      // Only Pro's return changes; Appearance keeps its return.
      next == AppPage.Pro -> copy(page = next, proReturn = page)
      next == AppPage.Appearance ->
        copy(
          page = next,
          appearanceReturn = when {
            page != AppPage.Pro -> page
            // Pro was opened from Appearance, so Appearance keeps its earlier return rather than
            // pointing back at Pro.
            proReturn == AppPage.Appearance -> appearanceReturn
            else -> proReturn
          },
        )
      else -> Pages(page = next)
    }
}
