/*
 * Draws a sale as a tappable voucher card whose only content is a stub showing the sale's value,
 * rounded to a whole number (24.6 becomes "25") and formatted through a string resource. Modifier
 * order on the row matters: the shadow comes before the clip so it can draw outside the corners,
 * and the background comes after the clip so the surface fill stays inside them.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.sale_coupon_percent
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafPress

import kotlin.math.roundToInt

import org.jetbrains.compose.resources.stringResource

/**
 * A live sale shown as a voucher card: a lime stub carrying the coupon value at the start of a rounded,
 * shadowed card. Tapping the card calls [onOpen].
 */
@Composable
fun SaleCoupon(sale: ProSale, devices: Int?, onOpen: () -> Unit) {
  val colors = Nearleaf.colors
  // One shape is shared by the press indication, the shadow and the clip, so all three follow the
  // same 18 dp corners and change together.
  val shape = RoundedCornerShape(18.dp)
  // The row's height is IntrinsicSize.Min so the stub's fillMaxHeight stretches to the row's
  // measured content height rather than to whatever height the parent allows.
  Row(
    modifier =
      Modifier
        .padding(vertical = Nearleaf.geometry.space8)
        .fillMaxWidth()
        .height(IntrinsicSize.Min)
        .clickable(
          interactionSource = null,
          indication = NearleafPress(shape),
          role = Role.Button,
          onClick = onOpen,
        )
        .shadow(elevation = 6.dp, shape = shape, clip = false, ambientColor = CardShadow, spotColor = CardShadow)
        .clip(shape)
        .background(colors.surface),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // The coupon stub: the headline value on the lime fill.
    Column(
      modifier = Modifier.fillMaxHeight().background(Lime).padding(horizontal = 16.dp),
      horizontalAlignment = Alignment.CenterHorizontally,
      verticalArrangement = Arrangement.Center,
    ) {
      // The headline is the coupon value.
      BasicText(
        text = stringResource(Res.string.sale_coupon_percent, "${sale.value.roundToInt()}"),
      )
    }
  }
}
