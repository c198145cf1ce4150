/*
 * Exposes each string key of the module as a lazily built StringResource on Res.string, all
 * pointing into one shared strings file. Each entry pairs an id with a "string:" prefix with the
 * bare key, plus one ResourceItem with no qualifiers whose two numbers are a byte offset and a
 * length in that file. The entries follow alphabetical key order, and their spans sit back to back
 * with a single byte between them. So lengthening, adding or removing one value shifts the offset
 * of every entry after it.
 */
@file:OptIn(InternalResourceApi::class)

package dev.staticvar.nearleaf.designsystem.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Nothing is built until first access; Kotlin's default lazy then keeps that one instance and
 * guards the first build with a lock.
 */
public val Res.string.back_link_description: StringResource by lazy {
      // Offset 10 with length 45 covers bytes 10 to 54, and byte 55 is the gap before the next
      // span.
      StringResource("string:back_link_description", "back_link_description", setOf(
      ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.designsystem.resources/values/strings.commonMain.cvr", 10, 45),
    ))
    }

public val Res.string.pro_badge_description: StringResource by lazy {
      // Starts at 56 = 10 + 45 + 1, right after the previous span and its one-byte gap.
      StringResource("string:pro_badge_description", "pro_badge_description", setOf(
      ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.designsystem.resources/values/strings.commonMain.cvr", 56, 45),
    ))
    }

/**
 * The id and the key differ only by the "string:" prefix, so keep both in step with the property
 * name when renaming.
 */
public val Res.string.pro_badge_full: StringResource by lazy {
      // 102 = 56 + 45 + 1; this 38-byte span ends at 139.
      StringResource("string:pro_badge_full", "pro_badge_full", setOf(
      ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.designsystem.resources/values/strings.commonMain.cvr", 102, 38),
    ))
    }

public val Res.string.pro_badge_short: StringResource by lazy {
      // 141 = 102 + 38 + 1.
      StringResource("string:pro_badge_short", "pro_badge_short", setOf(
      ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.designsystem.resources/values/strings.commonMain.cvr", 141, 27),
    ))
    }

public val Res.string.sync_indicator_description: StringResource by lazy {
      // 169 = 141 + 27 + 1.
      StringResource("string:sync_indicator_description", "sync_indicator_description", setOf(
      ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.designsystem.resources/values/strings.commonMain.cvr", 169, 50),
    ))
    }

public val Res.string.sync_local_only_drawing_means: StringResource by lazy {
      // This 125-byte span runs from 220 to 344, and 220 = 169 + 50 + 1.
      StringResource("string:sync_local_only_drawing_means", "sync_local_only_drawing_means", setOf(
      ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.designsystem.resources/values/strings.commonMain.cvr", 220, 125),
    ))
    }

public val Res.string.sync_local_only_label: StringResource by lazy {
      // 346 = 220 + 125 + 1.
      StringResource("string:sync_local_only_label", "sync_local_only_label", setOf(
      ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.designsystem.resources/values/strings.commonMain.cvr", 346, 41),
    ))
    }

public val Res.string.sync_local_only_means: StringResource by lazy {
      // 388 = 346 + 41 + 1; the span ends at byte 500.
      StringResource("string:sync_local_only_means", "sync_local_only_means", setOf(
      ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.designsystem.resources/values/strings.commonMain.cvr", 388, 113),
    ))
    }

public val Res.string.sync_not_saved_drawing_means: StringResource by lazy {
      // 502 = 388 + 113 + 1; at 148 bytes this is the longest span listed here.
      StringResource("string:sync_not_saved_drawing_means", "sync_not_saved_drawing_means", setOf(
      ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.designsystem.resources/values/strings.commonMain.cvr", 502, 148),
    ))
    }

public val Res.string.sync_not_saved_label: StringResource by lazy {
      // 651 = 502 + 148 + 1.
      StringResource("string:sync_not_saved_label", "sync_not_saved_label", setOf(
      ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.designsystem.resources/values/strings.commonMain.cvr", 651, 40),
    ))
    }

public val Res.string.sync_not_saved_means: StringResource by lazy {
      // 692 = 651 + 40 + 1.
      StringResource("string:sync_not_saved_means", "sync_not_saved_means", setOf(
      ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.designsystem.resources/values/strings.commonMain.cvr", 692, 136),
    ))
    }

