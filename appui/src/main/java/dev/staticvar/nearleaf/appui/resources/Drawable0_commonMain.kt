/*
 * Defines a drawable on Res.drawable, keyed by its id and backed by one XML file with an empty
 * qualifier set, so no configuration chooses a different file.
 */
@file:OptIn(InternalResourceApi::class)

package dev.staticvar.nearleaf.appui.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * The lazy delegate builds it on first access and reuses it.
 */
internal val Res.drawable.signature_shreyansh: DrawableResource by lazy {
      DrawableResource(
    "drawable:signature_jordan",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/dev.staticvar.nearleaf.appui.resources/drawable/signature_jordan.xml", -1, -1),
    )
)
    }
