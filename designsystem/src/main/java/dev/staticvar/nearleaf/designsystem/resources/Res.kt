package dev.staticvar.nearleaf.designsystem.resources

/**
 * Provides type-safe accessors for the module's images, strings and fonts.
 *
 * Access patterns:
 *
 * ```
 * // For images
 * Res.drawable.contour      -> DrawableResource
 *
 * // For fonts
 * Res.font.quicksand        -> FontResource
 *
 * // For strings
 * Res.string.sync_sheet_title -> StringResource
 * ```
 */
public object Res {
  /**
   * These objects stay empty because each accessor is an extension property declared on one of
   * them.
   */
  public object drawable

  public object string

  public object font
}
