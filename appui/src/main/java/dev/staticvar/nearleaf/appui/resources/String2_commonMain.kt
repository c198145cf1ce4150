/*
 * Builds the StringResource handles that Compose resources code uses to look up text by key in one
 * shared strings file. Each key has a private builder that fills in an id of "string:" plus the
 * key, the key itself, and one ResourceItem with an empty qualifier set, the file path, a byte
 * offset and a size. A public extension on Res.string wraps that builder in lazy, so the first
 * read calls the builder and later reads get the cached result; no other state is shared. The
 * file-level opt-in lets those lazy blocks call builders marked with InternalResourceApi.
 */
@file:OptIn(InternalResourceApi::class)

package dev.staticvar.nearleaf.appui.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Each builder returns one resource whose only item points into a shared strings file by offset
 * and size. The third and fourth arguments must match that file. This one covers 55 bytes from
 * offset 14068, ending before 14123, and note_rate_google_play starts at 14124. Every range shown
 * here is followed by a one-byte gap before the next. Growing any entry by n bytes means moving
 * every later offset by n.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_0():
        StringResource
        =
    StringResource(
  id = "string:note_rate_app_store",
  key = "note_rate_app_store",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      14068, 55),
  )
)

/**
 * The lazy delegate runs the builder on the first read and then returns that same instance on
 * every read. With the default mode, the first build is synchronized, so concurrent first reads
 * still produce a single instance.
 */
public val Res.string.note_rate_app_store: StringResource by lazy {
      // The index in this call must be the same one that appears in the builder carrying this key.
      // Calling a different index would still compile, but it would return another key's text
      // under this name.
      atd_nearleaf_appui_resources_values_strings_commonMain_0()
}

/**
 * The id is always "string:" followed by the key, and the two are kept in step for every entry.
 * Renaming a key means updating both fields as well as the property name.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_1():
        StringResource
        =
    StringResource(
  id = "string:note_rate_google_play",
  key = "note_rate_google_play",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      14124, 57),
  )
)

/**
 * Suffix 1 pairs with note_rate_google_play. Its 57 bytes from 14124 end before 14181, and
 * note_review's builder starts at 14182, one gap byte later.
 */
public val Res.string.note_rate_google_play: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_1()
}

/**
 * note_review takes 143 bytes from 14182, ending before 14325. note_sale_on then starts at 14326.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_2():
        StringResource
        =
    StringResource(
  id = "string:note_review",
  key = "note_review",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      14182, 143),
  )
)

/**
 * The StringResource returned here holds only the key, the id and the location. The text of bytes
 * 14182 to 14324 is read later by whatever code resolves this resource.
 */
public val Res.string.note_review: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_2()
}

/**
 * note_sale_on covers 44 bytes from 14326. 14326 + 44 = 14370 is the first byte past it, which is
 * the gap byte before note_search at 14371.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_3():
        StringResource
        =
    StringResource(
  id = "string:note_sale_on",
  key = "note_sale_on",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      14326, 44),
  )
)

/**
 * The compiler only checks that builder 3 exists. It does not compare the key inside builder 3
 * with this property name, so the pairing is kept by hand.
 */
public val Res.string.note_sale_on: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_3()
}

/**
 * note_search is 27 bytes, from 14371 to 14397. Together with note_settings at 14399, it keeps the
 * one-byte spacing used throughout.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_4():
        StringResource
        =
    StringResource(
  id = "string:note_search",
  key = "note_search",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      14371, 27),
  )
)

/**
 * The delegate belongs to this top-level declaration, not to a receiver, so every Res.string
 * receiver shares the one cached note_search instance.
 */
public val Res.string.note_search: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_4()
}

/**
 * note_settings takes 33 bytes from 14399 and ends before 14432. note_signature begins at 14433,
 * after the gap byte 14432.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_5():
        StringResource
        =
    StringResource(
  id = "string:note_settings",
  key = "note_settings",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      14399, 33),
  )
)

/**
 * The property name is an extension on Res.string. A second declaration with the same name in this
 * package would clash with it, so each key appears once.
 */
public val Res.string.note_settings: StringResource by lazy {
      // This is the only call to builder 5 in the file, so the note_settings object cached here is
      // the only one this code creates.
      atd_nearleaf_appui_resources_values_strings_commonMain_5()
}

/**
 * note_signature spans 34 bytes, 14433 through 14466. With the gap at 14467, note_signoff starts
 * at 14468.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_6():
        StringResource
        =
    StringResource(
  id = "string:note_signature",
  key = "note_signature",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      14433, 34),
  )
)

/**
 * The builder has no branches, so every read yields a StringResource pointing at offset 14433 with
 * size 34.
 */
public val Res.string.note_signature: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_6()
}

/**
 * note_signoff is 40 bytes from 14468. 14468 + 40 = 14508 is the gap byte, and note_thanks starts
 * at 14509.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_7():
        StringResource
        =
    StringResource(
  id = "string:note_signoff",
  key = "note_signoff",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      14468, 40),
  )
)

/**
 * Suffixes 0 to 10 follow the note_ keys in alphabetical order. Their byte ranges follow the same
 * order, from 14068 up to note_yours at 14652, with no swaps.
 */
public val Res.string.note_signoff: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_7()
}

/**
 * note_thanks takes 107 bytes from 14509, so it ends before 14616. note_write starts at 14617.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_8():
        StringResource
        =
    StringResource(
  id = "string:note_thanks",
  key = "note_thanks",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      14509, 107),
  )
)

/**
 * If builder 8 threw, the lazy delegate would rethrow and run the builder again on the next read.
 * With only constructor calls and constants here, the first read settles the value.
 */
public val Res.string.note_thanks: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_8()
}

