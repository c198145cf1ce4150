/*
 * Declares one lazily built StringResource per text key, each as an extension property on
 * Res.string, so a call site names a property and gets back an object the resource library can
 * resolve later. Each object carries an id, a key and a set holding one ResourceItem. That item
 * points at the same strings.commonMain.cvr file and gives, as offset and size, where that
 * string's bytes lie in it. No property reads another, so properties can be read in any order. The
 * byte slices all share one file and are laid out without overlap, so sizes and offsets must be
 * kept in step. The file-level opt-in lets every property here use the library API marked
 * InternalResourceApi without annotating each one.
 */
@file:OptIn(InternalResourceApi::class)

package dev.staticvar.nearleaf.appui.resources

import org.jetbrains.compose.resources.InternalResourceApi

/**
 * The value is built only on first read. lazy with no mode argument is synchronized, so concurrent
 * first reads still share one instance. The id is "string:" followed by the key, and the key
 * matches the property name; keep all three in step when renaming. The single item has an empty
 * qualifier set, so there is no locale or theme variant to pick, only this default. Bytes 0 to 9
 * of the file are not covered by any accessor in this file.
 */
internal val Res.string.about_build: org.jetbrains.compose.resources.StringResource by
    lazy {
      // Each item names one byte slice of the shared .cvr file: offset is the first byte and size
      // is the length. Here that means bytes 10 through 44. In file order, every slice starts two
      // bytes past the previous one's last byte (44 + 2 = 46 for the next). Together the slices
      // cover bytes 10 to 7319 with a one-byte gap between each. If a slice changes length, every
      // later offset in file order must shift by the same amount. For example, if about_build grew
      // to 40 bytes, about_one_note_body would move from 46 to 51.
      org.jetbrains.compose.resources.StringResource(
          id = "string:about_build",
          key = "about_build",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 10,
                      size = 35,
                  )
              ),
      )
    }

/**
 * Bytes 46 to 204. about_one_note_title starts at 206.
 */
internal val Res.string.about_one_note_body: org.jetbrains.compose.resources.StringResource by
    lazy {
      // Size is a count of bytes, so 46 + 159 - 1 = 204 is the last byte read. Byte 205 belongs to
      // no accessor, and the title slice begins one byte past it.
      org.jetbrains.compose.resources.StringResource(
          id = "string:about_one_note_body",
          key = "about_one_note_body",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 46,
                      size = 159,
                  )
              ),
      )
    }

/**
 * Bytes 206 to 273.
 */
internal val Res.string.about_one_note_title: org.jetbrains.compose.resources.StringResource by
    lazy {
      // Worked check: 206 + 68 = 274, the first byte outside this slice. Skipping the single
      // unused byte at 274 lands on 275, where about_privacy starts. Any edit to this size moves
      // every later offset, starting with about_privacy's.
      org.jetbrains.compose.resources.StringResource(
          id = "string:about_one_note_title",
          key = "about_one_note_title",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 206,
                      size = 68,
                  )
              ),
      )
    }

/**
 * Bytes 275 to 315.
 */
internal val Res.string.about_privacy: org.jetbrains.compose.resources.StringResource by
    lazy {
      // Offset 275 is about_one_note_title's last byte, 273, plus two. With size 41 the slice ends
      // at 275 + 41 - 1 = 315, which fixes about_private_body at 317.
      org.jetbrains.compose.resources.StringResource(
          id = "string:about_privacy",
          key = "about_privacy",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 275,
                      size = 41,
                  )
              ),
      )
    }

/**
 * Bytes 317 to 542, one of the longer slices at 226 bytes.
 */
internal val Res.string.about_private_body: org.jetbrains.compose.resources.StringResource by
    lazy {
      // Growing this string by 10 bytes would push about_private_title from 544 to 554,
      // about_roadmap from 600 to 610, and every later slice by the same 10. If only this size is
      // edited, those later accessors read the wrong bytes.
      org.jetbrains.compose.resources.StringResource(
          id = "string:about_private_body",
          key = "about_private_body",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 317,
                      size = 226,
                  )
              ),
      )
    }

/**
 * Bytes 544 to 598.
 */
internal val Res.string.about_private_title: org.jetbrains.compose.resources.StringResource by
    lazy {
      // The key and the part of the id after "string:" are the same text, about_private_title. A
      // size of 55 gives an end of 598, so the next slice, about_roadmap, must begin at 600.
      org.jetbrains.compose.resources.StringResource(
          id = "string:about_private_title",
          key = "about_private_title",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 544,
                      size = 55,
                  )
              ),
      )
    }

/**
 * Bytes 600 to 632. The next slice in the file is about_tagline_marked, not about_tagline.
 */
internal val Res.string.about_roadmap: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 600 + 33 - 1 = 632. The next slice in the file belongs to about_tagline_marked. A size
      // change here therefore shifts that accessor's offset first and about_tagline's second, even
      // though about_tagline is declared next.
      org.jetbrains.compose.resources.StringResource(
          id = "string:about_roadmap",
          key = "about_roadmap",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 600,
                      size = 33,
                  )
              ),
      )
    }

/**
 * Reads bytes 683 to 747, after about_tagline_marked's slice rather than before it. about_terms
 * follows at 749.
 */
internal val Res.string.about_tagline: org.jetbrains.compose.resources.StringResource by
    lazy {
      // Throughout this file, a key that is a prefix of other keys is stored after them, as
      // about_tagline is stored after about_tagline_marked. Offsets follow stored order: 634 + 48
      // = 682, and 682 + 1 = 683 gives this offset.
      org.jetbrains.compose.resources.StringResource(
          id = "string:about_tagline",
          key = "about_tagline",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 683,
                      size = 65,
                  )
              ),
      )
    }

/**
 * Declared after about_tagline, but its bytes come first in the file: 634 to 681, right after
 * about_roadmap ends at 632 and just before about_tagline at 683. Declaration order and file order
 * differ, so a property's offset can't be worked out from the property above it.
 */
