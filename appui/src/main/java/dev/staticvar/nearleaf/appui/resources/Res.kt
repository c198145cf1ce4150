/*
 * Res nests drawable and string objects that resource accessor extension properties attach to.
 */
package dev.staticvar.nearleaf.appui.resources

import org.jetbrains.compose.resources.ExperimentalResourceApi

public object Res {
  @OptIn(ExperimentalResourceApi::class)
  public object drawable

  @OptIn(ExperimentalResourceApi::class)
  public object string
}
