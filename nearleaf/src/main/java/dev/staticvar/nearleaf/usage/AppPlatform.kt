package dev.staticvar.nearleaf.usage

import kotlinx.serialization.Serializable

/** Platform reported with AppOpened. */
@Serializable
public enum class AppPlatform {
    MacOs,
}
