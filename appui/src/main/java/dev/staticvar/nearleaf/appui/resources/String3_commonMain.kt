/*
 * Defines lazily built StringResource handles for a run of string keys. Each handle points at an
 * offset and byte count inside one shared strings.commonMain.cvr file. A private Lazy holds the
 * id, the key and a single ResourceItem with no qualifiers. Most keys also get a public extension
 * property on Res.string that delegates to that Lazy, so the handle is created on first read and
 * reused after that. Compose screens such as the search bar in RowSearch read the handles through
 * stringResource. Which bytes an entry reads depends only on its two numbers, never on where it is
 * declared. The file-level opt-in covers the InternalResourceApi constructors that every entry
 * calls.
 */
@file:OptIn(InternalResourceApi::class)

package dev.staticvar.nearleaf.appui.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Offset 25562 with size 37 covers bytes 25562 to 25598. That lies past update_up_to_date's end at
 * 25316, so this range does not sit beside the sale entries declared after it. Moving the
 * declaration would not change which bytes it reads.
 */
private val sale_ends_lazy: Lazy<StringResource> = lazy { StringResource("string:sale_ends", "sale_ends", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 25562, 37))) }

/**
 * The one public way to reach sale_ends_lazy. The handle is only a locator; the text itself is
 * loaded when stringResource or a similar reader resolves it.
 */
public val Res.string.sale_ends: StringResource by sale_ends_lazy

/**
 * Each entry points at a byte range of the shared strings file. Here that is offset 20643 and size
 * 145, so bytes 20643 to 20787. The next entry starts at 20789, one byte past that end. Every
 * entry in this file keeps that one-byte gap, so a size changed without shifting all later offsets
 * would make neighbours read into each other's bytes.
 */
private val sale_new_subscribers_only_lazy: Lazy<StringResource> = lazy { StringResource("string:sale_new_subscribers_only", "sale_new_subscribers_only", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 20643, 145))) }

/**
 * Reading this property the first time builds the StringResource inside the lazy above. Later
 * reads return that same instance. Kotlin's default lazy is synchronized, so two threads reading
 * at once still see one instance.
 */
public val Res.string.sale_new_subscribers_only: StringResource by sale_new_subscribers_only_lazy

/**
 * This entry is private and has no Res.string extension in this file, so only code in this file
 * can reach it. Its range is 20789 plus 42, ending at 20830, and the next entry starts at 20832.
 */
private val sale_price_monthly_lazy: Lazy<StringResource> = lazy { StringResource("string:sale_price_monthly", "sale_price_monthly", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 20789, 42))) }

/**
 * The id is always "string:" followed by the key, and the key matches the property name. Renaming
 * one of the three without the others leaves them out of step.
 */
private val sale_price_yearly_lazy: Lazy<StringResource> = lazy { StringResource("string:sale_price_yearly", "sale_price_yearly", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 20832, 41))) }

/**
 * The qualifier set is empty and the entry lists only one item, so no locale or theme variant
 * exists to choose from. The same bytes at 20874, size 38, are read in every configuration.
 */
private val sale_prices_or_lazy: Lazy<StringResource> = lazy { StringResource("string:sale_prices_or", "sale_prices_or", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 20874, 38))) }

/**
 * This accessor only hands out the lazily built value. Declaring it by the lazy rather than with a
 * getter keeps one instance instead of making a new StringResource on every read.
 */
public val Res.string.sale_prices_or: StringResource by sale_prices_or_lazy

/**
 * Range 20913 plus 49 ends at 20961. The search entries that follow continue from 20963.
 */
private val sale_year_two_lazy: Lazy<StringResource> = lazy { StringResource("string:sale_year_two", "sale_year_two", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 20913, 49))) }

/**
 * Range 20963 plus 36 ends at 20998. It picks up right after sale_year_two, which ends at 20961,
 * and leaves 20999 free before search_field.
 */
private val search_close_lazy: Lazy<StringResource> = lazy { StringResource("string:search_close", "search_close", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 20963, 36))) }

/**
 * SearchBar in RowSearch uses this as the label of its close BarButton, which calls onClose.
 * Changing the key here without changing that import breaks the build rather than the label.
 */
public val Res.string.search_close: StringResource by search_close_lazy

