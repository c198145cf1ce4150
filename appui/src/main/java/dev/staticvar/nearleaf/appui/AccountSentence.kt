/*
 * Turns the account state into a sentence and draws it with the device words as a tappable link.
 * accountSentence picks a string resource by state and device count; for signed-in users, words
 * feeds it and one linked span to fillTemplate, and the result is a list of Words. AccountSentence
 * then joins that list into one annotated string. A span with a link gets a clickable annotation
 * that passes its page to onPage, and a plain span is appended as is.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withLink

import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.devices_count_one
import dev.staticvar.nearleaf.appui.resources.devices_count_other
import dev.staticvar.nearleaf.appui.resources.sentence_devices
import dev.staticvar.nearleaf.appui.resources.sentence_each_device
import dev.staticvar.nearleaf.appui.resources.sentence_only_here
import dev.staticvar.nearleaf.appui.resources.sentence_signed_out
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.component.NearleafMarkedText

import org.jetbrains.compose.resources.stringResource

/**
 * The sentence about the account: which devices it covers, with the device words linking to
 * [AppPage.Devices], or a plain sentence when signed out.
 */
@Composable
internal fun accountSentence(
    state: AccountState,
    devices: Int?,
    here: String,
): List<Words> = when (state) {
    // While loading, the sentence is empty, so nothing is drawn until the state settles.
    AccountState.Loading -> emptyList()
    is AccountState.SignedIn -> if (devices == 1) words(
        stringResource(Res.string.sentence_only_here),
        Words(unbroken(here), link = AppPage.Devices),
    ) else {
        // With a known count, a plural resource is formatted with that count, for example 3 gives
        // countText(3, one, other) filled with 3; an unknown count (null) falls back to the
        // generic sentence_devices text.
        val other = devices?.let { stringResource(countText(it, Res.string.devices_count_one, Res.string.devices_count_other), it) }
            ?: stringResource(Res.string.sentence_devices)
        words(
            stringResource(Res.string.sentence_each_device),
            Words(unbroken(other), link = AppPage.Devices),
        )
    }
    else -> listOf(Words(stringResource(Res.string.sentence_signed_out)))
}

/**
 * Template text becomes unlinked Words, while the given link Words go to fillTemplate in their
 * order.
 */
@Suppress("SpreadOperator")
private fun words(
    template: String,
    vararg links: Words,
): List<Words> = fillTemplate(template, links.asList()) { Words(it) }

/** Keeps the words on one line by using non-breaking spaces. */
private fun unbroken(words: String): String = words.replace(' ', '\u00A0')

@Composable
fun AccountSentence(
    words: List<Words>,
    onPage: (AppPage) -> Unit,
) {
    val c = Nearleaf.colors
    // The remembered click lambdas read this delegate, so they always call the latest onPage
    // without rebuilding the text.
    val open by rememberUpdatedState(onPage)
    // The text is rebuilt only when the words or the accent color change.
    val text = remember(words, c.accent) {
        val linkStyles = TextLinkStyles(SpanStyle(color = c.accent, fontWeight = FontWeight.Bold))
        buildAnnotatedString {
            words.forEach { span ->
                span.link?.let { page ->
                    withLink(LinkAnnotation.Clickable(span.text, linkStyles) { open(page) }) {
                        append(span.text)
                    }
                } ?: append(span.text)
            }
        }
    }
    NearleafMarkedText(text, Nearleaf.fonts.sentence.copy(color = c.text))
}
