/*
 * Declares lazily built string resource handles on Res.string, one per key, and each points into a
 * single shared .cvr file under the commonMain values directory. Each handle pairs an id, which is
 * "string:" followed by its key, with one ResourceItem holding an empty qualifier set, a byte
 * offset and a byte length. With only that one default item, the library has nothing else to
 * choose between when it resolves any key here. Nothing is read from the file at this point: a
 * handle only records where its text lies, and the bytes are fetched when a caller resolves it.
 * Sorted by offset, each span ends one byte before the next begins, from 7321 up to 14067, but
 * declaration order differs from byte order in places.
 */
package dev.staticvar.nearleaf.appui.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * The opt-in covers only this declaration. The StringResource and ResourceItem constructors it
 * calls are marked InternalResourceApi, so every property below carries its own copy of the
 * annotation.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.delete_button: StringResource by lazy {
      // by lazy runs this block once, on first read, and caches the result, so later reads return
      // the same instance. The span is 41 bytes starting at offset 7321, ending at 7361 inclusive.
      StringResource("string:delete_button", "delete_button", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 7321, 41),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.delete_failed: StringResource by lazy {
      // Begins at 7363, one byte past delete_button's exclusive end of 7362 (7321 + 41). If
      // entries in the file move, both offset and length must be updated, or this key would read
      // bytes belonging to another entry.
      StringResource("string:delete_failed", "delete_failed", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 7363, 109),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.delete_not_signed_in: StringResource by lazy {
      // 7473 + 68 gives an exclusive end of 7541, and delete_working starts at 7542, keeping the
      // one-byte gap found between every pair of adjacent spans.
      StringResource("string:delete_not_signed_in", "delete_not_signed_in", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 7473, 68),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.delete_working: StringResource by lazy {
      // The id and key are string literals, not derived from the property name. Renaming the
      // property alone still resolves the same 38 bytes at 7542.
      StringResource("string:delete_working", "delete_working", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 7542, 38),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.delete_wrong_password: StringResource by lazy {
      // At 101 bytes this entry runs from 7581 to 7681 inclusive, and the next span,
      // devices_cancel, starts at 7683.
      StringResource("string:delete_wrong_password", "delete_wrong_password", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 7581, 101),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.devices_cancel: StringResource by lazy {
      // The empty qualifier set marks this item as the default, with no language, region or theme
      // condition. With only one item, the resolver has no alternative to prefer.
      StringResource("string:devices_cancel", "devices_cancel", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 7683, 30),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.devices_choose: StringResource by lazy {
      // 7714 + 54 = 7768 is the exclusive end, and devices_count_one starts at 7769.
      StringResource("string:devices_choose", "devices_choose", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 7714, 54),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.devices_count_one: StringResource by lazy {
      // devices_count_one and devices_count_other are two separate plain StringResource handles
      // rather than one plural resource. Choosing between them by a count is left to the code that
      // reads them.
      StringResource("string:devices_count_one", "devices_count_one", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 7769, 41),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.devices_count_other: StringResource by lazy {
      // Spans 43 bytes from 7811, ending at 7853 inclusive, with devices_intro at 7855 after the
      // one-byte gap.
      StringResource("string:devices_count_other", "devices_count_other", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 7811, 43),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.devices_intro: StringResource by lazy {
      // One of the longer entries at 185 bytes: 7855 + 185 = 8040, so devices_limit_intro begins
      // at 8041.
      StringResource("string:devices_intro", "devices_intro", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 7855, 185),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.devices_limit_intro: StringResource by lazy {
      // devices_limit_intro, _one and _other sit back to back in the file, at 8041 to 8143, 8145
      // to 8273, and 8275 to 8429.
      StringResource("string:devices_limit_intro", "devices_limit_intro", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 8041, 103),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.devices_limit_one: StringResource by lazy {
      // Like the devices_count pair, the _one and _other limit keys are independent handles.
      // Another quantity form would need its own property and its own span in the file.
      StringResource("string:devices_limit_one", "devices_limit_one", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 8145, 129),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.devices_limit_other: StringResource by lazy {
      StringResource("string:devices_limit_other", "devices_limit_other", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 8275, 155),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.devices_load_failed: StringResource by lazy {
      // 115 bytes from 8431 end at 8545 inclusive, and devices_not_signed_in follows at 8547.
      StringResource("string:devices_load_failed", "devices_load_failed", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 8431, 115),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.devices_not_signed_in: StringResource by lazy {
      // 8547 + 105 = 8652 is the exclusive end, and devices_of_max_one begins at 8653.
      StringResource("string:devices_not_signed_in", "devices_not_signed_in", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 8547, 105),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.devices_of_max_one: StringResource by lazy {
      // devices_of_max_one (8653, 54 bytes) and devices_of_max_other (8708, 56 bytes) form another
      // one/other pair that is resolved separately.
      StringResource("string:devices_of_max_one", "devices_of_max_one", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 8653, 54),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.devices_of_max_other: StringResource by lazy {
      StringResource("string:devices_of_max_other", "devices_of_max_other", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 8708, 56),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.devices_sign_out: StringResource by lazy {
      // Declared before devices_sign_out_failed and devices_sign_out_question, yet its bytes come
      // after both: 8765 + 87 = 8852, 8853 + 129 = 8982, and this span starts at 8983. Offsets
      // cannot be inferred from declaration order.
      StringResource("string:devices_sign_out", "devices_sign_out", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 8983, 36),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.devices_sign_out_failed: StringResource by lazy {
      // Starts at 8765, directly after devices_of_max_other's exclusive end of 8764 (8708 + 56),
      // so in byte order it comes before devices_sign_out.
      StringResource("string:devices_sign_out_failed", "devices_sign_out_failed", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 8765, 87),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.devices_sign_out_question: StringResource by lazy {
      // Runs 129 bytes to 8981 inclusive, leaving byte 8982 between it and devices_sign_out at
      // 8983.
      StringResource("string:devices_sign_out_question", "devices_sign_out_question", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 8853, 129),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.devices_this_device: StringResource by lazy {
      // 8983 + 36 = 9019 is devices_sign_out's exclusive end, so this 43-byte span begins at 9020
      // and ends at 9062.
      StringResource("string:devices_this_device", "devices_this_device", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 9020, 43),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.devices_try_again: StringResource by lazy {
      // 9064 + 37 = 9101, and devices_unnamed starts at 9102.
      StringResource("string:devices_try_again", "devices_try_again", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 9064, 37),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.devices_unnamed: StringResource by lazy {
      StringResource("string:devices_unnamed", "devices_unnamed", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 9102, 43),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.devices_used_days: StringResource by lazy {
      // devices_used_days, _months, _today, _weeks and _yesterday are laid out one after another
      // from 9146 to 9399 inclusive, in the same order they are declared here.
      StringResource("string:devices_used_days", "devices_used_days", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 9146, 49),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.devices_used_months: StringResource by lazy {
      StringResource("string:devices_used_months", "devices_used_months", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 9196, 55),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.devices_used_today: StringResource by lazy {
      // 9252 + 42 = 9294 is the exclusive end, and devices_used_weeks follows at 9295.
      StringResource("string:devices_used_today", "devices_used_today", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 9252, 42),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.devices_used_weeks: StringResource by lazy {
      StringResource("string:devices_used_weeks", "devices_used_weeks", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 9295, 54),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.devices_used_yesterday: StringResource by lazy {
      StringResource("string:devices_used_yesterday", "devices_used_yesterday", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 9350, 50),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.devices_yours: StringResource by lazy {
      // Last of the devices keys: 9401 + 37 = 9438, and drawing_back_to_note begins at 9439.
      StringResource("string:devices_yours", "devices_yours", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 9401, 37),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.drawing_back_to_note: StringResource by lazy {
      // Each property is internal, so these handles are visible only inside this module. Every key
      // in the file extends the same Res.string receiver.
      StringResource("string:drawing_back_to_note", "drawing_back_to_note", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 9439, 52),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.drawing_clear_all: StringResource by lazy {
      StringResource("string:drawing_clear_all", "drawing_clear_all", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 9492, 37),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.drawing_clear_everywhere: StringResource by lazy {
      // At 120 bytes this span covers 9530 through 9649 inclusive, and drawing_clear_here starts
      // at 9651.
      StringResource("string:drawing_clear_everywhere", "drawing_clear_everywhere", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 9530, 120),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.drawing_clear_here: StringResource by lazy {
      // 9651 + 86 = 9737, and drawing_clear_keep starts at 9738.
      StringResource("string:drawing_clear_here", "drawing_clear_here", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 9651, 86),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.drawing_clear_keep: StringResource by lazy {
      StringResource("string:drawing_clear_keep", "drawing_clear_keep", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 9738, 42),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.drawing_clear_offline: StringResource by lazy {
      // 9781 + 69 = 9850 is the exclusive end, and drawing_clear_title follows at 9851.
      StringResource("string:drawing_clear_offline", "drawing_clear_offline", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 9781, 69),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.drawing_clear_title: StringResource by lazy {
      StringResource("string:drawing_clear_title", "drawing_clear_title", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 9851, 51),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.drawing_damaged: StringResource by lazy {
      // 95 bytes from 9903 end at 9997, so drawing_eraser begins at 9999.
      StringResource("string:drawing_damaged", "drawing_damaged", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 9903, 95),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.drawing_eraser: StringResource by lazy {
      // drawing_eraser and drawing_got_it have the same 30-byte length, at offsets 9999 and 10030.
      StringResource("string:drawing_eraser", "drawing_eraser", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 9999, 30),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.drawing_got_it: StringResource by lazy {
      StringResource("string:drawing_got_it", "drawing_got_it", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 10030, 30),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.drawing_hint_click: StringResource by lazy {
      // Declared before drawing_hint_click_more but stored after it: the _more span runs 10061 to
      // 10127, and this one starts at 10129.
      StringResource("string:drawing_hint_click", "drawing_hint_click", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 10129, 58),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.drawing_hint_click_more: StringResource by lazy {
      // The finger and pen hints follow the same pattern. The _more entry comes first in the file
      // (10188, 10321) and the shorter key follows (10257, 10383).
      StringResource("string:drawing_hint_click_more", "drawing_hint_click_more", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 10061, 67),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.drawing_hint_finger: StringResource by lazy {
      // 63 bytes from 10257 end at 10319 inclusive, and byte 10320 separates it from
      // drawing_hint_pen_more at 10321.
      StringResource("string:drawing_hint_finger", "drawing_hint_finger", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 10257, 63),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.drawing_hint_finger_more: StringResource by lazy {
      StringResource("string:drawing_hint_finger_more", "drawing_hint_finger_more", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 10188, 68),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.drawing_hint_pen: StringResource by lazy {
      // 10383 + 52 = 10435 is the exclusive end, and drawing_lines_one starts at 10436.
      StringResource("string:drawing_hint_pen", "drawing_hint_pen", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 10383, 52),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.drawing_hint_pen_more: StringResource by lazy {
      StringResource("string:drawing_hint_pen_more", "drawing_hint_pen_more", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 10321, 61),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.drawing_lines_one: StringResource by lazy {
      // drawing_lines_one and drawing_lines_other are again two separate plain handles, with spans
      // 10436 to 10484 and 10486 to 10540.
      StringResource("string:drawing_lines_one", "drawing_lines_one", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 10436, 49),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.drawing_lines_other: StringResource by lazy {
      StringResource("string:drawing_lines_other", "drawing_lines_other", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 10486, 55),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.drawing_new_board: StringResource by lazy {
      // The shortest drawing_new_board key is stored last in its group: _here at 10542, _keep at
      // 10693, _synced at 10736, _title at 10917, and this one at 10973.
      StringResource("string:drawing_new_board", "drawing_new_board", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 10973, 49),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.drawing_new_board_here: StringResource by lazy {
      // 150 bytes from 10542 end at 10691 inclusive, so drawing_new_board_keep starts at 10693.
      StringResource("string:drawing_new_board_here", "drawing_new_board_here", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 10542, 150),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.drawing_new_board_keep: StringResource by lazy {
      StringResource("string:drawing_new_board_keep", "drawing_new_board_keep", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 10693, 42),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.drawing_new_board_synced: StringResource by lazy {
      // The longest span in its group at 180 bytes: 10736 + 180 = 10916, and
      // drawing_new_board_title begins at 10917.
      StringResource("string:drawing_new_board_synced", "drawing_new_board_synced", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 10736, 180),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.drawing_new_board_title: StringResource by lazy {
      StringResource("string:drawing_new_board_title", "drawing_new_board_title", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 10917, 55),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.drawing_note: StringResource by lazy {
      // 11023 + 28 = 11051 is the exclusive end, and drawing_open_failed starts at 11052.
      StringResource("string:drawing_note", "drawing_note", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 11023, 28),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.drawing_open_failed: StringResource by lazy {
      StringResource("string:drawing_open_failed", "drawing_open_failed", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 11052, 119),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.drawing_pen: StringResource by lazy {
      // The shortest span among the drawing keys at 23 bytes, 11172 to 11194 inclusive.
      StringResource("string:drawing_pen", "drawing_pen", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 11172, 23),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.drawing_undo: StringResource by lazy {
      // As with the hints, drawing_undo_last (11196, 45 bytes) comes before drawing_undo in the
      // file. 11196 + 45 = 11241, so this span begins at 11242.
      StringResource("string:drawing_undo", "drawing_undo", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 11242, 28),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.drawing_undo_last: StringResource by lazy {
      StringResource("string:drawing_undo_last", "drawing_undo_last", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 11196, 45),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.feedback_copied: StringResource by lazy {
      // 11242 + 28 = 11270 is drawing_undo's exclusive end, so feedback_copied starts at 11271 and
      // runs 31 bytes.
      StringResource("string:feedback_copied", "feedback_copied", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 11271, 31),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.feedback_copy: StringResource by lazy {
      StringResource("string:feedback_copy", "feedback_copy", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 11303, 41),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.feedback_field: StringResource by lazy {
      StringResource("string:feedback_field", "feedback_field", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 11345, 42),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.feedback_intro: StringResource by lazy {
      // 122 bytes from 11388 end at 11509 inclusive, and field_email follows at 11511.
      StringResource("string:feedback_intro", "feedback_intro", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 11388, 122),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.field_email: StringResource by lazy {
      // field_email is 27 bytes, 11511 to 11537 inclusive, with field_new_password at 11539.
      StringResource("string:field_email", "field_email", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 11511, 27),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.field_new_password: StringResource by lazy {
      StringResource("string:field_new_password", "field_new_password", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 11539, 42),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.field_password: StringResource by lazy {
      // field_password is declared first among the password keys but stored last:
      // _hide_description 11582, _hide 11642, _rule 11678, _show_description 11738, _show 11798,
      // then this span at 11834.
      StringResource("string:field_password", "field_password", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 11834, 34),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.field_password_hide: StringResource by lazy {
      // The _hide and _hide_description pair is stored description first: 11582 + 59 = 11641, then
      // 11642 here. The _show pair repeats this at 11738 and 11798.
      StringResource("string:field_password_hide", "field_password_hide", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 11642, 35),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.field_password_hide_description: StringResource by lazy {
      StringResource("string:field_password_hide_description", "field_password_hide_description", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 11582, 59),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.field_password_rule: StringResource by lazy {
      // 11678 + 59 = 11737 is the exclusive end, and field_password_show_description follows at
      // 11738.
      StringResource("string:field_password_rule", "field_password_rule", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 11678, 59),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.field_password_show: StringResource by lazy {
      StringResource("string:field_password_show", "field_password_show", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 11798, 35),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.field_password_show_description: StringResource by lazy {
      StringResource("string:field_password_show_description", "field_password_show_description", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 11738, 59),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.form_forgot_password: StringResource by lazy {
      // 11834 + 34 = 11868 ends field_password, so this 52-byte span starts at 11869.
      StringResource("string:form_forgot_password", "form_forgot_password", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 11869, 52),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.help_feedback_title: StringResource by lazy {
      StringResource("string:help_feedback_title", "help_feedback_title", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 11922, 39),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.help_search_body: StringResource by lazy {
      // A 176-byte entry: 11962 + 176 = 12138, and help_search_title begins at 12139.
      StringResource("string:help_search_body", "help_search_body", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 11962, 176),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.help_search_title: StringResource by lazy {
      StringResource("string:help_search_title", "help_search_title", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 12139, 57),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.help_write_saves: StringResource by lazy {
      StringResource("string:help_write_saves", "help_write_saves", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 12197, 100),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.help_write_tap: StringResource by lazy {
      // 12298 + 182 = 12480, so help_write_title starts at 12481 and runs 56 bytes to 12536.
      StringResource("string:help_write_tap", "help_write_tap", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 12298, 182),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.help_write_title: StringResource by lazy {
      StringResource("string:help_write_title", "help_write_title", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 12481, 56),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.month_1: StringResource by lazy {
      // month_1 is stored after month_10, month_11 and month_12, which occupy 12538 to 12623 in
      // 28-byte spans, and this one starts at 12625.
      StringResource("string:month_1", "month_1", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 12625, 27),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.month_10: StringResource by lazy {
      // The months are laid out in the order 10, 11, 12, 1, then 2 through 9. A key's position in
      // the file does not follow its number, so each property carries its own offset.
      StringResource("string:month_10", "month_10", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 12538, 28),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.month_11: StringResource by lazy {
      StringResource("string:month_11", "month_11", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 12567, 28),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.month_12: StringResource by lazy {
      StringResource("string:month_12", "month_12", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 12596, 28),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.month_2: StringResource by lazy {
      StringResource("string:month_2", "month_2", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 12653, 27),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.month_3: StringResource by lazy {
      StringResource("string:month_3", "month_3", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 12681, 23),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.month_4: StringResource by lazy {
      StringResource("string:month_4", "month_4", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 12705, 23),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.month_5: StringResource by lazy {
      // month_5 has the smallest span in this file at 19 bytes, 12729 to 12747 inclusive. It sits
      // between month_4, which ends at 12727, and month_6 at 12749.
      StringResource("string:month_5", "month_5", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 12729, 19),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.month_6: StringResource by lazy {
      StringResource("string:month_6", "month_6", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 12749, 23),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.month_7: StringResource by lazy {
      StringResource("string:month_7", "month_7", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 12773, 23),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.month_8: StringResource by lazy {
      StringResource("string:month_8", "month_8", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 12797, 23),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.month_9: StringResource by lazy {
      // month_9, at 12821 + 27 = 12848, is the last month span, and note_appearance_done follows
      // at 12849.
      StringResource("string:month_9", "month_9", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 12821, 27),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.note_appearance: StringResource by lazy {
      // note_appearance is stored after note_appearance_done: 12849 + 36 = 12885, then this
      // 39-byte span from 12886.
      StringResource("string:note_appearance", "note_appearance", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 12886, 39),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.note_appearance_done: StringResource by lazy {
      StringResource("string:note_appearance_done", "note_appearance_done", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 12849, 36),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.note_conflict_dismiss: StringResource by lazy {
      StringResource("string:note_conflict_dismiss", "note_conflict_dismiss", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 12926, 37),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.note_conflict_tip: StringResource by lazy {
      // 12964 + 169 = 13133 is the exclusive end, and note_contact starts at 13134.
      StringResource("string:note_conflict_tip", "note_conflict_tip", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 12964, 169),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.note_contact: StringResource by lazy {
      StringResource("string:note_contact", "note_contact", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 13134, 168),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.note_draw: StringResource by lazy {
      // note_draw follows note_drawing in the file: note_drawing spans 13303 to 13334 and this one
      // 13336 to 13360.
      StringResource("string:note_draw", "note_draw", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 13336, 25),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.note_drawing: StringResource by lazy {
      StringResource("string:note_drawing", "note_drawing", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 13303, 32),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.note_hello: StringResource by lazy {
      // The longest span in the file at 350 bytes: 13362 + 350 = 13712, and note_open_drawing
      // begins at 13713.
      StringResource("string:note_hello", "note_hello", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 13362, 350),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.note_open_drawing: StringResource by lazy {
      StringResource("string:note_open_drawing", "note_open_drawing", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 13713, 49),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.note_open_failed: StringResource by lazy {
      // 13763 + 76 = 13839, so note_placeholder starts at 13840.
      StringResource("string:note_open_failed", "note_open_failed", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 13763, 76),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.note_placeholder: StringResource by lazy {
      StringResource("string:note_placeholder", "note_placeholder", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 13840, 72),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.note_plain: StringResource by lazy {
      // Last span by offset: 13913 + 154 gives an exclusive end of 14067, the highest end among
      // all keys here.
      StringResource("string:note_plain", "note_plain", setOf(
        ResourceItem(setOf(), "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr", 13913, 154),
      ))
    }