internal val Res.string.about_tagline_marked: org.jetbrains.compose.resources.StringResource by
    lazy {
      // To work out an offset, sort the accessors by offset rather than by declaration. Here 632 +
      // 2 = 634 comes from about_roadmap. Then 634 + 48 - 1 = 681 is the end that about_tagline's
      // 683 depends on.
      org.jetbrains.compose.resources.StringResource(
          id = "string:about_tagline_marked",
          key = "about_tagline_marked",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 634,
                      size = 48,
                  )
              ),
      )
    }

/**
 * Bytes 749 to 791.
 */
internal val Res.string.about_terms: org.jetbrains.compose.resources.StringResource by
    lazy {
      // Offset 749 is about_tagline's last byte, 747, plus two. The next accessor, in both
      // declared and stored order, is about_version at 749 + 43 + 1 = 793.
      org.jetbrains.compose.resources.StringResource(
          id = "string:about_terms",
          key = "about_terms",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 749,
                      size = 43,
                  )
              ),
      )
    }

/**
 * Bytes 793 to 829.
 */
internal val Res.string.about_version: org.jetbrains.compose.resources.StringResource by
    lazy {
      // The qualifier set is empty here as everywhere, so this key has exactly one ResourceItem to
      // resolve to. A variant for some qualifier would need a second ResourceItem with its own
      // path, offset and size.
      org.jetbrains.compose.resources.StringResource(
          id = "string:about_version",
          key = "about_version",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 793,
                      size = 37,
                  )
              ),
      )
    }

/**
 * Bytes 831 to 863.
 */
internal val Res.string.about_website: org.jetbrains.compose.resources.StringResource by
    lazy {
      // With size 33 the slice spans 831 to 863. Then 863 + 2 = 865 is where account_checking
      // begins, which is also where the about_ keys end and the account_ keys start in the file.
      org.jetbrains.compose.resources.StringResource(
          id = "string:about_website",
          key = "about_website",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 831,
                      size = 33,
                  )
              ),
      )
    }

/**
 * Bytes 865 to 920. The next slice in the file is account_delete_link_note at 922.
 */
internal val Res.string.account_checking: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 865 + 56 - 1 = 920. The next offset, 922, belongs to account_delete_link_note. That key
      // has account_delete_link as a prefix, so it is stored first.
      org.jetbrains.compose.resources.StringResource(
          id = "string:account_checking",
          key = "account_checking",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 865,
                      size = 56,
                  )
              ),
      )
    }

/**
 * Bytes 1079 to 1125, placed after account_delete_link_note's slice. account_deleted follows at
 * 1127.
 */
internal val Res.string.account_delete_link: org.jetbrains.compose.resources.StringResource by
    lazy {
      // The offset comes from the note slice, not from account_checking: 922 + 156 = 1078, and one
      // gap byte gives 1079. If the note text changes length, this offset must change with it.
      org.jetbrains.compose.resources.StringResource(
          id = "string:account_delete_link",
          key = "account_delete_link",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 1079,
                      size = 47,
                  )
              ),
      )
    }

/**
 * In the file this slice (922 to 1077) sits before account_delete_link (1079 to 1125), the reverse
 * of the declaration order here.
 */
internal val Res.string.account_delete_link_note: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 156 bytes starting at 922 end at 1077. A size change of n here moves account_delete_link
      // to 1079 + n and account_deleted to 1127 + n, along with every later slice.
      org.jetbrains.compose.resources.StringResource(
          id = "string:account_delete_link_note",
          key = "account_delete_link_note",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 922,
                      size = 156,
                  )
              ),
      )
    }

/**
 * Bytes 1127 to 1245.
 */
internal val Res.string.account_deleted: org.jetbrains.compose.resources.StringResource by
    lazy {
      // Offset 1127 is 1125 + 2, taken from account_delete_link's end. With size 119 the last byte
      // is 1245, so account_device_limit_title_one must start at 1247.
      org.jetbrains.compose.resources.StringResource(
          id = "string:account_deleted",
          key = "account_deleted",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 1127,
                      size = 119,
                  )
              ),
      )
    }

/**
 * This and the _other entry below are two plain StringResource values, not a plural resource.
 * Nothing here picks between them by count, so the caller has to choose the suffix. This one reads
 * bytes 1247 to 1336.
 */
internal val Res.string.account_device_limit_title_one: org.jetbrains.compose.resources.StringResource by
    lazy {
      // Each suffixed entry has its own key, id and slice, so reading this one never touches bytes
      // 1338 onwards. 1247 + 90 - 1 = 1336 is its last byte.
      org.jetbrains.compose.resources.StringResource(
          id = "string:account_device_limit_title_one",
          key = "account_device_limit_title_one",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 1247,
                      size = 90,
                  )
              ),
      )
    }

/**
 * Bytes 1338 to 1429. This is the partner of the _one entry and gets no count-based selection of
 * its own.
 */
internal val Res.string.account_device_limit_title_other: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 1336 + 2 = 1338 gives the offset, and 1338 + 92 - 1 = 1429 the end. The two partners
      // differ in size, 90 against 92, so moving a text from one key to the other means moving its
      // offset and size together.
      org.jetbrains.compose.resources.StringResource(
          id = "string:account_device_limit_title_other",
          key = "account_device_limit_title_other",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 1338,
                      size = 92,
                  )
              ),
      )
    }

/**
 * Bytes 1431 to 1632.
 */
internal val Res.string.account_encrypted_body: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 202 bytes from 1431 reach 1632. account_encrypted_lead is stored right after this body at
      // 1634, since body sorts before lead in both declared and stored order.
      org.jetbrains.compose.resources.StringResource(
          id = "string:account_encrypted_body",
          key = "account_encrypted_body",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 1431,
                      size = 202,
                  )
              ),
      )
    }

/**
 * Bytes 1634 to 1691.
 */
internal val Res.string.account_encrypted_lead: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 1634 + 58 = 1692 is the first byte past the slice. The gap byte at 1692 leaves
      // account_ended to start at 1693.
      org.jetbrains.compose.resources.StringResource(
          id = "string:account_encrypted_lead",
          key = "account_encrypted_lead",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 1634,
                      size = 58,
                  )
              ),
      )
    }

/**
 * Bytes 1693 to 1797.
 */