/**
 * 21000 plus 36 ends at 21035, and search_match_of starts at 21037. Two neighbouring entries of
 * the same size still need their own offsets.
 */
private val search_field_lazy: Lazy<StringResource> = lazy { StringResource("string:search_field", "search_field", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 21000, 36))) }

/**
 * Exposes the search_field handle to any screen that imports Res.string.search_field.
 */
public val Res.string.search_field: StringResource by search_field_lazy

/**
 * 21037 plus 39 ends at 21075, leaving the one-byte gap before search_next at 21077.
 */
private val search_match_of_lazy: Lazy<StringResource> = lazy { StringResource("string:search_match_of", "search_match_of", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 21037, 39))) }

/**
 * If the text behind this key takes arguments, they are supplied when it is resolved, not stored
 * in this handle.
 */
public val Res.string.search_match_of: StringResource by search_match_of_lazy

/**
 * 21077 plus 35 ends at 21111, and search_no_matches follows at 21113.
 */
private val search_next_lazy: Lazy<StringResource> = lazy { StringResource("string:search_next", "search_next", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 21077, 35))) }

public val Res.string.search_next: StringResource by search_next_lazy

/**
 * 21113 plus 41 ends at 21153. search_previous starts at 21155.
 */
private val search_no_matches_lazy: Lazy<StringResource> = lazy { StringResource("string:search_no_matches", "search_no_matches", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 21113, 41))) }

public val Res.string.search_no_matches: StringResource by search_no_matches_lazy

/**
 * 21155 plus 43 ends at 21197, which places search_the_note at 21199.
 */
private val search_previous_lazy: Lazy<StringResource> = lazy { StringResource("string:search_previous", "search_previous", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 21155, 43))) }

public val Res.string.search_previous: StringResource by search_previous_lazy

/**
 * 21199 plus 43 ends at 21241. sentence_devices starts at 21243.
 */
private val search_the_note_lazy: Lazy<StringResource> = lazy { StringResource("string:search_the_note", "search_the_note", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 21199, 43))) }

/**
 * SearchTheNote in RowSearch resolves this into the label of its CustomAccessibilityAction. Its
 * remember is keyed on the resolved string, so the action list is rebuilt only when the text for
 * this key changes, for example with the locale.
 */
public val Res.string.search_the_note: StringResource by search_the_note_lazy

/**
 * 21243 plus 36 ends at 21278, and sentence_each_device begins at 21280.
 */
private val sentence_devices_lazy: Lazy<StringResource> = lazy { StringResource("string:sentence_devices", "sentence_devices", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 21243, 36))) }

public val Res.string.sentence_devices: StringResource by sentence_devices_lazy

/**
 * At 136 bytes, this range is among the longer ones: 21280 to 21415, with sentence_only_here at
 * 21417.
 */
private val sentence_each_device_lazy: Lazy<StringResource> = lazy { StringResource("string:sentence_each_device", "sentence_each_device", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 21280, 136))) }

public val Res.string.sentence_each_device: StringResource by sentence_each_device_lazy

/**
 * 21417 plus 154 ends at 21570. That is the same size as settings_drawing_board_description, and
 * sentence_signed_out follows at 21572.
 */
private val sentence_only_here_lazy: Lazy<StringResource> = lazy { StringResource("string:sentence_only_here", "sentence_only_here", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 21417, 154))) }

public val Res.string.sentence_only_here: StringResource by sentence_only_here_lazy

/**
 * 21572 plus 95 ends at 21666. The appearance entries that follow in the .cvr file are declared
 * after it but not in byte order.
 */
private val sentence_signed_out_lazy: Lazy<StringResource> = lazy { StringResource("string:sentence_signed_out", "sentence_signed_out", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 21572, 95))) }

public val Res.string.sentence_signed_out: StringResource by sentence_signed_out_lazy

/**
 * This entry sits after settings_appearance_value in the file, at 21718, although it is declared
 * first. Ranges cannot be inferred from source order, so only the numbers count. The value entry
 * ends at 21716 (21668 + 49 - 1), and 21718 follows after the one-byte gap.
 */
private val settings_appearance_lazy: Lazy<StringResource> = lazy { StringResource("string:settings_appearance", "settings_appearance", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 21718, 43))) }