/**
 * note_write has 34 bytes from 14617 and ends before 14651. The gap byte 14651 puts note_yours at
 * 14652.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_9():
        StringResource
        =
    StringResource(
  id = "string:note_write",
  key = "note_write",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      14617, 34),
  )
)

/**
 * Suffix 9 is note_write. The next accessor uses 10 for note_yours, the last note_ key.
 */
public val Res.string.note_write: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_9()
}

/**
 * note_yours ends before 14652 + 86 = 14738, and page_about begins at 14739.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_10():
        StringResource
        =
    StringResource(
  id = "string:note_yours",
  key = "note_yours",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      14652, 86),
  )
)

/**
 * After note_yours ends before 14738, the page_ group continues the same chain. Growing note_yours
 * would therefore shift every page_ offset as well.
 */
public val Res.string.note_yours: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_10()
}

/**
 * page_about is 38 bytes from 14739. 14739 + 38 = 14777 is the gap byte, and page_appearance
 * starts at 14778.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_11():
        StringResource
        =
    StringResource(
  id = "string:page_about",
  key = "page_about",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      14739, 38),
  )
)

/**
 * Builder 11 opens the page_ group. Its suffixes 11 to 22 run in key order even where the byte
 * order does not.
 */
public val Res.string.page_about: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_11()
}

/**
 * page_appearance takes 39 bytes from 14778. 14778 + 39 = 14817 is the gap byte, and
 * page_delete_account begins at 14818.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_12():
        StringResource
        =
    StringResource(
  id = "string:page_appearance",
  key = "page_appearance",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      14778, 39),
  )
)

public val Res.string.page_appearance: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_12()
}

/**
 * page_delete_account holds 47 bytes from 14818 and ends before 14865, so page_developer_note
 * starts at 14866.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_13():
        StringResource
        =
    StringResource(
  id = "string:page_delete_account",
  key = "page_delete_account",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      14818, 47),
  )
)

public val Res.string.page_delete_account: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_13()
}

/**
 * page_developer_note runs from 14866 to 14928 (63 bytes), and page_devices starts at 14930.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_14():
        StringResource
        =
    StringResource(
  id = "string:page_developer_note",
  key = "page_developer_note",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      14866, 63),
  )
)

/**
 * Builder 14's 63 bytes are followed by the gap byte 14929, which is why page_devices starts at
 * 14930 rather than 14929.
 */
public val Res.string.page_developer_note: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_14()
}

/**
 * page_devices spans 32 bytes, 14930 through 14961. page_drawing_back starts at 14963, after the
 * gap byte 14962.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_15():
        StringResource
        =
    StringResource(
  id = "string:page_devices",
  key = "page_devices",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      14930, 32),
  )
)

public val Res.string.page_devices: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_15()
}

/**
 * page_drawing_back covers 37 bytes from 14963. 14963 + 37 = 15000 is the gap byte, and page_help
 * starts at 15001.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_16():
        StringResource
        =
    StringResource(
  id = "string:page_drawing_back",
  key = "page_drawing_back",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      14963, 37),
  )
)

public val Res.string.page_drawing_back: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_16()
}

/**
 * page_help ends before 15001 + 37 = 15038. The next byte range in the file is page_note_back at
 * 15039, not page_note.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_17():
        StringResource
        =
    StringResource(
  id = "string:page_help",
  key = "page_help",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      15001, 37),
  )
)

/**
 * In bytes, page_help is followed by page_note_back. Its end before 15038 therefore fixes
 * page_note_back's start, not page_note's.
 */
public val Res.string.page_help: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_17()
}

/**
 * page_note's start, 15070, is page_note_back's 15039 + 30 + 1. Resizing page_note_back moves this
 * offset as well.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_18():
        StringResource
        =
    StringResource(
  id = "string:page_note",
  key = "page_note",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      15070, 29),
  )
)

/**
 * page_note's bytes 15070 to 15098 come after page_note_back's, even though page_note is defined
 * first here. The next range, page_pro at 15100, follows from 15070 + 29 + 1.
 */
public val Res.string.page_note: StringResource by lazy {
      // Builder 18 is called here although builder 19 holds the lower offset, because suffixes
      // follow key order, not byte order.
      atd_nearleaf_appui_resources_values_strings_commonMain_18()
}

/**
 * page_note_back covers 15039 to 15068, which is before page_note at 15070. The order of entries
 * in the file therefore differs from the key order used for the accessors. Offsets must be looked
 * up, not inferred from the neighbouring accessor.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_19():
        StringResource
        =
    StringResource(
  id = "string:page_note_back",
  key = "page_note_back",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      15039, 30),
  )
)

/**
 * Suffix 19 pairs with page_note_back at 15039, the range that comes right after page_help.
 */
public val Res.string.page_note_back: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_19()
}

/**
 * page_pro takes 32 bytes from 15100 and ends before 15132. page_settings starts at 15133.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_20():
        StringResource
        =
    StringResource(
  id = "string:page_pro",
  key = "page_pro",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      15100, 32),
  )
)

public val Res.string.page_pro: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_20()
}

/**
 * page_settings has 33 bytes from 15133. 15133 + 33 = 15166 is the gap byte, and page_sync starts
 * at 15167.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_21():
        StringResource
        =
    StringResource(
  id = "string:page_settings",
  key = "page_settings",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      15133, 33),
  )
)

public val Res.string.page_settings: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_21()
}

/**
 * page_sync covers 37 bytes from 15167 and ends before 15204. The pro_ group begins with
 * pro_bought at 15205.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_22():
        StringResource
        =
    StringResource(
  id = "string:page_sync",
  key = "page_sync",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      15167, 37),
  )
)

/**
 * Builder 22 closes the page_ group, and all of that group's ranges lie between 14739 and 15203.
 */
public val Res.string.page_sync: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_22()
}

/**
 * pro_bought is 102 bytes from 15205, ending before 15307, and pro_buy_on_phone starts at 15308.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_23():
        StringResource
        =
    StringResource(
  id = "string:pro_bought",
  key = "pro_bought",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      15205, 102),
  )
)

/**
 * pro_bought pairs with suffix 23, while the next accessor in key order, pro_buy, uses 101.
 */