internal val Res.string.account_ended: org.jetbrains.compose.resources.StringResource by
    lazy {
      // The range comes from 1693 + 105 - 1 = 1797. The lazy value is built once and then kept, so
      // a wrong offset here stays in use for every later read rather than being worked out again.
      org.jetbrains.compose.resources.StringResource(
          id = "string:account_ended",
          key = "account_ended",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 1693,
                      size = 105,
                  )
              ),
      )
    }

/**
 * Bytes 1799 to 1880.
 */
internal val Res.string.account_exists: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 1799 is 1797 + 2. A size of 82 ends the slice at 1880, which puts account_how_sync_works
      // at 1882.
      org.jetbrains.compose.resources.StringResource(
          id = "string:account_exists",
          key = "account_exists",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 1799,
                      size = 82,
                  )
              ),
      )
    }

/**
 * Bytes 1882 to 1931.
 */
internal val Res.string.account_how_sync_works: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 1882 + 50 - 1 = 1931. Between this end and account_invalid_email at 1933 sits the same
      // single unclaimed byte found between every pair of neighbouring slices.
      org.jetbrains.compose.resources.StringResource(
          id = "string:account_how_sync_works",
          key = "account_how_sync_works",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 1882,
                      size = 50,
                  )
              ),
      )
    }

/**
 * Bytes 1933 to 2045.
 */
internal val Res.string.account_invalid_email: org.jetbrains.compose.resources.StringResource by
    lazy {
      // The id, string:account_invalid_email, is the key with the fixed prefix. Renaming the
      // property without changing both strings leaves a name that no longer matches what it
      // resolves. End: 1933 + 113 - 1 = 2045.
      org.jetbrains.compose.resources.StringResource(
          id = "string:account_invalid_email",
          key = "account_invalid_email",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 1933,
                      size = 113,
                  )
              ),
      )
    }

/**
 * Bytes 2047 to 2201.
 */
internal val Res.string.account_not_removed: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 155 bytes from 2047 end at 2201. If this slice shrank to 150, account_not_saved would move
      // from 2203 to 2198, and every later offset would move down by 5.
      org.jetbrains.compose.resources.StringResource(
          id = "string:account_not_removed",
          key = "account_not_removed",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 2047,
                      size = 155,
                  )
              ),
      )
    }

/**
 * Bytes 2203 to 2315.
 */
internal val Res.string.account_not_saved: org.jetbrains.compose.resources.StringResource by
    lazy {
      // It has the same size as account_invalid_email, 113 bytes, but a different offset. Equal
      // sizes tell nothing about equal text. 2203 + 113 - 1 = 2315, so account_offline opens at
      // 2317.
      org.jetbrains.compose.resources.StringResource(
          id = "string:account_not_saved",
          key = "account_not_saved",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 2203,
                      size = 113,
                  )
              ),
      )
    }

/**
 * Bytes 2317 to 2423.
 */
internal val Res.string.account_offline: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 2317 + 107 - 1 = 2423. The next two slices, account_one_note_body and
      // account_one_note_lead, are stored in the same order they are declared.
      org.jetbrains.compose.resources.StringResource(
          id = "string:account_offline",
          key = "account_offline",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 2317,
                      size = 107,
                  )
              ),
      )
    }

/**
 * Bytes 2425 to 2689, the second largest slice here at 265 bytes.
 */
internal val Res.string.account_one_note_body: org.jetbrains.compose.resources.StringResource by
    lazy {
      // The slice begins at 2423 + 2 = 2425 and, at 265 bytes, stops at 2689. Any change in its
      // length moves every offset from 2691 upward by the same amount, up to delete_body's 6961.
      org.jetbrains.compose.resources.StringResource(
          id = "string:account_one_note_body",
          key = "account_one_note_body",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 2425,
                      size = 265,
                  )
              ),
      )
    }

/**
 * Bytes 2691 to 2755.
 */
internal val Res.string.account_one_note_lead: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 2691 + 65 = 2756 is one byte past the end. Adding the gap byte, 2756 + 1 = 2757 is
      // account_relay_error's offset.
      org.jetbrains.compose.resources.StringResource(
          id = "string:account_one_note_lead",
          key = "account_one_note_lead",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 2691,
                      size = 65,
                  )
              ),
      )
    }

/**
 * Bytes 2757 to 2867.
 */
internal val Res.string.account_relay_error: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 111 bytes from 2757 end at 2867. Then 2867 + 2 = 2869 places account_sign_in_instead. A
      // one-byte change here shifts that offset to 2868 or 2870.
      org.jetbrains.compose.resources.StringResource(
          id = "string:account_relay_error",
          key = "account_relay_error",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 2757,
                      size = 111,
                  )
              ),
      )
    }

/**
 * Bytes 2869 to 2919.
 */
internal val Res.string.account_sign_in_instead: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 2869 + 51 - 1 = 2919. account_sign_out starts two bytes later at 2921, the spacing used
      // between all neighbouring slices here.
      org.jetbrains.compose.resources.StringResource(
          id = "string:account_sign_in_instead",
          key = "account_sign_in_instead",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 2869,
                      size = 51,
                  )
              ),
      )
    }

/**
 * Bytes 2921 to 2976.
 */
internal val Res.string.account_sign_out: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 2921 + 56 - 1 = 2976. Then 2976 + 2 = 2978 begins the three account_sync_off_ slices,
      // which are stored in the order all, both, one, the same as their declaration.
      org.jetbrains.compose.resources.StringResource(
          id = "string:account_sign_out",
          key = "account_sign_out",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 2921,
                      size = 56,
                  )
              ),
      )
    }

/**
 * Bytes 2978 to 3161. Despite the names, _all, _both and _one are separate plain strings.
 */
internal val Res.string.account_sync_off_all: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 184 bytes from 2978 end at 3161. The three sync-off slices together run from 2978 to 3504.
      // A change in any of them moves account_too_many_tries_minutes_one, stored next at 3506.
      org.jetbrains.compose.resources.StringResource(
          id = "string:account_sync_off_all",
          key = "account_sync_off_all",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 2978,
                      size = 184,
                  )
              ),
      )
    }

/**
 * Bytes 3163 to 3335.
 */