/**
 * At 21668, this entry comes straight after sentence_signed_out, which ends at 21666 (21572 + 95 -
 * 1).
 */
private val settings_appearance_value_lazy: Lazy<StringResource> = lazy { StringResource("string:settings_appearance_value", "settings_appearance_value", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 21668, 49))) }

/**
 * The description entry at 21762 comes before this one in the file. This one starts at 21884
 * because the description ends at 21882 (21762 + 121 - 1).
 */
private val settings_draw_with_finger_lazy: Lazy<StringResource> = lazy { StringResource("string:settings_draw_with_finger", "settings_draw_with_finger", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 21884, 57))) }

/**
 * At 21762, this range follows settings_appearance, which ends at 21760 (21718 + 43 - 1).
 */
private val settings_draw_with_finger_description_lazy: Lazy<StringResource> = lazy { StringResource("string:settings_draw_with_finger_description", "settings_draw_with_finger_description", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 21762, 121))) }

/**
 * The four accessors below are declared after all four lazies. Declaration order here has no
 * effect on which bytes each one reads.
 */
public val Res.string.settings_appearance: StringResource by settings_appearance_lazy

public val Res.string.settings_appearance_value: StringResource by settings_appearance_value_lazy

public val Res.string.settings_draw_with_finger: StringResource by settings_draw_with_finger_lazy

public val Res.string.settings_draw_with_finger_description: StringResource by settings_draw_with_finger_description_lazy

/**
 * The description entry at 21942, size 154, ends at 22095. That places this shorter entry at
 * 22097, after it in the file.
 */
private val settings_drawing_board_lazy: Lazy<StringResource> = lazy { StringResource("string:settings_drawing_board", "settings_drawing_board", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 22097, 50))) }

/**
 * This accessor sits between its lazy and the description's lazy. The order of declarations
 * affects neither handle.
 */
public val Res.string.settings_drawing_board: StringResource by settings_drawing_board_lazy

/**
 * Begins at 21942, right after settings_draw_with_finger, which ends at 21940 (21884 + 57 - 1).
 */
private val settings_drawing_board_description_lazy: Lazy<StringResource> = lazy { StringResource("string:settings_drawing_board_description", "settings_drawing_board_description", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 21942, 154))) }

public val Res.string.settings_drawing_board_description: StringResource by settings_drawing_board_description_lazy

/**
 * settings_drawing_board at 22097, size 50, ends at 22146, so this entry starts at 22148 and runs
 * to 22185.
 */
private val settings_group_app_lazy: Lazy<StringResource> = lazy { StringResource("string:settings_group_app", "settings_group_app", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 22148, 38))) }

public val Res.string.settings_group_app: StringResource by settings_group_app_lazy

/**
 * 22187 plus 52 ends at 22238, and settings_quit starts at 22240.
 */
private val settings_login_items_lazy: Lazy<StringResource> = lazy { StringResource("string:settings_login_items", "settings_login_items", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 22187, 52))) }

public val Res.string.settings_login_items: StringResource by settings_login_items_lazy

/**
 * 22240 plus 41 ends at 22280. The approval entry, declared later, is the next range at 22282.
 */
private val settings_quit_lazy: Lazy<StringResource> = lazy { StringResource("string:settings_quit", "settings_quit", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 22240, 41))) }

public val Res.string.settings_quit: StringResource by settings_quit_lazy

/**
 * The approval entry at 22282, size 92, ends at 22373, so this one starts at 22375 although it is
 * declared first.
 */
private val settings_start_at_login_lazy: Lazy<StringResource> = lazy { StringResource("string:settings_start_at_login", "settings_start_at_login", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 22375, 79))) }

/**
 * Reading this builds only settings_start_at_login_lazy. The approval handle stays unbuilt until
 * its own accessor is read.
 */
public val Res.string.settings_start_at_login: StringResource by settings_start_at_login_lazy

/**
 * At 22282, this entry follows settings_quit, which ends at 22280 (22240 + 41 - 1).
 */
private val settings_start_at_login_approval_lazy: Lazy<StringResource> = lazy { StringResource("string:settings_start_at_login_approval", "settings_start_at_login_approval", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 22282, 92))) }

public val Res.string.settings_start_at_login_approval: StringResource by settings_start_at_login_approval_lazy

