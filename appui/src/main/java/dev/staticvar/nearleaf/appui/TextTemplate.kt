package dev.staticvar.nearleaf.appui

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString

// Printf-style placeholders as XML resource strings declare them — "%1\$s", "%2\$d" — filled
// by position in the template, into a list of any components: strings for plain text, styled
// runs for annotated text.
private val MARK = Regex("%(\\d+)\\$[sd]")

internal fun <T> fillTemplate(
  template: String,
  args: List<T>,
  text: (String) -> T,
): List<T> {
  val parts = mutableListOf<T>()
  var at = 0
  for (mark in MARK.findAll(template)) {
    // Adjacent marks leave no text between them, so no empty run is added.
    if (mark.range.first > at) parts.add(text(template.substring(at, mark.range.first)))
    // Placeholder numbers are 1-based: "%2$d" takes args[1]. A number may repeat; 0 or one above
    // args.size throws.
    parts.add(args[mark.groupValues[1].toInt() - 1])
    at = mark.range.last + 1
  }
  // Keeps the text after the last mark; an empty template yields an empty list.
  if (at < template.length) parts.add(text(template.substring(at)))
  return parts
}

// A string resource whose inserted pieces carry their own styling.
internal fun annotatedTemplate(
  template: String,
  vararg args: AnnotatedString,
): AnnotatedString =
  buildAnnotatedString {
    for (part in fillTemplate(template, args.asList()) { AnnotatedString(it) }) {
      append(part)
    }
  }
