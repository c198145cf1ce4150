package dev.staticvar.nearleaf.appui

import androidx.compose.animation.core.Easing
import dev.staticvar.nearleaf.designsystem.NearleafEasing

/** Each step of a shake eases in and out, so the swing slows at every turn. */
internal val ShakeEasing: Easing = NearleafEasing.easeInOut