/**
 * settings_start_at_login ends at 22453 (22375 + 79 - 1), so this range starts at 22455 and ends
 * at 22498.
 */
private val settings_this_device_lazy: Lazy<StringResource> = lazy { StringResource("string:settings_this_device", "settings_this_device", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 22455, 44))) }

public val Res.string.settings_this_device: StringResource by settings_this_device_lazy

/**
 * 22500 plus 52 ends at 22551, and status_local_only follows at 22553.
 */
private val settings_version_lazy: Lazy<StringResource> = lazy { StringResource("string:settings_version", "settings_version", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 22500, 52))) }

public val Res.string.settings_version: StringResource by settings_version_lazy

/**
 * 22553 plus 41 ends at 22593, and status_not_saved starts at 22595.
 */
private val status_local_only_lazy: Lazy<StringResource> = lazy { StringResource("string:status_local_only", "status_local_only", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 22553, 41))) }

public val Res.string.status_local_only: StringResource by status_local_only_lazy

/**
 * Size 128 is read as a single block. Any placeholders inside it are filled when the string is
 * formatted, not here.
 */
private val status_not_saved_lazy: Lazy<StringResource> = lazy { StringResource("string:status_not_saved", "status_not_saved", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 22595, 128))) }

public val Res.string.status_not_saved: StringResource by status_not_saved_lazy

/**
 * status_not_saved ends at 22722 (22595 + 128 - 1), so this range starts at 22724. It runs 98
 * bytes to 22821.
 */
private val status_offline_lazy: Lazy<StringResource> = lazy { StringResource("string:status_offline", "status_offline", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 22724, 98))) }

public val Res.string.status_offline: StringResource by status_offline_lazy

/**
 * 22823 plus 49 ends at 22871, and status_syncing starts at 22873.
 */
private val status_synced_lazy: Lazy<StringResource> = lazy { StringResource("string:status_synced", "status_synced", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 22823, 49))) }

public val Res.string.status_synced: StringResource by status_synced_lazy

/**
 * At 34 bytes, this is one of the shorter ranges: 22873 to 22906, with status_typing at 22908.
 */
private val status_syncing_lazy: Lazy<StringResource> = lazy { StringResource("string:status_syncing", "status_syncing", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 22873, 34))) }

public val Res.string.status_syncing: StringResource by status_syncing_lazy

/**
 * 22908 plus 57 ends at 22964, and status_update_needed starts at 22966.
 */
private val status_typing_lazy: Lazy<StringResource> = lazy { StringResource("string:status_typing", "status_typing", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 22908, 57))) }

public val Res.string.status_typing: StringResource by status_typing_lazy

/**
 * 22966 plus 132 ends at 23097, and the sticker entries begin at 23099.
 */
private val status_update_needed_lazy: Lazy<StringResource> = lazy { StringResource("string:status_update_needed", "status_update_needed", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 22966, 132))) }

public val Res.string.status_update_needed: StringResource by status_update_needed_lazy

/**
 * 23099 plus 50 ends at 23148. The sticker keys alternate caption and title, each range following
 * the one before.
 */
private val sticker_colors_caption_lazy: Lazy<StringResource> = lazy { StringResource("string:sticker_colors_caption", "sticker_colors_caption", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 23099, 50))) }

public val Res.string.sticker_colors_caption: StringResource by sticker_colors_caption_lazy

private val sticker_colors_title_lazy: Lazy<StringResource> = lazy { StringResource("string:sticker_colors_title", "sticker_colors_title", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 23150, 44))) }

public val Res.string.sticker_colors_title: StringResource by sticker_colors_title_lazy

/**
 * sticker_colors_title ends at 23193 (23150 + 44 - 1), so this range starts at 23195 and ends at
 * 23254.
 */
private val sticker_look_caption_lazy: Lazy<StringResource> = lazy { StringResource("string:sticker_look_caption", "sticker_look_caption", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 23195, 60))) }

public val Res.string.sticker_look_caption: StringResource by sticker_look_caption_lazy

/**
 * 23256 plus 50 ends at 23305, which leaves the gap before sticker_on at 23307.
 */
private val sticker_look_title_lazy: Lazy<StringResource> = lazy { StringResource("string:sticker_look_title", "sticker_look_title", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 23256, 50))) }