internal val Res.string.account_sync_off_both: org.jetbrains.compose.resources.StringResource by
    lazy {
      // Offset 3163 = 3161 + 2, and the end is 3163 + 173 - 1 = 3335. If this size were 170
      // instead of 173, account_sync_off_one would start at 3334 rather than 3337.
      org.jetbrains.compose.resources.StringResource(
          id = "string:account_sync_off_both",
          key = "account_sync_off_both",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 3163,
                      size = 173,
                  )
              ),
      )
    }

/**
 * Bytes 3337 to 3504. The next slice in the file is account_too_many_tries_minutes_one.
 */
internal val Res.string.account_sync_off_one: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 3337 + 168 - 1 = 3504. The file then goes on to the minutes_ entries, so an edit here
      // shifts account_too_many_tries_minutes_one first. account_too_many_tries moves only after
      // both minutes entries.
      org.jetbrains.compose.resources.StringResource(
          id = "string:account_sync_off_one",
          key = "account_sync_off_one",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 3337,
                      size = 168,
                  )
              ),
      )
    }

/**
 * Declared before its _minutes_ entries, but its bytes (3714 to 3807) come after both of them in
 * the file.
 */
internal val Res.string.account_too_many_tries: org.jetbrains.compose.resources.StringResource by
    lazy {
      // The offset follows from the minutes_other slice: 3609 + 104 = 3713, and the gap byte gives
      // 3714. Counting on from the sync_off entries in declared order would instead give 3506,
      // which belongs to minutes_one.
      org.jetbrains.compose.resources.StringResource(
          id = "string:account_too_many_tries",
          key = "account_too_many_tries",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 3714,
                      size = 94,
                  )
              ),
      )
    }

/**
 * A plain string paired with _other below, so the caller chooses by count. It reads bytes 3506 to
 * 3607, directly after account_sync_off_one ends at 3504.
 */
internal val Res.string.account_too_many_tries_minutes_one: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 3506 + 102 - 1 = 3607, so the _other partner starts at 3609. Both minutes keys have
      // account_too_many_tries as a prefix and are stored before it, as with about_tagline_marked.
      org.jetbrains.compose.resources.StringResource(
          id = "string:account_too_many_tries_minutes_one",
          key = "account_too_many_tries_minutes_one",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 3506,
                      size = 102,
                  )
              ),
      )
    }

/**
 * Bytes 3609 to 3712. account_too_many_tries follows at 3714.
 */
internal val Res.string.account_too_many_tries_minutes_other: org.jetbrains.compose.resources.StringResource by
    lazy {
      // It is two bytes longer than its _one partner, 104 against 102. 3609 + 104 - 1 = 3712 is
      // the last byte read, and a change here moves account_too_many_tries directly.
      org.jetbrains.compose.resources.StringResource(
          id = "string:account_too_many_tries_minutes_other",
          key = "account_too_many_tries_minutes_other",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 3609,
                      size = 104,
                  )
              ),
      )
    }

/**
 * Bytes 3809 to 3864.
 */
internal val Res.string.account_turn_on_sync: org.jetbrains.compose.resources.StringResource by
    lazy {
      // Offset 3809 is 3807 + 2, from account_too_many_tries, not from the minutes entry declared
      // just above. At 56 bytes the slice ends at 3864.
      org.jetbrains.compose.resources.StringResource(
          id = "string:account_turn_on_sync",
          key = "account_turn_on_sync",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 3809,
                      size = 56,
                  )
              ),
      )
    }

/**
 * Bytes 3866 to 3987.
 */
internal val Res.string.account_wrong_code: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 3866 + 122 - 1 = 3987, and account_wrong_password follows at 3989. Once built, the
      // StringResource holds these numbers fixed. If the .cvr file changes but they do not, the
      // read covers other bytes.
      org.jetbrains.compose.resources.StringResource(
          id = "string:account_wrong_code",
          key = "account_wrong_code",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 3866,
                      size = 122,
                  )
              ),
      )
    }

/**
 * Bytes 3989 to 4094. The next slice in the file is appearance_color_apricot.
 */
internal val Res.string.account_wrong_password: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 3989 + 106 - 1 = 4094 ends the account_ keys. Next in the file is appearance_color_apricot
      // at 4096, since appearance_color is a prefix of the colour keys and is stored after them.
      org.jetbrains.compose.resources.StringResource(
          id = "string:account_wrong_password",
          key = "account_wrong_password",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 3989,
                      size = 106,
                  )
              ),
      )
    }

/**
 * Declared first in the colour group, but it reads bytes 4432 to 4463, after every
 * appearance_color_ slice from 4096 to 4430.
 */
internal val Res.string.appearance_color: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 4432 is 4430 + 2, the end of appearance_color_wallpaper plus the gap. Its 32 bytes end at
      // 4463, and appearance_larger_text continues at 4465.
      org.jetbrains.compose.resources.StringResource(
          id = "string:appearance_color",
          key = "appearance_color",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 4432,
                      size = 32,
                  )
              ),
      )
    }

/**
 * First of the colour slices in the file: bytes 4096 to 4139, one byte after
 * account_wrong_password ends at 4094.
 */
internal val Res.string.appearance_color_apricot: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 4096 + 44 - 1 = 4139. A size change here passes through blush, leaf, lilac, needs_pro,
      // pebble, sky and wallpaper before it reaches appearance_color.
      org.jetbrains.compose.resources.StringResource(
          id = "string:appearance_color_apricot",
          key = "appearance_color_apricot",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 4096,
                      size = 44,
                  )
              ),
      )
    }

/**
 * Bytes 4141 to 4178.
 */
internal val Res.string.appearance_color_blush: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 4141 = 4139 + 2. At 38 bytes the slice ends at 4178, which puts appearance_color_leaf at
      // 4180.
      org.jetbrains.compose.resources.StringResource(
          id = "string:appearance_color_blush",
          key = "appearance_color_blush",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 4141,
                      size = 38,
                  )
              ),
      )
    }

/**
 * Bytes 4180 to 4216.
 */
internal val Res.string.appearance_color_leaf: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 4180 + 37 - 1 = 4216. Blush and lilac are 38 bytes and this is 37, so each colour name
      // needs its own size. None can be copied from a neighbour.
      org.jetbrains.compose.resources.StringResource(
          id = "string:appearance_color_leaf",
          key = "appearance_color_leaf",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 4180,
                      size = 37,
                  )
              ),
      )
    }

