package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.account_checking
import dev.staticvar.nearleaf.appui.resources.account_device_limit_title_one
import dev.staticvar.nearleaf.appui.resources.account_device_limit_title_other
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.component.NearleafSyncIndicatorStyle
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.stringResource

// The screens of the account page.
enum class AccountScreen { Loading, Account, Form, EmailCode, ResetCode, Reset, DeviceLimit, SignedIn, Created, PasswordChanged }

// Screens that show the result of an account change.
private val Results = setOf(AccountScreen.Created, AccountScreen.PasswordChanged)

// Maps the account state to the screen to show, taking the screen currently shown into account.
private fun AccountState.screen(shown: AccountScreen?): AccountScreen = when (this) {
  AccountState.Loading -> AccountScreen.Loading
  // Stay on the reset form while a reset is under way.
  AccountState.Working, is AccountState.SignedOut -> when (shown) {
    // A reset code step that falls back to a signed-out or working state returns to the reset
    // form, not the sign-in form.
    AccountScreen.Reset, AccountScreen.ResetCode -> AccountScreen.Reset
    else -> AccountScreen.Form
  }
  is AccountState.EmailCode -> if (reset) AccountScreen.ResetCode else AccountScreen.EmailCode
  is AccountState.DeviceLimit -> AccountScreen.DeviceLimit
  // A pending change result overrides the shown screen.
  is AccountState.SignedIn -> when {
    change == AccountChange.Created -> AccountScreen.Created
    change == AccountChange.PasswordChanged -> AccountScreen.PasswordChanged
    // Once shown, the confirmation stays until the delayed navigation runs.
    shown == AccountScreen.SignedIn -> AccountScreen.SignedIn
    // Coming from the sign-in form or the device limit page shows the signed-in confirmation.
    shown == AccountScreen.Form || shown == AccountScreen.DeviceLimit -> AccountScreen.SignedIn
    // A result screen that is already shown stays.
    shown != null && shown in Results -> shown
    else -> AccountScreen.Account
  }
}

// Account page: sign-in, reset and email code forms, change results and the account settings.
@Composable
fun AccountPage(
  sync: SyncController,
  note: DeviceNote,
  tab: MutableState<AccountTab>,
  after: AppPage,
  navigation: PageNavigation,
  drawingSync: NearleafSyncIndicatorStyle? = null,
) {
  // Opens the page to return to once the account flow is done.
  val done: () -> Unit = { navigation.open(after) }
  // A state handed back by the forms; null follows the controller's state.
  var held by remember { mutableStateOf<AccountState?>(null) }
  val current = held ?: sync.state
  // The screen last shown. It is restored only if it still fits the current state, and a result
  // screen only while its change is pending.
  val shownSaver = Saver<MutableState<AccountScreen?>, AccountScreen>(
    save = { it.value },
    restore = { saved ->
      val state = current
      val fitsState = state.screen(saved) == saved
      val validResult = saved !in Results || (state as? AccountState.SignedIn)?.change != null
      mutableStateOf(if (fitsState && validResult) saved else null)
    },
  )
  // Restore reads the state at restore time, so a saved screen that no longer matches it falls
  // back to null. With null, a signed-in state shows the settings page rather than the
  // confirmation.
  var shown by rememberSaveable(saver = shownSaver) { mutableStateOf<AccountScreen?>(null) }
  // The SideEffect writes this back into shown after composition, so the next mapping sees it.
  // Example: shown Form, then SignedIn, gives SignedIn. The next pass keeps SignedIn.
  val screen = current.screen(shown)
  // Remember the screen being shown.
  SideEffect { shown = screen }
  // Fields of the reset form; the sign-in form's reset link prefills the email.
  val emailState = rememberTextFieldState()
  // Unlike the email, the password uses remember and is not saved with instance state, so it is
  // empty after recreation.
  val passwordState = remember { TextFieldState() }
  val reset = ResetFields(emailState, passwordState)
  val links = SignInLinks(tab, after) { email ->
    reset.email.setTextAndPlaceCursorAtEnd(email)
    // This only takes effect while the state is Working or SignedOut; other states map past it.
    shown = AccountScreen.Reset
  }
  // Leave the page 1.2s after the signed-in confirmation appears.
  if (screen == AccountScreen.SignedIn) {
    // Keyed on Unit, so the delay does not restart while the confirmation stays. If the screen
    // changes within 1200 ms, the effect leaves composition and done() is not called.
    LaunchedEffect(Unit) { delay(1200); done() }
  }
  val finish: () -> Unit = { sync.dismiss(); done() }
  // Holds a state reported by the forms in place of the controller's.
  val onStateChange: (AccountState?) -> Unit = { held = it }
  Box(
    Modifier.fillMaxSize().background(Nearleaf.colors.background),
    contentAlignment = Alignment.TopStart,
  ) {
    // Each step carries the state it was mapped from, and the content draws from that state.
    ScreenChange(AccountStep(screen, current), { it.screen }) { step ->
      val email = (step.state as? AccountState.SignedIn)?.email
      when (step.screen) {
        AccountScreen.Form -> SignInForm(sync, step.state as? AccountState.SignedOut, links, navigation, onStateChange)
        AccountScreen.Reset -> ResetForm(sync, step.state as? AccountState.SignedOut, reset, note.text) {
          shown = AccountScreen.Form
        }
        AccountScreen.EmailCode, AccountScreen.ResetCode -> CodeStep(step.state, sync, tab, navigation, onStateChange)
        AccountScreen.Created -> AccountCreated(email, after, finish)
        AccountScreen.PasswordChanged -> PasswordChanged(email, after, finish)
        AccountScreen.SignedIn -> SignedInNow(email.orEmpty())
        else -> AccountSettings(step.state, sync, SyncStates(note.indicator, drawingSync), navigation)
      }
    }
  }
}

// Email code step for both sign-in and password reset. Dismissing it goes back to the sign-in tab.
@Composable
private fun CodeStep(
  state: AccountState,
  sync: SyncController,
  tab: MutableState<AccountTab>,
  navigation: PageNavigation,
  hold: (AccountState?) -> Unit,
) {
  // Draws nothing when the step's state is no longer an email code.
  val code = state as? AccountState.EmailCode ?: return
  EmailCodeForm(code, sync, navigation, hold) { sync.dismiss(); tab.value = AccountTab.SignIn }
}

// The account settings page, or the device limit page in its place.
@Composable
private fun AccountSettings(
  state: AccountState,
  sync: SyncController,
  states: SyncStates,
  navigation: PageNavigation,
) {
  // The count is fixed at 5, and it picks both the plural form and the number shown.
  val title = if (state is AccountState.DeviceLimit) {
    stringResource(
      countText(5, Res.string.account_device_limit_title_one, Res.string.account_device_limit_title_other),
      5,
    )
  } else {
    AppPage.Sync.title
  }
  SettingsPage(title, navigation) {
    when (state) {
      is AccountState.SignedIn ->
        SignedIn(sync, state.email, states, navigation.open)
      is AccountState.DeviceLimit -> DeviceLimit(state, sync)
      else -> SyncText(stringResource(Res.string.account_checking))
    }
  }
}
