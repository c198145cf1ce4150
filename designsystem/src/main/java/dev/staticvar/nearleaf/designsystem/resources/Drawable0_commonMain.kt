/*
 * Declares the contour image on Res.drawable, built lazily from one XML file.
 */
@file:OptIn(InternalResourceApi::class)

package dev.staticvar.nearleaf.designsystem.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * Offset and size of -1 take the whole file rather than a slice of it.
 */
public val Res.drawable.contour: DrawableResource by lazy { DrawableResource("drawable:contour", setOf(
      ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.designsystem.resources/drawable/contour.xml", -1, -1),
    )) }