public val Res.string.pro_bought: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_23()
}

/**
 * pro_buy sits far from its key neighbours. Its 39 bytes run from 25318 and end before 25357,
 * while pro_bought ends before 15307 and pro_buy_on_phone starts at 15308. Builders 101 to 105
 * form a chain of their own at 25318, 25358, 25412, 25467 and 25514, each starting one gap byte
 * past the previous end.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_101():
        StringResource
        =
    StringResource(
  id = "string:pro_buy",
  key = "pro_buy",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      25318, 39),
  )
)

/**
 * Suffix 101 cannot be inferred from position, because the accessors on either side call 23 and
 * 24.
 */
public val Res.string.pro_buy: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_101()
}

/**
 * pro_buy_on_phone takes 192 bytes, from 15308 to 15499, and pro_close starts at 15501.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_24():
        StringResource
        =
    StringResource(
  id = "string:pro_buy_on_phone",
  key = "pro_buy_on_phone",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      15308, 192),
  )
)

/**
 * pro_buy_on_phone follows pro_bought directly in bytes, 15205 + 102 + 1 = 15308, because pro_buy
 * is stored at 25318 instead.
 */
public val Res.string.pro_buy_on_phone: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_24()
}

/**
 * pro_close takes 25 bytes from 15501 and ends before 15526. pro_create_account begins at 15527.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_25():
        StringResource
        =
    StringResource(
  id = "string:pro_close",
  key = "pro_close",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      15501, 25),
  )
)

public val Res.string.pro_close: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_25()
}

/**
 * pro_create_account holds 50 bytes from 15527. 15527 + 50 = 15577 is the gap byte, so pro_failed
 * starts at 15578.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_26():
        StringResource
        =
    StringResource(
  id = "string:pro_create_account",
  key = "pro_create_account",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      15527, 50),
  )
)

public val Res.string.pro_create_account: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_26()
}

/**
 * pro_failed ends before 15578 + 74 = 15652. The next range is pro_headline_marked_first at 15653,
 * not pro_headline.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_27():
        StringResource
        =
    StringResource(
  id = "string:pro_failed",
  key = "pro_failed",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      15578, 74),
  )
)

/**
 * pro_failed pairs with suffix 27. Suffixes 28 to 30 then follow key order, with pro_headline
 * before its marked variants, even though the bytes put the marked ones first.
 */
public val Res.string.pro_failed: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_27()
}

/**
 * pro_headline starts at 15746, after the two marked entries: 15703 + 42 + 1 = 15746. Its own 72
 * bytes end before 15818, and pro_loading follows at 15819.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_28():
        StringResource
        =
    StringResource(
  id = "string:pro_headline",
  key = "pro_headline",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      15746, 72),
  )
)

/**
 * Builder 28 is read here. Its offset depends on both marked entries, so resizing either one moves
 * pro_headline.
 */
public val Res.string.pro_headline: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_28()
}

/**
 * In the file, both pro_headline_marked_* entries come before pro_headline. This one runs from
 * 15653 to 15701, the second runs from 15703 to 15744, and pro_headline starts at 15746.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_29():
        StringResource
        =
    StringResource(
  id = "string:pro_headline_marked_first",
  key = "pro_headline_marked_first",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      15653, 49),
  )
)

/**
 * Suffix 29 pairs with pro_headline_marked_first, which at 15653 has the lowest offset of the
 * three headline entries.
 */
public val Res.string.pro_headline_marked_first: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_29()
}

/**
 * pro_headline_marked_second is 42 bytes, seven fewer than the first entry's 49. The gap between
 * them is byte 15702, from 15653 + 49.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_30():
        StringResource
        =
    StringResource(
  id = "string:pro_headline_marked_second",
  key = "pro_headline_marked_second",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      15703, 42),
  )
)

public val Res.string.pro_headline_marked_second: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_30()
}

/**
 * pro_loading covers 47 bytes from 15819. 15819 + 47 = 15866 is the gap byte, and pro_member_body
 * starts at 15867.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_31():
        StringResource
        =
    StringResource(
  id = "string:pro_loading",
  key = "pro_loading",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      15819, 47),
  )
)

public val Res.string.pro_loading: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_31()
}

/**
 * pro_member_body runs from 15867 to 15973. pro_member_ends follows at 15975 and ends before
 * 16042, and the marked headline starts at 16043.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_32():
        StringResource
        =
    StringResource(
  id = "string:pro_member_body",
  key = "pro_member_body",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      15867, 107),
  )
)

/**
 * Suffixes 32 to 41 cover the pro_member_ keys. Only the headline pair among them is stored out of
 * key order.
 */
public val Res.string.pro_member_body: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_32()
}

/**
 * pro_member_ends takes 67 bytes from 15975. The gap byte before it is 15974, where
 * pro_member_body's 107 bytes from 15867 end.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_33():
        StringResource
        =
    StringResource(
  id = "string:pro_member_ends",
  key = "pro_member_ends",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      15975, 67),
  )
)

public val Res.string.pro_member_ends: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_33()
}

/**
 * pro_member_headline starts after its marked variant: 16043 + 46 + 1 = 16090. Its range ends
 * before 16149, and pro_member_manage starts at 16150.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_34():
        StringResource
        =
    StringResource(
  id = "string:pro_member_headline",
  key = "pro_member_headline",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      16090, 59),
  )
)

/**
 * Builder 34 is called for pro_member_headline even though builder 35's range comes before it in
 * bytes.
 */
public val Res.string.pro_member_headline: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_34()
}

