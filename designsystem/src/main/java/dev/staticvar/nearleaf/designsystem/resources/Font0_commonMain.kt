/*
 * Declares two font resources on Res.font, each built lazily on first access and backed by one
 * TrueType file with no qualifiers.
 */
@file:OptIn(InternalResourceApi::class)

package dev.staticvar.nearleaf.designsystem.resources

import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * Both -1 values mean the whole file is used, not a byte range within it.
 */
public val Res.font.nunito_sans: FontResource by lazy { FontResource("font:nunito_sans", setOf(
      ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.designsystem.resources/font/nunito_sans.ttf", -1, -1),
    )) }

public val Res.font.quicksand: FontResource by lazy { FontResource("font:quicksand", setOf(
      ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.designsystem.resources/font/quicksand.ttf", -1, -1),
    )) }