public val Res.string.sticker_look_title: StringResource by sticker_look_title_lazy

/**
 * Size 22 is the smallest range in this file. Range 23307 to 23328 still keeps the one-byte gap
 * before 23330.
 */
private val sticker_on_lazy: Lazy<StringResource> = lazy { StringResource("string:sticker_on", "sticker_on", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 23307, 22))) }

public val Res.string.sticker_on: StringResource by sticker_on_lazy

/**
 * Starts at 23330, after sticker_on ends at 23328, and runs 57 bytes to 23386.
 */
private val sticker_paper_caption_lazy: Lazy<StringResource> = lazy { StringResource("string:sticker_paper_caption", "sticker_paper_caption", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 23330, 57))) }

public val Res.string.sticker_paper_caption: StringResource by sticker_paper_caption_lazy

private val sticker_paper_title_lazy: Lazy<StringResource> = lazy { StringResource("string:sticker_paper_title", "sticker_paper_title", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 23388, 43))) }

public val Res.string.sticker_paper_title: StringResource by sticker_paper_title_lazy

/**
 * sticker_paper_title ends at 23430 (23388 + 43 - 1), so this range starts at 23432.
 * sticker_sync_title follows at 23493.
 */
private val sticker_sync_caption_lazy: Lazy<StringResource> = lazy { StringResource("string:sticker_sync_caption", "sticker_sync_caption", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 23432, 60))) }

public val Res.string.sticker_sync_caption: StringResource by sticker_sync_caption_lazy

private val sticker_sync_title_lazy: Lazy<StringResource> = lazy { StringResource("string:sticker_sync_title", "sticker_sync_title", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 23493, 34))) }

public val Res.string.sticker_sync_title: StringResource by sticker_sync_title_lazy

/**
 * sticker_sync_title ends at 23526 (23493 + 34 - 1), so this range starts at 23528.
 * summary_get_pro, also 35 bytes, follows at 23564.
 */
private val summary_account_lazy: Lazy<StringResource> = lazy { StringResource("string:summary_account", "summary_account", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 23528, 35))) }

public val Res.string.summary_account: StringResource by summary_account_lazy

private val summary_get_pro_lazy: Lazy<StringResource> = lazy { StringResource("string:summary_get_pro", "summary_get_pro", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 23564, 35))) }

public val Res.string.summary_get_pro: StringResource by summary_get_pro_lazy

/**
 * 23600 plus 63 ends at 23662, and summary_signed_in starts at 23664.
 */
private val summary_sign_in_lazy: Lazy<StringResource> = lazy { StringResource("string:summary_sign_in", "summary_sign_in", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 23600, 63))) }

public val Res.string.summary_sign_in: StringResource by summary_sign_in_lazy

private val summary_signed_in_lazy: Lazy<StringResource> = lazy { StringResource("string:summary_signed_in", "summary_signed_in", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 23664, 45))) }

public val Res.string.summary_signed_in: StringResource by summary_signed_in_lazy

/**
 * summary_signed_in ends at 23708 (23664 + 45 - 1), so this range starts at 23710. sync_page_note
 * follows at 23748.
 */
private val sync_page_drawing_lazy: Lazy<StringResource> = lazy { StringResource("string:sync_page_drawing", "sync_page_drawing", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 23710, 37))) }

public val Res.string.sync_page_drawing: StringResource by sync_page_drawing_lazy

/**
 * At 30 bytes, this is one of the shortest ranges: 23748 to 23777, with tab_new_account_action at
 * 23779.
 */
private val sync_page_note_lazy: Lazy<StringResource> = lazy { StringResource("string:sync_page_note", "sync_page_note", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 23748, 30))) }

public val Res.string.sync_page_note: StringResource by sync_page_note_lazy

/**
 * 23779 plus 50 ends at 23828, and the footer entry starts at 23830.
 */
private val tab_new_account_action_lazy: Lazy<StringResource> = lazy { StringResource("string:tab_new_account_action", "tab_new_account_action", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 23779, 50))) }

public val Res.string.tab_new_account_action: StringResource by tab_new_account_action_lazy

/**
 * Range 23830 plus 110 ends at 23939, so tab_new_account_label begins at 23941.
 */