/**
 * pro_member_headline_marked (16043 to 16088) comes before pro_member_headline (16090 to 16148) in
 * the file.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_35():
        StringResource
        =
    StringResource(
  id = "string:pro_member_headline_marked",
  key = "pro_member_headline_marked",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      16043, 46),
  )
)

/**
 * Suffix 35 pairs with the marked variant at 16043, the range right after pro_member_ends.
 */
public val Res.string.pro_member_headline_marked: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_35()
}

/**
 * pro_member_manage holds 53 bytes from 16150 and ends before 16203. pro_member_monthly starts at
 * 16204.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_36():
        StringResource
        =
    StringResource(
  id = "string:pro_member_manage",
  key = "pro_member_manage",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      16150, 53),
  )
)

public val Res.string.pro_member_manage: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_36()
}

/**
 * pro_member_monthly covers 42 bytes from 16204. 16204 + 42 = 16246 is the gap byte, and
 * pro_member_plan starts at 16247.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_37():
        StringResource
        =
    StringResource(
  id = "string:pro_member_monthly",
  key = "pro_member_monthly",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      16204, 42),
  )
)

public val Res.string.pro_member_monthly: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_37()
}

/**
 * pro_member_plan takes 39 bytes from 16247 and ends before 16286. pro_member_renews begins at
 * 16287.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_38():
        StringResource
        =
    StringResource(
  id = "string:pro_member_plan",
  key = "pro_member_plan",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      16247, 39),
  )
)

public val Res.string.pro_member_plan: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_38()
}

/**
 * pro_member_renews holds 45 bytes from 16287. 16287 + 45 = 16332 is the gap byte before
 * pro_member_with_account at 16333.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_39():
        StringResource
        =
    StringResource(
  id = "string:pro_member_renews",
  key = "pro_member_renews",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      16287, 45),
  )
)

public val Res.string.pro_member_renews: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_39()
}

/**
 * pro_member_with_account covers 59 bytes from 16333 and ends before 16392, so pro_member_yearly
 * starts at 16393.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_40():
        StringResource
        =
    StringResource(
  id = "string:pro_member_with_account",
  key = "pro_member_with_account",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      16333, 59),
  )
)

public val Res.string.pro_member_with_account: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_40()
}

/**
 * pro_member_yearly takes 41 bytes from 16393. 16393 + 41 = 16434 is the gap byte, and
 * pro_not_on_sale starts at 16435.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_41():
        StringResource
        =
    StringResource(
  id = "string:pro_member_yearly",
  key = "pro_member_yearly",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      16393, 41),
  )
)

/**
 * Builder 41 ends the pro_member_ run, whose ranges together span 15867 to 16433.
 */
public val Res.string.pro_member_yearly: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_41()
}

/**
 * pro_not_on_sale is 75 bytes from 16435 and ends before 16510. pro_nothing_to_restore starts at
 * 16511.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_42():
        StringResource
        =
    StringResource(
  id = "string:pro_not_on_sale",
  key = "pro_not_on_sale",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      16435, 75),
  )
)

public val Res.string.pro_not_on_sale: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_42()
}

/**
 * pro_nothing_to_restore covers 86 bytes from 16511. 16511 + 86 = 16597 is the gap byte, so
 * pro_pending starts at 16598.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_43():
        StringResource
        =
    StringResource(
  id = "string:pro_nothing_to_restore",
  key = "pro_nothing_to_restore",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      16511, 86),
  )
)

public val Res.string.pro_nothing_to_restore: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_43()
}

/**
 * pro_pending is 131 bytes, from 16598 to 16728, and pro_plan_first_year starts at 16730.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_44():
        StringResource
        =
    StringResource(
  id = "string:pro_pending",
  key = "pro_pending",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      16598, 131),
  )
)

public val Res.string.pro_pending: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_44()
}

/**
 * pro_plan_first_year takes 51 bytes from 16730 and ends before 16781. pro_plan_monthly starts at
 * 16782.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_45():
        StringResource
        =
    StringResource(
  id = "string:pro_plan_first_year",
  key = "pro_plan_first_year",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      16730, 51),
  )
)

public val Res.string.pro_plan_first_year: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_45()
}

/**
 * pro_plan_monthly holds 36 bytes from 16782. 16782 + 36 = 16818 is the gap byte before
 * pro_plan_yearly at 16819.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_46():
        StringResource
        =
    StringResource(
  id = "string:pro_plan_monthly",
  key = "pro_plan_monthly",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      16782, 36),
  )
)

public val Res.string.pro_plan_monthly: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_46()
}

/**
 * pro_plan_yearly is 31 bytes from 16819 and ends before 16850, so pro_price_first_year starts at
 * 16851.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_47():
        StringResource
        =
    StringResource(
  id = "string:pro_plan_yearly",
  key = "pro_plan_yearly",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      16819, 31),
  )
)

public val Res.string.pro_plan_yearly: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_47()
}

/**
 * pro_price_first_year takes 156 bytes from 16851, ending before 17007. pro_price_monthly starts
 * at 17008.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_48():
        StringResource
        =
    StringResource(
  id = "string:pro_price_first_year",
  key = "pro_price_first_year",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      16851, 156),
  )
)

/**
 * Suffix 48 pairs with pro_price_first_year. The key order then interleaves suffixes 49, 102, 103,
 * 104 and 50, so each pro_price_ accessor must be matched by its key.
 */
public val Res.string.pro_price_first_year: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_48()
}

/**
 * pro_price_monthly (17008 to 17120) and pro_price_yearly (17122 to 17233) sit back to back, and
 * pro_privacy follows at 17235.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_49():
        StringResource
        =
    StringResource(
  id = "string:pro_price_monthly",
  key = "pro_price_monthly",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      17008, 113),
  )
)

/**
 * Builder 49's range ends before 17121. The next range in bytes is pro_price_yearly, not
 * pro_price_on_sale, which sits at 25358.
 */
public val Res.string.pro_price_monthly: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_49()
}