/**
 * Bytes 4218 to 4255.
 */
internal val Res.string.appearance_color_lilac: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 4218 + 38 = 4256, and the gap byte moves the next start to 4257, where
      // appearance_color_needs_pro is read.
      org.jetbrains.compose.resources.StringResource(
          id = "string:appearance_color_lilac",
          key = "appearance_color_lilac",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 4218,
                      size = 38,
                  )
              ),
      )
    }

/**
 * Bytes 4257 to 4310. It sits between lilac and pebble, in the same run as the colour names.
 */
internal val Res.string.appearance_color_needs_pro: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 54 bytes from 4257 end at 4310. Its key starts with appearance_color_, so it is stored
      // among the colour slices rather than next to appearance_needs_pro at 4658.
      org.jetbrains.compose.resources.StringResource(
          id = "string:appearance_color_needs_pro",
          key = "appearance_color_needs_pro",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 4257,
                      size = 54,
                  )
              ),
      )
    }

/**
 * Bytes 4312 to 4350.
 */
internal val Res.string.appearance_color_pebble: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 4310 + 2 = 4312. At 39 bytes the slice ends at 4350, and appearance_color_sky takes over
      // at 4352.
      org.jetbrains.compose.resources.StringResource(
          id = "string:appearance_color_pebble",
          key = "appearance_color_pebble",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 4312,
                      size = 39,
                  )
              ),
      )
    }

/**
 * Bytes 4352 to 4383.
 */
internal val Res.string.appearance_color_sky: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 4352 + 32 - 1 = 4383. At 32 bytes it matches appearance_color's size, but the two read
      // different ranges, starting at 4352 and at 4432.
      org.jetbrains.compose.resources.StringResource(
          id = "string:appearance_color_sky",
          key = "appearance_color_sky",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 4352,
                      size = 32,
                  )
              ),
      )
    }

/**
 * Bytes 4385 to 4430. appearance_color follows at 4432.
 */
internal val Res.string.appearance_color_wallpaper: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 4385 + 46 - 1 = 4430 ends the run of colour names. Changing this size by n moves
      // appearance_color to 4432 + n and everything stored after it by n.
      org.jetbrains.compose.resources.StringResource(
          id = "string:appearance_color_wallpaper",
          key = "appearance_color_wallpaper",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 4385,
                      size = 46,
                  )
              ),
      )
    }

/**
 * Bytes 4465 to 4510. The next slice in the file is appearance_mode_dark.
 */
internal val Res.string.appearance_larger_text: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 4465 = 4463 + 2, after appearance_color. 46 bytes end at 4510. The next start, 4512,
      // belongs to appearance_mode_dark, because appearance_mode is stored after its own suffixed
      // keys.
      org.jetbrains.compose.resources.StringResource(
          id = "string:appearance_larger_text",
          key = "appearance_larger_text",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 4465,
                      size = 46,
                  )
              ),
      )
    }

/**
 * Reads bytes 4626 to 4656, after the dark, light and system slices (4512 to 4624) even though it
 * is declared before them.
 */
internal val Res.string.appearance_mode: org.jetbrains.compose.resources.StringResource by
    lazy {
      // The offset comes from appearance_mode_system: 4587 + 38 = 4625, plus one gap byte gives
      // 4626. Its 31 bytes end at 4656, leaving appearance_needs_pro at 4658.
      org.jetbrains.compose.resources.StringResource(
          id = "string:appearance_mode",
          key = "appearance_mode",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 4626,
                      size = 31,
                  )
              ),
      )
    }

/**
 * Bytes 4512 to 4547.
 */
internal val Res.string.appearance_mode_dark: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 4512 + 36 - 1 = 4547. Dark, light and system are stored in the same order they are
      // declared, so only appearance_mode breaks the run.
      org.jetbrains.compose.resources.StringResource(
          id = "string:appearance_mode_dark",
          key = "appearance_mode_dark",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 4512,
                      size = 36,
                  )
              ),
      )
    }

/**
 * Bytes 4549 to 4585.
 */
internal val Res.string.appearance_mode_light: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 4549 = 4547 + 2. The slice ends at 4549 + 37 - 1 = 4585, which puts appearance_mode_system
      // at 4587.
      org.jetbrains.compose.resources.StringResource(
          id = "string:appearance_mode_light",
          key = "appearance_mode_light",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 4549,
                      size = 37,
                  )
              ),
      )
    }

/**
 * Bytes 4587 to 4624. appearance_mode follows at 4626.
 */
internal val Res.string.appearance_mode_system: org.jetbrains.compose.resources.StringResource by
    lazy {
      // Its start, 4587, is 4585 + 2. A change in this size moves appearance_mode, and through it
      // appearance_needs_pro, by the same number of bytes.
      org.jetbrains.compose.resources.StringResource(
          id = "string:appearance_mode_system",
          key = "appearance_mode_system",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 4587,
                      size = 38,
                  )
              ),
      )
    }

/**
 * Bytes 4658 to 4697.
 */
internal val Res.string.appearance_needs_pro: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 4658 + 40 - 1 = 4697. From here through appearance_spread_description, the declared order
      // and the stored order agree, so each offset follows from the property just above.
      org.jetbrains.compose.resources.StringResource(
          id = "string:appearance_needs_pro",
          key = "appearance_needs_pro",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 4658,
                      size = 40,
                  )
              ),
      )
    }

/**
 * Bytes 4699 to 4831.
 */
internal val Res.string.appearance_not_synced: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 133 bytes from 4699 end at 4831. appearance_note_description follows at 4833, and a change
      // of n here moves it to 4833 + n.
      org.jetbrains.compose.resources.StringResource(
          id = "string:appearance_not_synced",
          key = "appearance_not_synced",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 4699,
                      size = 133,
                  )
              ),
      )
    }

/**
 * Bytes 4833 to 4919.
 */