private val tab_new_account_footer_lazy: Lazy<StringResource> = lazy { StringResource("string:tab_new_account_footer", "tab_new_account_footer", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 23830, 110))) }

public val Res.string.tab_new_account_footer: StringResource by tab_new_account_footer_lazy

private val tab_new_account_label_lazy: Lazy<StringResource> = lazy { StringResource("string:tab_new_account_label", "tab_new_account_label", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 23941, 45))) }

public val Res.string.tab_new_account_label: StringResource by tab_new_account_label_lazy

/**
 * The _pro entry at 23987, size 84, ends at 24070 and comes first in the file. That places this
 * one at 24072, ending at 24195.
 */
private val tab_new_account_lede_lazy: Lazy<StringResource> = lazy { StringResource("string:tab_new_account_lede", "tab_new_account_lede", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 24072, 124))) }

public val Res.string.tab_new_account_lede: StringResource by tab_new_account_lede_lazy

/**
 * At 23987, this entry follows tab_new_account_label, which ends at 23985 (23941 + 45 - 1).
 */
private val tab_new_account_lede_pro_lazy: Lazy<StringResource> = lazy { StringResource("string:tab_new_account_lede_pro", "tab_new_account_lede_pro", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 23987, 84))) }

public val Res.string.tab_new_account_lede_pro: StringResource by tab_new_account_lede_pro_lazy

/**
 * tab_new_account_lede ends at 24195, so this range starts at 24197 and ends at 24249. working
 * follows at 24251.
 */
private val tab_new_account_title_lazy: Lazy<StringResource> = lazy { StringResource("string:tab_new_account_title", "tab_new_account_title", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 24197, 53))) }

public val Res.string.tab_new_account_title: StringResource by tab_new_account_title_lazy

/**
 * 24251 plus 55 ends at 24305, and the sign-in entries start at 24307.
 */
private val tab_new_account_working_lazy: Lazy<StringResource> = lazy { StringResource("string:tab_new_account_working", "tab_new_account_working", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 24251, 55))) }

public val Res.string.tab_new_account_working: StringResource by tab_new_account_working_lazy

/**
 * 24307 plus 38 ends at 24344, and the sign-in footer begins at 24346.
 */
private val tab_sign_in_action_lazy: Lazy<StringResource> = lazy { StringResource("string:tab_sign_in_action", "tab_sign_in_action", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 24307, 38))) }

public val Res.string.tab_sign_in_action: StringResource by tab_sign_in_action_lazy

/**
 * At 190 bytes, this is the largest range in this file: 24346 to 24535. tab_sign_in_label starts
 * at 24537.
 */
private val tab_sign_in_footer_lazy: Lazy<StringResource> = lazy { StringResource("string:tab_sign_in_footer", "tab_sign_in_footer", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 24346, 190))) }

public val Res.string.tab_sign_in_footer: StringResource by tab_sign_in_footer_lazy

/**
 * Starts at 24537, after the footer's 190-byte range, and ends at 24573. The sign-in lede begins
 * at 24575.
 */
private val tab_sign_in_label_lazy: Lazy<StringResource> = lazy { StringResource("string:tab_sign_in_label", "tab_sign_in_label", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 24537, 37))) }

public val Res.string.tab_sign_in_label: StringResource by tab_sign_in_label_lazy

/**
 * 24575 plus 140 ends at 24714, and tab_sign_in_title starts at 24716.
 */
private val tab_sign_in_lede_lazy: Lazy<StringResource> = lazy { StringResource("string:tab_sign_in_lede", "tab_sign_in_lede", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 24575, 140))) }

public val Res.string.tab_sign_in_lede: StringResource by tab_sign_in_lede_lazy

private val tab_sign_in_title_lazy: Lazy<StringResource> = lazy { StringResource("string:tab_sign_in_title", "tab_sign_in_title", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 24716, 41))) }

public val Res.string.tab_sign_in_title: StringResource by tab_sign_in_title_lazy

/**
 * tab_sign_in_title ends at 24756 (24716 + 41 - 1), so this range starts at 24758. It ends at
 * 24804, and this_device_browser starts at 24806.
 */
private val tab_sign_in_working_lazy: Lazy<StringResource> = lazy { StringResource("string:tab_sign_in_working", "tab_sign_in_working", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 24758, 47))) }