/**
 * pro_price_on_sale takes 53 bytes from 25358, right after pro_buy's 25318 + 39 + 1. It ends
 * before 25411, and pro_price_once starts at 25412.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_102():
        StringResource
        =
    StringResource(
  id = "string:pro_price_on_sale",
  key = "pro_price_on_sale",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      25358, 53),
  )
)

/**
 * Suffix 102 has to be looked up by key, since builder 102 holds pro_price_on_sale.
 */
public val Res.string.pro_price_on_sale: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_102()
}

/**
 * pro_price_once covers 54 bytes from 25412. 25412 + 54 = 25466 is the gap byte before
 * pro_price_per_year at 25467.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_103():
        StringResource
        =
    StringResource(
  id = "string:pro_price_once",
  key = "pro_price_once",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      25412, 54),
  )
)

public val Res.string.pro_price_once: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_103()
}

/**
 * pro_price_per_year holds 46 bytes from 25467 and ends before 25513. pro_working follows at 25514
 * in bytes, although many keys sit between them in key order.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_104():
        StringResource
        =
    StringResource(
  id = "string:pro_price_per_year",
  key = "pro_price_per_year",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      25467, 46),
  )
)

public val Res.string.pro_price_per_year: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_104()
}

/**
 * pro_price_yearly takes 112 bytes from 17122 and ends before 17234. Its predecessor in bytes is
 * pro_price_monthly, since 17008 + 113 + 1 = 17122.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_50():
        StringResource
        =
    StringResource(
  id = "string:pro_price_yearly",
  key = "pro_price_yearly",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      17122, 112),
  )
)

/**
 * Suffix 50 picks the main chain back up after the 102 to 104 detour in key order.
 */
public val Res.string.pro_price_yearly: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_50()
}

/**
 * pro_privacy ends before 17235 + 31 = 17266, after which come the restore entries, with
 * pro_restore_failed first.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_51():
        StringResource
        =
    StringResource(
  id = "string:pro_privacy",
  key = "pro_privacy",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      17235, 31),
  )
)

/**
 * pro_privacy pairs with suffix 51. The restore group that follows stores its three ranges in a
 * different order from their accessors.
 */
public val Res.string.pro_privacy: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_51()
}

/**
 * pro_restore is defined first among the restore keys, but its bytes at 17439 come after both
 * pro_restore_failed and pro_restored. The range ends before 17470, and pro_sale_ended starts at
 * 17471.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_52():
        StringResource
        =
    StringResource(
  id = "string:pro_restore",
  key = "pro_restore",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      17439, 31),
  )
)

/**
 * Builder 52 holds the highest of the three restore offsets, 17439, even though this accessor
 * comes first among them.
 */
public val Res.string.pro_restore: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_52()
}

/**
 * In the file, pro_restore_failed (17267 to 17348) comes first, then pro_restored (17350 to
 * 17437), then pro_restore (17439 to 17469). That is the reverse of this file's order for
 * pro_restore.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_53():
        StringResource
        =
    StringResource(
  id = "string:pro_restore_failed",
  key = "pro_restore_failed",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      17267, 82),
  )
)

/**
 * Suffix 53 pairs with pro_restore_failed at 17267, the byte after pro_privacy's gap byte 17266.
 */
public val Res.string.pro_restore_failed: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_53()
}

/**
 * pro_restored covers 88 bytes from 17350. 17350 + 88 = 17438 is the gap byte before pro_restore
 * at 17439.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_54():
        StringResource
        =
    StringResource(
  id = "string:pro_restored",
  key = "pro_restored",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      17350, 88),
  )
)

public val Res.string.pro_restored: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_54()
}

/**
 * pro_sale_ended starts at 17471, right after pro_restore's range (17439 + 31 + 1). It ends before
 * 17565.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_55():
        StringResource
        =
    StringResource(
  id = "string:pro_sale_ended",
  key = "pro_sale_ended",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      17471, 94),
  )
)

/**
 * Suffix 55 pairs with pro_sale_ended. Its 94 bytes end before 17565, and pro_save_tag starts at
 * 17566.
 */
public val Res.string.pro_sale_ended: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_55()
}

/**
 * pro_save_tag ends before 17566 + 36 = 17602. The next range is pro_sign_in_first at 17603.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_56():
        StringResource
        =
    StringResource(
  id = "string:pro_save_tag",
  key = "pro_save_tag",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      17566, 36),
  )
)

public val Res.string.pro_save_tag: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_56()
}

/**
 * pro_sign_in starts at 17785, after pro_sign_in_first: 17603 + 181 + 1 = 17785.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_57():
        StringResource
        =
    StringResource(
  id = "string:pro_sign_in",
  key = "pro_sign_in",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      17785, 31),
  )
)

/**
 * Builder 57's offset depends on pro_sign_in_first's 181 bytes, so changing that entry's length
 * moves pro_sign_in.
 */
public val Res.string.pro_sign_in: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_57()
}

/**
 * pro_sign_in_first (17603 to 17783) comes before pro_sign_in (17785 to 17815) in the file, the
 * opposite of the order here. At 181 bytes, it is one of the larger entries.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_58():
        StringResource
        =
    StringResource(
  id = "string:pro_sign_in_first",
  key = "pro_sign_in_first",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      17603, 181),
  )
)

/**
 * Suffix 58 pairs with pro_sign_in_first at 17603, the range right after pro_save_tag.
 */
public val Res.string.pro_sign_in_first: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_58()
}