internal val Res.string.appearance_note_description: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 4833 + 87 - 1 = 4919. Then 4919 + 2 = 4921 starts appearance_pro_offer.
      org.jetbrains.compose.resources.StringResource(
          id = "string:appearance_note_description",
          key = "appearance_note_description",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 4833,
                      size = 87,
                  )
              ),
      )
    }

/**
 * Bytes 4921 to 5016.
 */
internal val Res.string.appearance_pro_offer: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 96 bytes from 4921 end at 5016. If this grew by 4, appearance_pro_tag would start at 5022
      // and appearance_save_failed at 5053.
      org.jetbrains.compose.resources.StringResource(
          id = "string:appearance_pro_offer",
          key = "appearance_pro_offer",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 4921,
                      size = 96,
                  )
              ),
      )
    }

/**
 * Bytes 5018 to 5047.
 */
internal val Res.string.appearance_pro_tag: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 5018 + 30 - 1 = 5047. Even for a short label the size is fixed by the stored bytes.
      // Shortening the text means changing this number and every later offset.
      org.jetbrains.compose.resources.StringResource(
          id = "string:appearance_pro_tag",
          key = "appearance_pro_tag",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 5018,
                      size = 30,
                  )
              ),
      )
    }

/**
 * Bytes 5049 to 5130.
 */
internal val Res.string.appearance_save_failed: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 5049 = 5047 + 2. 82 bytes end at 5130, which puts appearance_see_pro at 5132.
      org.jetbrains.compose.resources.StringResource(
          id = "string:appearance_save_failed",
          key = "appearance_save_failed",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 5049,
                      size = 82,
                  )
              ),
      )
    }

/**
 * Bytes 5132 to 5181.
 */
internal val Res.string.appearance_see_pro: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 5132 + 50 - 1 = 5181. The size_ entries begin right after at 5183, in the order
      // extra_large, extra_small, large, medium, small.
      org.jetbrains.compose.resources.StringResource(
          id = "string:appearance_see_pro",
          key = "appearance_see_pro",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 5132,
                      size = 50,
                  )
              ),
      )
    }

/**
 * Bytes 5183 to 5233.
 */
internal val Res.string.appearance_size_extra_large: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 51 bytes from 5183 end at 5233. It is stored before extra_small, as declared. The two have
      // the same size but separate, consecutive ranges.
      org.jetbrains.compose.resources.StringResource(
          id = "string:appearance_size_extra_large",
          key = "appearance_size_extra_large",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 5183,
                      size = 51,
                  )
              ),
      )
    }

/**
 * Bytes 5235 to 5285.
 */
internal val Res.string.appearance_size_extra_small: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 5235 = 5233 + 2, and 5235 + 51 - 1 = 5285. appearance_size_large starts at 5287.
      org.jetbrains.compose.resources.StringResource(
          id = "string:appearance_size_extra_small",
          key = "appearance_size_extra_small",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 5235,
                      size = 51,
                  )
              ),
      )
    }

/**
 * Bytes 5287 to 5323.
 */
internal val Res.string.appearance_size_large: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 5287 + 37 - 1 = 5323. A one-byte change here moves medium to 5326 or 5324, and every later
      // offset the same way.
      org.jetbrains.compose.resources.StringResource(
          id = "string:appearance_size_large",
          key = "appearance_size_large",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 5287,
                      size = 37,
                  )
              ),
      )
    }

/**
 * Bytes 5325 to 5362.
 */
internal val Res.string.appearance_size_medium: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 5325 + 38 = 5363 is one byte past the end. With the gap byte, the next slice,
      // appearance_size_small, opens at 5364.
      org.jetbrains.compose.resources.StringResource(
          id = "string:appearance_size_medium",
          key = "appearance_size_medium",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 5325,
                      size = 38,
                  )
              ),
      )
    }

/**
 * Bytes 5364 to 5400.
 */
internal val Res.string.appearance_size_small: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 5364 + 37 - 1 = 5400. appearance_smaller_text follows at 5402, with nothing stored between
      // the size names and it.
      org.jetbrains.compose.resources.StringResource(
          id = "string:appearance_size_small",
          key = "appearance_size_small",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 5364,
                      size = 37,
                  )
              ),
      )
    }

/**
 * Bytes 5402 to 5448.
 */
internal val Res.string.appearance_smaller_text: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 47 bytes from 5402 end at 5448, one byte longer than appearance_larger_text's 46.
      // appearance_spread_description starts at 5450.
      org.jetbrains.compose.resources.StringResource(
          id = "string:appearance_smaller_text",
          key = "appearance_smaller_text",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 5402,
                      size = 47,
                  )
              ),
      )
    }

/**
 * Bytes 5450 to 5562. The next slice in the file is appearance_style_dots.
 */
internal val Res.string.appearance_spread_description: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 5450 + 113 - 1 = 5562. After this, the file stores appearance_style_dots, lines and plain
      // before appearance_style, the same prefix pattern as the mode keys.
      org.jetbrains.compose.resources.StringResource(
          id = "string:appearance_spread_description",
          key = "appearance_spread_description",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 5450,
                      size = 113,
                  )
              ),
      )
    }

/**
 * Bytes 5680 to 5711, after the dots, lines and plain slices (5564 to 5678) that are declared
 * below it.
 */
internal val Res.string.appearance_style: org.jetbrains.compose.resources.StringResource by
    lazy {
      // The offset comes from appearance_style_plain: 5641 + 38 + 1 = 5680. 32 bytes end at 5711,
      // and appearance_text_size_description, not appearance_text_size, follows at 5713.
      org.jetbrains.compose.resources.StringResource(
          id = "string:appearance_style",
          key = "appearance_style",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 5680,
                      size = 32,
                  )
              ),
      )
    }

/**
 * Bytes 5564 to 5600.
 */
internal val Res.string.appearance_style_dots: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 5564 = 5562 + 2, from appearance_spread_description. Its 37 bytes end at 5600, which puts
      // appearance_style_lines at 5602.
      org.jetbrains.compose.resources.StringResource(
          id = "string:appearance_style_dots",
          key = "appearance_style_dots",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 5564,
                      size = 37,
                  )
              ),
      )
    }

/**
 * Bytes 5602 to 5639.
 */
