/*
 * Builds the appearance settings page in Compose. Phone-sized windows get a custom top bar, a
 * spread preview sized from the available space, labels and a divider above the options; other
 * windows get a plain header. The options area takes whatever height is left, has a fade over its
 * bottom edge, and sits above the Done button. The phone bar uses its own measure policy, which
 * centers the title across the full bar while keeping it clear of the back link.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp

import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.note_appearance_done
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafButton
import dev.staticvar.nearleaf.designsystem.component.NearleafBackLink
import dev.staticvar.nearleaf.designsystem.component.NearleafDoodleDivider
import dev.staticvar.nearleaf.designsystem.component.NearleafPageHeader

import org.jetbrains.compose.resources.stringResource

/**
 * Appearance page: a header, on phones the spread preview with its labels and a
 * divider, then the appearance options and the Done button.
 */
@Composable
fun AppearancePage(client: NearleafClient, navigation: PageNavigation) {
  val geometry = Nearleaf.geometry
  // This one spacing value sets both the height of the bottom fade and the Done button's side and
  // bottom padding.
  val space = geometry.space16
  BoxWithConstraints(Modifier.fillMaxSize().background(Nearleaf.colors.background)) {
    // Spread height: half the width, capped at 0.275 of the height.
    val spreadHeight = minOf(maxWidth / 2f, maxHeight * 0.275f)
    // One check picks both the header style and whether the preview block appears, so the two
    // always change together.
    val compactWidth = windowLayout() == WindowLayout.Phone
    Column(Modifier.fillMaxSize(), Arrangement.Top, Alignment.Start) {
      // compact-width header: back link pinned leading, title centered over the
      // full bar; wider layouts use the plain page header.
      if (compactWidth) {
        AppearanceBar(navigation)
      } else {
        PanelHeader(navigation)
      }
      // spread preview block, shown on phones only
      if (compactWidth) {
        // Worked example: a 400dp by 800dp area gives min(200dp, 220dp), so 200dp; at 400dp by
        // 600dp the height cap wins and gives 165dp.
        AppearanceSpread(client, Modifier.fillMaxWidth().height(spreadHeight))
        // The labels only learn whether a drawing exists, not its content.
        SpreadLabels(
            drawing = client.drawing != null,
        )
        NearleafDoodleDivider(Modifier.padding(vertical = geometry.space4))
      }
      Options(client, navigation, space)
    }
  }
}

/** Appearance options with a bottom fade, followed by the Done button. */
@Composable
private fun ColumnScope.Options(
    client: NearleafClient,
    navigation: PageNavigation,
    space: Dp,
) {
  // The weight makes this box take the column's leftover height, which keeps the Done button below
  // it at the bottom of the page.
  Box(
      Modifier.weight(1f).fillMaxWidth(),
      contentAlignment = Alignment.TopStart,
  ) {
    AppearanceOptions(
        client.appearance,
        Modifier.fillMaxSize(),
        onPro = { navigation.open(AppPage.Pro) },
    )
    // bottom fade from transparent into the page background
    Box(
        Modifier.align(Alignment.BottomCenter)
            .fillMaxWidth()
            .height(space)
            .background(
                Brush.verticalGradient(listOf(Color.Transparent, Nearleaf.colors.background))
            )
    )
  }
  // Done calls the navigation's note action rather than going back.
  NearleafButton(
      text = stringResource(Res.string.note_appearance_done),
      onClick = navigation.note,
      modifier =
          Modifier.fillMaxWidth().padding(horizontal = space).padding(bottom = space),
  )
}

// --- chrome ---------------

@Composable
private fun PanelHeader(navigation: PageNavigation) {
  val title = AppPage.Appearance.title
  val geometry = Nearleaf.geometry // header insets: 24 horizontal, 16 vertical
  val modifier = Modifier.padding(horizontal = geometry.space24, vertical = geometry.space16)
  // The back link appears only when navigation returns to Settings; any other destination shows
  // the title alone.
  if (navigation.backTo == AppPage.Settings) {
    NearleafPageHeader(navigation.backLabel, title, navigation.back, modifier)
  } else {
    // no back link: just the title as a heading
    BasicText(
        title,
        modifier = modifier.semantics { heading() },
        style = Nearleaf.fonts.pageTitle.copy(color = Nearleaf.colors.text),
    )
  }
}

@Composable
private fun AppearanceBar(navigation: PageNavigation) {
  // The inset is the gap kept between the back link and the title; the measure policy is rebuilt
  // whenever it changes.
  val inset = Nearleaf.geometry.space8
  Layout(
      content = {
        NearleafBackLink(navigation.backLabel, navigation.back)
        BasicText(
            text = AppPage.Appearance.title,
            modifier = Modifier.semantics { heading() },
            style = Nearleaf.fonts.title.copy(color = Nearleaf.colors.text),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
      },
      modifier = Modifier.fillMaxWidth().heightIn(min = Nearleaf.geometry.minTouch).padding(horizontal = Nearleaf.geometry.space16),
      measurePolicy =
          remember(inset) {
            object : MeasurePolicy {
              override fun MeasureScope.measure(
                  measurables: List<Measurable>,
                  constraints: Constraints,
              ): MeasureResult {
                // The minimums are dropped so the children are not stretched to the bar's minimum
                // touch height or full width; the bar applies that height itself below.
                val looseConstraints =
                    constraints.copy(
                        minWidth = 0,
                        minHeight = 0,
                    )
                val back = measurables[0].measure(looseConstraints)
                // The gap is added only when the back link has width, so an empty back link leaves
                // the title the whole bar.
                val backWidth = if (back.width > 0) back.width + inset.roundToPx() else 0
                // The title's width cap is the bar width minus the back link and gap, so an
                // overlong title ellipsizes instead of running under the link.
                val title =
                    measurables[1].measure(
                        looseConstraints.copy(
                            maxWidth =
                                (looseConstraints.maxWidth - backWidth).coerceAtLeast(0)
                        )
                    )
                // The bar is as tall as its taller child, but never shorter than the incoming
                // minimum height.
                val height =
                    maxOf(back.height, title.height, constraints.minHeight)
                return layout(constraints.maxWidth, height) {
                  // back link pinned to the leading edge
                  back.placeRelative(0, (height - back.height) / 2)
                  // title centered on the full bar, but never over the back link
                  val centeredX = (constraints.maxWidth - title.width) / 2
                  // Example: with a 360px bar, backWidth 100 and a 120px title, centeredX is 120,
                  // so the title is truly centered; with a 200px title centeredX is 80, so it
                  // moves right to 100.
                  title.placeRelative(
                      maxOf(centeredX, backWidth),
                      (height - title.height) / 2,
                  )
                }
              }
            }
          },
  )
}