public val Res.string.tab_sign_in_working: StringResource by tab_sign_in_working_lazy

/**
 * This is private with no Res.string accessor here. Its range, 24806 plus 43, still fixes where
 * this_device_mac starts, at 24850.
 */
private val this_device_browser_lazy: Lazy<StringResource> = lazy { StringResource("string:this_device_browser", "this_device_browser", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 24806, 43))) }

/**
 * Starts at 24850, right after this_device_browser's range, and ends at 24884. this_device_model
 * follows at 24886.
 */
private val this_device_mac_lazy: Lazy<StringResource> = lazy { StringResource("string:this_device_mac", "this_device_mac", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 24850, 35))) }

/**
 * Of the this_device keys shown, this is the only one with a public Res.string accessor. The
 * others can only be reached through their private lazies in this file.
 */
public val Res.string.this_device_mac: StringResource by this_device_mac_lazy

/**
 * This is private like the browser entry. Range 24886 plus 37 ends at 24922, and the phone entry
 * follows at 24924.
 */
private val this_device_model_lazy: Lazy<StringResource> = lazy { StringResource("string:this_device_model", "this_device_model", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 24886, 37))) }

/**
 * Private with no accessor here. 24924 plus 41 ends at 24964, and this_device_tablet starts at
 * 24966.
 */
private val this_device_phone_lazy: Lazy<StringResource> = lazy { StringResource("string:this_device_phone", "this_device_phone", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 24924, 41))) }

/**
 * Range 24966 plus 42 ends at 25007. update_checking therefore starts at 25009, even though
 * update_check is declared before it.
 */
private val this_device_tablet_lazy: Lazy<StringResource> = lazy { StringResource("string:this_device_tablet", "this_device_tablet", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 24966, 42))) }

/**
 * update_checking at 25009, size 39, ends at 25047 and precedes this entry in the file, so this
 * one begins at 25049.
 */
private val update_check_lazy: Lazy<StringResource> = lazy { StringResource("string:update_check", "update_check", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 25049, 44))) }

/**
 * Reading this does not build update_checking_lazy. The two handles are independent, even though
 * their byte ranges sit next to each other.
 */
public val Res.string.update_check: StringResource by update_check_lazy

/**
 * At 25009, this entry follows this_device_tablet, which ends at 25007 (24966 + 42 - 1).
 */
private val update_checking_lazy: Lazy<StringResource> = lazy { StringResource("string:update_checking", "update_checking", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 25009, 39))) }

public val Res.string.update_checking: StringResource by update_checking_lazy

/**
 * update_check ends at 25092 (25049 + 44 - 1), so this range starts at 25094. It ends at 25139,
 * and update_failed follows at 25141.
 */
private val update_downloading_lazy: Lazy<StringResource> = lazy { StringResource("string:update_downloading", "update_downloading", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 25094, 46))) }

public val Res.string.update_downloading: StringResource by update_downloading_lazy

/**
 * 25141 plus 41 ends at 25181, and update_installing starts at 25183.
 */
private val update_failed_lazy: Lazy<StringResource> = lazy { StringResource("string:update_failed", "update_failed", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 25141, 41))) }

public val Res.string.update_failed: StringResource by update_failed_lazy

/**
 * 25183 plus 45 ends at 25227, and update_restart starts at 25229.
 */
private val update_installing_lazy: Lazy<StringResource> = lazy { StringResource("string:update_installing", "update_installing", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 25183, 45))) }

public val Res.string.update_installing: StringResource by update_installing_lazy

/**
 * 25229 plus 46 ends at 25274, and update_up_to_date starts at 25276.
 */
private val update_restart_lazy: Lazy<StringResource> = lazy { StringResource("string:update_restart", "update_restart", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 25229, 46))) }

public val Res.string.update_restart: StringResource by update_restart_lazy

/**
 * This is the last range shown: 25276 plus 41 ends at 25316. A string added after it in the file
 * would start at 25318.
 */
private val update_up_to_date_lazy: Lazy<StringResource> = lazy { StringResource("string:update_up_to_date", "update_up_to_date", setOf(ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 25276, 41))) }

/**
 * Like every accessor here, this gives back the same StringResource instance on each read once its
 * lazy has run.
 */
public val Res.string.update_up_to_date: StringResource by update_up_to_date_lazy