/**
 * pro_start_for takes 45 bytes from 17817, which follows pro_sign_in's 17785 + 31 + 1. It ends
 * before 17862, and pro_start_monthly starts at 17863.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_59():
        StringResource
        =
    StringResource(
  id = "string:pro_start_for",
  key = "pro_start_for",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      17817, 45),
  )
)

public val Res.string.pro_start_for: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_59()
}

/**
 * pro_start_monthly holds 49 bytes from 17863. 17863 + 49 = 17912 is the gap byte before
 * pro_start_yearly at 17913.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_60():
        StringResource
        =
    StringResource(
  id = "string:pro_start_monthly",
  key = "pro_start_monthly",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      17863, 49),
  )
)

public val Res.string.pro_start_monthly: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_60()
}

/**
 * pro_start_yearly covers 48 bytes from 17913 and ends before 17961, so pro_terms starts at 17962.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_61():
        StringResource
        =
    StringResource(
  id = "string:pro_start_yearly",
  key = "pro_start_yearly",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      17913, 48),
  )
)

public val Res.string.pro_start_yearly: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_61()
}

/**
 * pro_terms is 25 bytes from 17962 and ends before 17987. It shares the smallest size among the
 * pro_ entries with pro_close. pro_thanks_back starts at 17988.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_62():
        StringResource
        =
    StringResource(
  id = "string:pro_terms",
  key = "pro_terms",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      17962, 25),
  )
)

public val Res.string.pro_terms: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_62()
}

/**
 * pro_thanks_back takes 43 bytes from 17988. 17988 + 43 = 18031 is the gap byte, and
 * pro_thanks_body starts at 18032.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_63():
        StringResource
        =
    StringResource(
  id = "string:pro_thanks_back",
  key = "pro_thanks_back",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      17988, 43),
  )
)

public val Res.string.pro_thanks_back: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_63()
}

/**
 * pro_thanks_body runs from 18032 to 18146. The marked headline follows at 18148, ahead of
 * pro_thanks_headline.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_64():
        StringResource
        =
    StringResource(
  id = "string:pro_thanks_body",
  key = "pro_thanks_body",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      18032, 115),
  )
)

/**
 * Suffix 64 opens the pro_thanks_ group, where two pairs, headline and make_yours, are stored in
 * the reverse of key order.
 */
public val Res.string.pro_thanks_body: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_64()
}

/**
 * pro_thanks_headline starts at 18187 = 18148 + 38 + 1, the byte after the marked variant's gap.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_65():
        StringResource
        =
    StringResource(
  id = "string:pro_thanks_headline",
  key = "pro_thanks_headline",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      18187, 47),
  )
)

/**
 * Builder 65 sits after the marked variant in bytes, so its offset shifts if
 * pro_thanks_headline_marked is resized.
 */
public val Res.string.pro_thanks_headline: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_65()
}

/**
 * pro_thanks_headline_marked (18148 to 18185) comes before pro_thanks_headline (18187 to 18233) in
 * the file.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_66():
        StringResource
        =
    StringResource(
  id = "string:pro_thanks_headline_marked",
  key = "pro_thanks_headline_marked",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      18148, 38),
  )
)

/**
 * Suffix 66 pairs with the marked headline at 18148, the range right after pro_thanks_body.
 */
public val Res.string.pro_thanks_headline_marked: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_66()
}

/**
 * pro_thanks_make_yours begins at 18386 = 18235 + 150 + 1, following its body text.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_67():
        StringResource
        =
    StringResource(
  id = "string:pro_thanks_make_yours",
  key = "pro_thanks_make_yours",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      18386, 57),
  )
)

/**
 * Builder 67 follows the 150-byte body entry in bytes, so its offset moves with any change to that
 * entry.
 */
public val Res.string.pro_thanks_make_yours: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_67()
}

/**
 * pro_thanks_make_yours_body (18235 to 18384) comes before pro_thanks_make_yours (18386 to 18442)
 * in the file. This is the reverse of the accessor order.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_68():
        StringResource
        =
    StringResource(
  id = "string:pro_thanks_make_yours_body",
  key = "pro_thanks_make_yours_body",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      18235, 150),
  )
)

/**
 * Suffix 68 pairs with pro_thanks_make_yours_body at 18235, the range right after
 * pro_thanks_headline's 18187 + 47 + 1.
 */
public val Res.string.pro_thanks_make_yours_body: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_68()
}

/**
 * pro_thanks_note_large (18444 to 18520) and pro_thanks_note_small (18522 to 18614) are adjacent.
 * pro_thanks_open_appearance starts at 18616.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_69():
        StringResource
        =
    StringResource(
  id = "string:pro_thanks_note_large",
  key = "pro_thanks_note_large",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      18444, 77),
  )
)

public val Res.string.pro_thanks_note_large: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_69()
}

/**
 * pro_thanks_note_small takes 93 bytes from 18522 and ends before 18615. The gap byte before it is
 * 18521, from 18444 + 77.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_70():
        StringResource
        =
    StringResource(
  id = "string:pro_thanks_note_small",
  key = "pro_thanks_note_small",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      18522, 93),
  )
)

public val Res.string.pro_thanks_note_small: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_70()
}

/**
 * pro_thanks_open_appearance covers 54 bytes from 18616 and ends before 18670. pro_try_again
 * starts at 18671.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_71():
        StringResource
        =
    StringResource(
  id = "string:pro_thanks_open_appearance",
  key = "pro_thanks_open_appearance",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      18616, 54),
  )
)

public val Res.string.pro_thanks_open_appearance: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_71()
}

/**
 * pro_try_again holds 33 bytes from 18671. 18671 + 33 = 18704 is the gap byte before
 * pro_unavailable at 18705.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_72():
        StringResource
        =
    StringResource(
  id = "string:pro_try_again",
  key = "pro_try_again",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      18671, 33),
  )
)

public val Res.string.pro_try_again: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_72()
}

/**
 * pro_unavailable takes 107 bytes from 18705, ending before 18812. pro_waiting starts at 18813.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_73():
        StringResource
        =
    StringResource(
  id = "string:pro_unavailable",
  key = "pro_unavailable",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      18705, 107),
  )
)

/**
 * Suffix 73 pairs with pro_unavailable, whose range ends before 18812.
 */
public val Res.string.pro_unavailable: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_73()
}

