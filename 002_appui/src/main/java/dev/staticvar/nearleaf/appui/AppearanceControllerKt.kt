@file:JvmName("AppearanceControllerKt")

package dev.staticvar.nearleaf.appui

import dev.staticvar.nearleaf.preferences.AppColor
import dev.staticvar.nearleaf.preferences.NoteStyle

/** Every style but plain needs Pro. */
val NoteStyle.needsPro: Boolean get() = this != NoteStyle.Plain

/** Every colour but Leaf and Wallpaper needs Pro. */
val AppColor.needsPro: Boolean
  get() = this != AppColor.Leaf && this != AppColor.Wallpaper