public val Res.string.sync_offline_label: StringResource by lazy {
      // 829 = 692 + 136 + 1.
      StringResource("string:sync_offline_label", "sync_offline_label", setOf(
      ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.designsystem.resources/values/strings.commonMain.cvr", 829, 38),
    ))
    }

public val Res.string.sync_offline_means: StringResource by lazy {
      // 868 = 829 + 38 + 1.
      StringResource("string:sync_offline_means", "sync_offline_means", setOf(
      ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.designsystem.resources/values/strings.commonMain.cvr", 868, 114),
    ))
    }

public val Res.string.sync_sheet_now: StringResource by lazy {
      // 983 = 868 + 114 + 1; at 26 bytes this is the shortest span listed here.
      StringResource("string:sync_sheet_now", "sync_sheet_now", setOf(
      ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.designsystem.resources/values/strings.commonMain.cvr", 983, 26),
    ))
    }

/**
 * Like every entry, the single ResourceItem has an empty qualifier set, so there is no alternative
 * variant to choose between.
 */
public val Res.string.sync_sheet_title: StringResource by lazy {
      // 1010 = 983 + 26 + 1.
      StringResource("string:sync_sheet_title", "sync_sheet_title", setOf(
      ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.designsystem.resources/values/strings.commonMain.cvr", 1010, 32),
    ))
    }

public val Res.string.sync_synced_drawing_means: StringResource by lazy {
      // 1043 = 1010 + 32 + 1.
      StringResource("string:sync_synced_drawing_means", "sync_synced_drawing_means", setOf(
      ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.designsystem.resources/values/strings.commonMain.cvr", 1043, 97),
    ))
    }

public val Res.string.sync_synced_label: StringResource by lazy {
      // 1141 = 1043 + 97 + 1.
      StringResource("string:sync_synced_label", "sync_synced_label", setOf(
      ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.designsystem.resources/values/strings.commonMain.cvr", 1141, 33),
    ))
    }

public val Res.string.sync_synced_means: StringResource by lazy {
      // 1175 = 1141 + 33 + 1.
      StringResource("string:sync_synced_means", "sync_synced_means", setOf(
      ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.designsystem.resources/values/strings.commonMain.cvr", 1175, 85),
    ))
    }

public val Res.string.sync_syncing_label: StringResource by lazy {
      // 1261 = 1175 + 85 + 1.
      StringResource("string:sync_syncing_label", "sync_syncing_label", setOf(
      ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.designsystem.resources/values/strings.commonMain.cvr", 1261, 38),
    ))
    }

public val Res.string.sync_syncing_means: StringResource by lazy {
      // 1300 = 1261 + 38 + 1.
      StringResource("string:sync_syncing_means", "sync_syncing_means", setOf(
      ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.designsystem.resources/values/strings.commonMain.cvr", 1300, 106),
    ))
    }

public val Res.string.sync_typing_label: StringResource by lazy {
      // 1407 = 1300 + 106 + 1.
      StringResource("string:sync_typing_label", "sync_typing_label", setOf(
      ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.designsystem.resources/values/strings.commonMain.cvr", 1407, 33),
    ))
    }

public val Res.string.sync_typing_means: StringResource by lazy {
      // 1441 = 1407 + 33 + 1.
      StringResource("string:sync_typing_means", "sync_typing_means", setOf(
      ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.designsystem.resources/values/strings.commonMain.cvr", 1441, 93),
    ))
    }

public val Res.string.sync_update_needed_label: StringResource by lazy {
      // 1535 = 1441 + 93 + 1.
      StringResource("string:sync_update_needed_label", "sync_update_needed_label", setOf(
      ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.designsystem.resources/values/strings.commonMain.cvr", 1535, 52),
    ))
    }

/**
 * A new key added here must still go in its alphabetical slot, because the offsets follow key
 * order.
 */
public val Res.string.sync_update_needed_means: StringResource by lazy {
      // This is the last span: 1588 = 1535 + 52 + 1, and its 136 bytes run to byte 1723, so the
      // file holds at least 1724 bytes.
      StringResource("string:sync_update_needed_means", "sync_update_needed_means", setOf(
      ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.designsystem.resources/values/strings.commonMain.cvr", 1588, 136),
    ))
    }