/**
 * pro_waiting takes 51 bytes from 18813 and ends before 18864. In bytes, the reset_ group follows
 * at 18865, because pro_working is stored at 25514 instead.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_74():
        StringResource
        =
    StringResource(
  id = "string:pro_waiting",
  key = "pro_waiting",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      18813, 51),
  )
)

public val Res.string.pro_waiting: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_74()
}

/**
 * pro_working covers 47 bytes from 25514, after pro_price_per_year's 25467 + 46 + 1. It ends
 * before 25561, the highest end of any range in this file.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_105():
        StringResource
        =
    StringResource(
  id = "string:pro_working",
  key = "pro_working",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      25514, 47),
  )
)

/**
 * Suffix 105 sits between 74 and 75 in key order, so copying the pattern of its neighbours would
 * pick the wrong builder.
 */
public val Res.string.pro_working: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_105()
}

/**
 * reset_becomes_synced takes 60 bytes from 18865. 18865 + 60 = 18925 is the gap byte, and
 * reset_footer starts at 18926.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_75():
        StringResource
        =
    StringResource(
  id = "string:reset_becomes_synced",
  key = "reset_becomes_synced",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      18865, 60),
  )
)

public val Res.string.reset_becomes_synced: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_75()
}

/**
 * reset_footer holds 76 bytes from 18926 and ends before 19002, so reset_lede starts at 19003.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_76():
        StringResource
        =
    StringResource(
  id = "string:reset_footer",
  key = "reset_footer",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      18926, 76),
  )
)

public val Res.string.reset_footer: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_76()
}

/**
 * reset_lede ends before 19003 + 110 = 19113. The next range is reset_note_empty_lead at 19114,
 * not reset_note_empty.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_77():
        StringResource
        =
    StringResource(
  id = "string:reset_lede",
  key = "reset_lede",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      19003, 110),
  )
)

/**
 * Suffixes 75 to 84 cover the reset_ keys in key order. Two pairs among them, note_empty and
 * title, are stored with the longer-named key first.
 */
public val Res.string.reset_lede: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_77()
}

/**
 * reset_note_empty starts at 19172 = 19114 + 57 + 1, after its lead entry. It ends before 19368.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_78():
        StringResource
        =
    StringResource(
  id = "string:reset_note_empty",
  key = "reset_note_empty",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      19172, 196),
  )
)

/**
 * Builder 78 is read for reset_note_empty. Its offset follows reset_note_empty_lead, so a change
 * to that lead entry moves this range.
 */
public val Res.string.reset_note_empty: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_78()
}

/**
 * reset_note_empty_lead runs from 19114 to 19170 and comes before reset_note_empty (19172 to
 * 19367). The 196-byte reset_note_empty is the largest range in this file.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_79():
        StringResource
        =
    StringResource(
  id = "string:reset_note_empty_lead",
  key = "reset_note_empty_lead",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      19114, 57),
  )
)

/**
 * Suffix 79 pairs with reset_note_empty_lead, which lies directly after reset_lede in bytes.
 */
public val Res.string.reset_note_empty_lead: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_79()
}

/**
 * reset_note_starts_again runs from 19369 to 19519, then reset_send_code starts at 19521.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_80():
        StringResource
        =
    StringResource(
  id = "string:reset_note_starts_again",
  key = "reset_note_starts_again",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      19369, 151),
  )
)

/**
 * Suffix 80 pairs with reset_note_starts_again, whose start of 19369 is 19172 + 196 + 1.
 */
public val Res.string.reset_note_starts_again: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_80()
}

/**
 * reset_send_code takes 35 bytes from 19521, which follows reset_note_starts_again's 19369 + 151 +
 * 1. It ends before 19556, and reset_this_device starts at 19557.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_81():
        StringResource
        =
    StringResource(
  id = "string:reset_send_code",
  key = "reset_send_code",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      19521, 35),
  )
)

public val Res.string.reset_send_code: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_81()
}

/**
 * reset_this_device ends before 19557 + 45 = 19602. reset_title_marked follows at 19603, ahead of
 * reset_title.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_82():
        StringResource
        =
    StringResource(
  id = "string:reset_this_device",
  key = "reset_this_device",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      19557, 45),
  )
)

/**
 * Suffix 82 pairs with reset_this_device, the last reset_ range before the swapped title pair.
 */
public val Res.string.reset_this_device: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_82()
}

/**
 * reset_title starts at 19642 = 19603 + 38 + 1. It ends before 19689, and result_account_created
 * starts at 19690.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_83():
        StringResource
        =
    StringResource(
  id = "string:reset_title",
  key = "reset_title",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      19642, 47),
  )
)

/**
 * Builder 83 comes after the marked title in bytes, so resizing reset_title_marked shifts this
 * offset.
 */
public val Res.string.reset_title: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_83()
}

/**
 * reset_title_marked (19603 to 19640) comes before reset_title (19642 to 19688) in the file.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_84():
        StringResource
        =
    StringResource(
  id = "string:reset_title_marked",
  key = "reset_title_marked",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      19603, 38),
  )
)

/**
 * Suffix 84 pairs with reset_title_marked, which starts right after reset_this_device's gap byte
 * 19602.
 */
public val Res.string.reset_title_marked: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_84()
}

/**
 * result_account_created holds 50 bytes from 19690 and ends before 19740. result_continue starts
 * at 19741.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_85():
        StringResource
        =
    StringResource(
  id = "string:result_account_created",
  key = "result_account_created",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      19690, 50),
  )
)

/**
 * Suffixes 85 to 92 cover the result_ keys. Only the devices pair among them is stored out of key
 * order.
 */
public val Res.string.result_account_created: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_85()
}