internal val Res.string.appearance_style_lines: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 5602 + 38 - 1 = 5639. A change here moves appearance_style_plain and then appearance_style
      // by the same amount.
      org.jetbrains.compose.resources.StringResource(
          id = "string:appearance_style_lines",
          key = "appearance_style_lines",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 5602,
                      size = 38,
                  )
              ),
      )
    }

/**
 * Bytes 5641 to 5678. appearance_style follows at 5680.
 */
internal val Res.string.appearance_style_plain: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 5641 = 5639 + 2. With size 38 it ends at 5678, and appearance_style's 5680 depends on that
      // end.
      org.jetbrains.compose.resources.StringResource(
          id = "string:appearance_style_plain",
          key = "appearance_style_plain",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 5641,
                      size = 38,
                  )
              ),
      )
    }

/**
 * Bytes 5774 to 5813, after appearance_text_size_description (5713 to 5772) in the file.
 */
internal val Res.string.appearance_text_size: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 5772 + 2 = 5774, from the description slice. 40 bytes end at 5813. After that,
      // card_brand_pro, not card_brand, is stored at 5815.
      org.jetbrains.compose.resources.StringResource(
          id = "string:appearance_text_size",
          key = "appearance_text_size",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 5774,
                      size = 40,
                  )
              ),
      )
    }

/**
 * Declared after appearance_text_size, but stored before it: bytes 5713 to 5772.
 */
internal val Res.string.appearance_text_size_description: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 5713 + 60 - 1 = 5772. It sits between appearance_style, ending at 5711, and
      // appearance_text_size, starting at 5774, so its size fixes the latter's offset.
      org.jetbrains.compose.resources.StringResource(
          id = "string:appearance_text_size_description",
          key = "appearance_text_size_description",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 5713,
                      size = 60,
                  )
              ),
      )
    }

/**
 * Bytes 5854 to 5883, after card_brand_pro's slice. card_checking follows at 5885.
 */
internal val Res.string.card_brand: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 5815 + 38 = 5853, and the gap gives 5854. Its 30 bytes end at 5883, and card_checking's
      // 5885 depends on that end.
      org.jetbrains.compose.resources.StringResource(
          id = "string:card_brand",
          key = "card_brand",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 5854,
                      size = 30,
                  )
              ),
      )
    }

/**
 * Stored before card_brand: bytes 5815 to 5852, right after appearance_text_size ends at 5813.
 */
internal val Res.string.card_brand_pro: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 38 bytes from 5815 end at 5852. A size change here moves card_brand first and then
      // card_checking, even though card_checking is declared right after this property.
      org.jetbrains.compose.resources.StringResource(
          id = "string:card_brand_pro",
          key = "card_brand_pro",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 5815,
                      size = 38,
                  )
              ),
      )
    }

/**
 * Bytes 5885 to 5937.
 */
internal val Res.string.card_checking: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 5885 + 53 - 1 = 5937. From here to card_sync_off, declared and stored order are the same.
      org.jetbrains.compose.resources.StringResource(
          id = "string:card_checking",
          key = "card_checking",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 5885,
                      size = 53,
                  )
              ),
      )
    }

/**
 * Bytes 5939 to 5967.
 */
internal val Res.string.card_ends: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 5939 = 5937 + 2. At 29 bytes the slice ends at 5967, and card_not_signed_in begins at
      // 5969.
      org.jetbrains.compose.resources.StringResource(
          id = "string:card_ends",
          key = "card_ends",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 5939,
                      size = 29,
                  )
              ),
      )
    }

/**
 * Bytes 5969 to 6014.
 */
internal val Res.string.card_not_signed_in: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 5969 + 46 - 1 = 6014. The card_plan_ entries follow from 6016, in the order free, monthly,
      // yearly.
      org.jetbrains.compose.resources.StringResource(
          id = "string:card_not_signed_in",
          key = "card_not_signed_in",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 5969,
                      size = 46,
                  )
              ),
      )
    }

/**
 * Bytes 6016 to 6045.
 */
internal val Res.string.card_plan_free: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 30 bytes from 6016 end at 6045. Then 6045 + 2 = 6047 is card_plan_monthly.
      org.jetbrains.compose.resources.StringResource(
          id = "string:card_plan_free",
          key = "card_plan_free",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 6016,
                      size = 30,
                  )
              ),
      )
    }

/**
 * Bytes 6047 to 6083.
 */
internal val Res.string.card_plan_monthly: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 6047 + 37 - 1 = 6083. It is five bytes longer than card_plan_yearly's 32, so the two
      // cannot share a size.
      org.jetbrains.compose.resources.StringResource(
          id = "string:card_plan_monthly",
          key = "card_plan_monthly",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 6047,
                      size = 37,
                  )
              ),
      )
    }

/**
 * Bytes 6085 to 6116.
 */
internal val Res.string.card_plan_yearly: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 6085 = 6083 + 2, and 6085 + 32 - 1 = 6116. card_renews starts at 6118.
      org.jetbrains.compose.resources.StringResource(
          id = "string:card_plan_yearly",
          key = "card_plan_yearly",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 6085,
                      size = 32,
                  )
              ),
      )
    }

/**
 * Bytes 6118 to 6152.
 */
internal val Res.string.card_renews: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 35 bytes from 6118 end at 6152, which places card_sync_off at 6154.
      org.jetbrains.compose.resources.StringResource(
          id = "string:card_renews",
          key = "card_renews",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 6118,
                      size = 35,
                  )
              ),
      )
    }

/**
 * Bytes 6154 to 6190. The next slice in the file is code_checking_code.
 */
internal val Res.string.card_sync_off: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 6154 + 37 - 1 = 6190 ends the card_ keys. Because code_checking is a prefix of
      // code_checking_code, the longer key is stored next.
      org.jetbrains.compose.resources.StringResource(
          id = "string:card_sync_off",
          key = "card_sync_off",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 6154,
                      size = 37,
                  )
              ),
      )
    }

/**
 * Bytes 6247 to 6283, after code_checking_code's slice even though it is declared first.
 */
internal val Res.string.code_checking: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 6192 + 54 = 6246, and the gap gives 6247. Its 37 bytes end at 6283, and
      // code_create_account follows at 6285.
      org.jetbrains.compose.resources.StringResource(
          id = "string:code_checking",
          key = "code_checking",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 6247,
                      size = 37,
                  )
              ),
      )
    }

