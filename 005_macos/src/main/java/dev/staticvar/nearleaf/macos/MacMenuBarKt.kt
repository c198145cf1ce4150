@file:JvmName("MacMenuBarKt")

package dev.staticvar.nearleaf.macos

import java.io.File

/**
 * First access loads the dylib; throws if the resources dir property is unset.
 */
internal val nativeResources by lazy {
    File(requireNotNull(System.getProperty("compose.application.resources.dir"))).also {
        System.load(File(it, "libNearleafStatus.dylib").absolutePath)
    }
}