/**
 * result_continue takes 35 bytes from 19741. 19741 + 35 = 19776 is the gap byte before result_done
 * at 19777.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_86():
        StringResource
        =
    StringResource(
  id = "string:result_continue",
  key = "result_continue",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      19741, 35),
  )
)

public val Res.string.result_continue: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_86()
}

/**
 * result_done covers 27 bytes from 19777 and ends before 19804, so result_password_changed starts
 * at 19805.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_87():
        StringResource
        =
    StringResource(
  id = "string:result_done",
  key = "result_done",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      19777, 27),
  )
)

public val Res.string.result_done: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_87()
}

/**
 * result_password_changed ends before 19805 + 55 = 19860. The next range is the bold devices entry
 * at 19861.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_88():
        StringResource
        =
    StringResource(
  id = "string:result_password_changed",
  key = "result_password_changed",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      19805, 55),
  )
)

/**
 * Suffix 88 pairs with result_password_changed. The bold devices entry takes the next bytes, not
 * result_reset_devices.
 */
public val Res.string.result_password_changed: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_88()
}

/**
 * result_reset_devices starts at 19951 = 19861 + 89 + 1. At 144 bytes it ends before 20095, and
 * result_reset_mail starts at 20096.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_89():
        StringResource
        =
    StringResource(
  id = "string:result_reset_devices",
  key = "result_reset_devices",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      19951, 144),
  )
)

/**
 * Builder 89's range depends on the 89-byte bold entry before it, so resizing that entry moves
 * result_reset_devices.
 */
public val Res.string.result_reset_devices: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_89()
}

/**
 * result_reset_devices_bold (19861 to 19949) comes before result_reset_devices (19951 to 20094) in
 * the file. The order is reversed relative to the accessors here.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_90():
        StringResource
        =
    StringResource(
  id = "string:result_reset_devices_bold",
  key = "result_reset_devices_bold",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      19861, 89),
  )
)

/**
 * Suffix 90 pairs with the bold entry at 19861, the byte after result_password_changed's gap byte.
 */
public val Res.string.result_reset_devices_bold: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_90()
}

/**
 * result_reset_mail holds 85 bytes from 20096 and ends before 20181. result_signed_in starts at
 * 20182.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_91():
        StringResource
        =
    StringResource(
  id = "string:result_reset_mail",
  key = "result_reset_mail",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      20096, 85),
  )
)

public val Res.string.result_reset_mail: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_91()
}

/**
 * result_signed_in takes 36 bytes from 20182. 20182 + 36 = 20218 is the gap byte, and sale_banner
 * begins at 20219.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_92():
        StringResource
        =
    StringResource(
  id = "string:result_signed_in",
  key = "result_signed_in",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      20182, 36),
  )
)

public val Res.string.result_signed_in: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_92()
}

/**
 * sale_banner covers 71 bytes from 20219 and ends before 20290, so sale_coupon_body starts at
 * 20291.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_93():
        StringResource
        =
    StringResource(
  id = "string:sale_banner",
  key = "sale_banner",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      20219, 71),
  )
)

/**
 * Suffixes 93 to 99 cover the sale_ keys, and their ranges follow key order with no swaps.
 */
public val Res.string.sale_banner: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_93()
}

/**
 * sale_coupon_body is 100 bytes from 20291, ending before 20391. sale_coupon_off starts at 20392.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_94():
        StringResource
        =
    StringResource(
  id = "string:sale_coupon_body",
  key = "sale_coupon_body",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      20291, 100),
  )
)

public val Res.string.sale_coupon_body: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_94()
}

/**
 * sale_coupon_off is 27 bytes from 20392 and ends before 20419. sale_coupon_percent starts at
 * 20420.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_95():
        StringResource
        =
    StringResource(
  id = "string:sale_coupon_off",
  key = "sale_coupon_off",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      20392, 27),
  )
)

public val Res.string.sale_coupon_off: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_95()
}

/**
 * sale_coupon_percent holds 35 bytes from 20420. 20420 + 35 = 20455 is the gap byte before
 * sale_coupon_sync_count at 20456.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_96():
        StringResource
        =
    StringResource(
  id = "string:sale_coupon_percent",
  key = "sale_coupon_percent",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      20420, 35),
  )
)

public val Res.string.sale_coupon_percent: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_96()
}

/**
 * sale_coupon_sync_count takes 62 bytes from 20456 and ends before 20518, so sale_coupon_sync_each
 * starts at 20519.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_97():
        StringResource
        =
    StringResource(
  id = "string:sale_coupon_sync_count",
  key = "sale_coupon_sync_count",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      20456, 62),
  )
)

/**
 * Reads of this property return builder 97's object, which points at 20456 for 62 bytes and is
 * cached after the first read.
 */
public val Res.string.sale_coupon_sync_count: StringResource by lazy {
      // The index suffixes run from 0 to 99 in accessor order, and each must be unique in this
      // file. Two builders with the same suffix would not compile.
      atd_nearleaf_appui_resources_values_strings_commonMain_97()
}

/**
 * sale_coupon_sync_each covers 57 bytes from 20519. 20519 + 57 = 20576 is the gap byte before
 * sale_coupon_until at 20577.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_98():
        StringResource
        =
    StringResource(
  id = "string:sale_coupon_sync_each",
  key = "sale_coupon_sync_each",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      20519, 57),
  )
)

public val Res.string.sale_coupon_sync_each: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_98()
}

/**
 * sale_coupon_until is the last range in this file, running from 20577 to 20641.
 */
@InternalResourceApi
private fun atd_nearleaf_appui_resources_values_strings_commonMain_99():
        StringResource
        =
    StringResource(
  id = "string:sale_coupon_until",
  key = "sale_coupon_until",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
      20577, 65),
  )
)

/**
 * Builder 99's range ends before 20642. No builder in this file covers bytes 20642 to 25317, and
 * the ranges of builders 101 to 105 pick up at 25318.
 */
public val Res.string.sale_coupon_until: StringResource by lazy {
      atd_nearleaf_appui_resources_values_strings_commonMain_99()
}