/**
 * Stored before code_checking: bytes 6192 to 6245, one byte after card_sync_off ends at 6190.
 */
internal val Res.string.code_checking_code: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 54 bytes from 6192 end at 6245. Changing this by n moves code_checking to 6247 + n and
      // code_create_account to 6285 + n.
      org.jetbrains.compose.resources.StringResource(
          id = "string:code_checking_code",
          key = "code_checking_code",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 6192,
                      size = 54,
                  )
              ),
      )
    }

/**
 * Bytes 6285 to 6331.
 */
internal val Res.string.code_create_account: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 6285 = 6283 + 2. 47 bytes end at 6331, with code_enter at 6333. From here to the last
      // accessor, stored order matches declared order.
      org.jetbrains.compose.resources.StringResource(
          id = "string:code_create_account",
          key = "code_create_account",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 6285,
                      size = 47,
                  )
              ),
      )
    }

/**
 * Bytes 6333 to 6370.
 */
internal val Res.string.code_enter: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 6333 + 38 - 1 = 6370, so code_field starts at 6372. A change here moves every offset from
      // code_field to delete_body.
      org.jetbrains.compose.resources.StringResource(
          id = "string:code_enter",
          key = "code_enter",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 6333,
                      size = 38,
                  )
              ),
      )
    }

/**
 * Bytes 6372 to 6397. At 26 bytes this is the smallest slice here.
 */
internal val Res.string.code_field: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 6372 + 26 = 6398 is one byte past the end. The gap byte at 6398 leaves code_lede to start
      // at 6399.
      org.jetbrains.compose.resources.StringResource(
          id = "string:code_field",
          key = "code_field",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 6372,
                      size = 26,
                  )
              ),
      )
    }

/**
 * Bytes 6399 to 6523.
 */
internal val Res.string.code_lede: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 125 bytes from 6399 end at 6523. code_reset_lede, two bytes shorter at 123, follows at
      // 6525.
      org.jetbrains.compose.resources.StringResource(
          id = "string:code_lede",
          key = "code_lede",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 6399,
                      size = 125,
                  )
              ),
      )
    }

/**
 * Bytes 6525 to 6647.
 */
internal val Res.string.code_reset_lede: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 6525 + 123 - 1 = 6647. A change of n here shifts code_save_password to 6649 + n, and every
      // slice after it by n.
      org.jetbrains.compose.resources.StringResource(
          id = "string:code_reset_lede",
          key = "code_reset_lede",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 6525,
                      size = 123,
                  )
              ),
      )
    }

/**
 * Bytes 6649 to 6694.
 */
internal val Res.string.code_save_password: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 6649 = 6647 + 2. 46 bytes end at 6694, which puts code_send_new at 6696.
      org.jetbrains.compose.resources.StringResource(
          id = "string:code_save_password",
          key = "code_save_password",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 6649,
                      size = 46,
                  )
              ),
      )
    }

/**
 * Bytes 6696 to 6736.
 */
internal val Res.string.code_send_new: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 6696 + 41 - 1 = 6736, and code_sent_again follows at 6738. The keys code_send_new and
      // code_sent_again differ by one letter, so each property's id and key must carry its own
      // spelling.
      org.jetbrains.compose.resources.StringResource(
          id = "string:code_send_new",
          key = "code_send_new",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 6696,
                      size = 41,
                  )
              ),
      )
    }

/**
 * Bytes 6738 to 6788.
 */
internal val Res.string.code_sent_again: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 51 bytes from 6738 end at 6788. code_title starts at 6790.
      org.jetbrains.compose.resources.StringResource(
          id = "string:code_sent_again",
          key = "code_sent_again",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 6738,
                      size = 51,
                  )
              ),
      )
    }

/**
 * Bytes 6790 to 6831.
 */
internal val Res.string.code_title: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 6790 + 42 - 1 = 6831, and 6831 + 2 = 6833 is code_use_another_email.
      org.jetbrains.compose.resources.StringResource(
          id = "string:code_title",
          key = "code_title",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 6790,
                      size = 42,
                  )
              ),
      )
    }

/**
 * Bytes 6833 to 6890.
 */
internal val Res.string.code_use_another_email: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 58 bytes from 6833 end at 6890, the end of the code_ keys. The date_ entries follow at
      // 6892.
      org.jetbrains.compose.resources.StringResource(
          id = "string:code_use_another_email",
          key = "code_use_another_email",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 6833,
                      size = 58,
                  )
              ),
      )
    }

/**
 * Bytes 6892 to 6929.
 */
internal val Res.string.date_day_month: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 6892 + 38 - 1 = 6929. date_full follows at 6931. A change here moves date_full and
      // delete_body by the same amount.
      org.jetbrains.compose.resources.StringResource(
          id = "string:date_day_month",
          key = "date_day_month",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 6892,
                      size = 38,
                  )
              ),
      )
    }

/**
 * Bytes 6931 to 6959. delete_body follows at 6961.
 */
internal val Res.string.date_full: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 29 bytes from 6931 end at 6959. Neither date key is a prefix of the other, so declared and
      // stored order agree here.
      org.jetbrains.compose.resources.StringResource(
          id = "string:date_full",
          key = "date_full",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 6931,
                      size = 29,
                  )
              ),
      )
    }

/**
 * This is the largest slice here at 359 bytes. Its range, 6961 to 7319, is the highest of any
 * accessor in this file.
 */
internal val Res.string.delete_body: org.jetbrains.compose.resources.StringResource by
    lazy {
      // 6961 + 359 - 1 = 7319, the last byte any accessor here reads. Nothing is stored after it,
      // so its size can change without moving any other offset in this file.
      org.jetbrains.compose.resources.StringResource(
          id = "string:delete_body",
          key = "delete_body",
          items =
              setOf(
                  org.jetbrains.compose.resources.ResourceItem(
                      qualifiers = setOf(),
                      path =
                          "composeResources/dev.staticvar.nearleaf.appui.resources/values/strings.commonMain.cvr",
                      offset = 6961,
                      size = 359,
                  )
              ),
      )
    }
