package dev.staticvar.nearleaf.appui

import dev.staticvar.nearleaf.account.AccountWire
import dev.staticvar.nearleaf.preferences.PreferenceStore
import dev.staticvar.nearleaf.usage.AppOpened
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlin.time.Clock
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * Tells the server the app was opened, once per UTC day.
 *
 * The count gates itself on the day: a repeat the same day is a no-op, and the day
 * is only stored once a send went through.
 */
class OpenCount(
  private val preferences: PreferenceStore,
  private val scope: CoroutineScope,
  private val io: CoroutineDispatcher,
  /** The UTC calendar day now, as YYYY-MM-DD. */
  private val today: () -> String = ::utcToday,
  /** The POST for [day] - true only on a success; [firstOfMonth] tells whether the day's
   * month differs from the last counted one. */
  private val send: suspend (day: String, firstOfMonth: Boolean) -> Boolean,
) {
  /** The write behind the latest open - the next one waits for it, so two opens never
   * read and store the counted day at the same time. */
  private var latest: Job? = null

  fun opened() {
    // The day is taken when the open happens, not when the queued write later runs.
    val day = today()
    val previous = latest
    latest = scope.launch(io) {
      // Waits for the previous write, so the stored day read next is up to date.
      previous?.join()
      val sent = preferences.read().countedDay
      if (sent == day) return@launch
      // take(7) keeps YYYY-MM, so no stored day or another month makes firstOfMonth true. The day
      // is stored only on success, so a failed send is retried on the next open.
      if (send(day, sent?.take(7) != day.take(7))) preferences.setCountedDay(day)
    }
  }
}

/** The UTC calendar day now, as YYYY-MM-DD. */
private fun utcToday(): String = Clock.System.now().toString().take(10)

/**
 * POSTs one app-open as JSON - true exactly when the server answered with a success
 * status, false otherwise.
 *
 * A failed request reports false, unless the coroutine itself was cancelled.
 */
internal suspend fun HttpClient.sendOpened(
  url: String,
  opened: AppOpened,
): Boolean = try {
  post(url) {
    contentType(ContentType.Application.Json)
    setBody(AccountWire.encode(AppOpened.serializer(), opened))
  }.status.isSuccess()
} catch (reason: Exception) {
  // Rethrows if this coroutine was cancelled, so cancellation is not reported as false.
  currentCoroutineContext().ensureActive()
  false
}
