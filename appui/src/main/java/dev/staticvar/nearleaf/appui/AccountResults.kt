/*
 * Builds the confirmation screens shown after creating an account, changing a password and signing
 * in. Each screen gives AccountFormPage a dock button and content built around ResultHeading: the
 * app tile with a delayed check badge, a centred title and an optional e-mail chip. The account
 * and password screens also pass a backdrop modifier that draws leaves falling once behind the
 * content. All the leaves are driven by one Animatable clock that is read at draw time. When
 * Nearleaf.still is set, that clock jumps to its end and the done button skips its short wait.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.result_account_created
import dev.staticvar.nearleaf.appui.resources.result_continue
import dev.staticvar.nearleaf.appui.resources.result_done
import dev.staticvar.nearleaf.appui.resources.result_password_changed
import dev.staticvar.nearleaf.appui.resources.result_reset_devices
import dev.staticvar.nearleaf.appui.resources.result_reset_devices_bold
import dev.staticvar.nearleaf.appui.resources.result_reset_mail
import dev.staticvar.nearleaf.appui.resources.result_signed_in
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafButton
import dev.staticvar.nearleaf.designsystem.NearleafEntrance
import dev.staticvar.nearleaf.designsystem.NearleafEntering
import dev.staticvar.nearleaf.designsystem.NearleafIcons
import dev.staticvar.nearleaf.designsystem.NearleafKeyframes
import dev.staticvar.nearleaf.designsystem.component.NearleafAppTile

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.stringResource

/** Confirmation after account creation. */
@Composable
fun AccountCreated(email: String?, after: AppPage, onDone: () -> Unit) {
    // The email may be null, in which case ResultHeading leaves out the chip; the heading sits
    // 176dp down and the badge stamps in 640ms after the tile.
    AccountFormPage(
        dock = { DoneButton(after, onDone) },
        backdrop = Modifier.leavesFallOnce(),
        content = {
            ResultHeading(
                title = stringResource(Res.string.result_account_created),
                email = email,
                top = 176.dp,
                checkDelayMs = 640,
            )
        },
    )
}

/**
 * Confirmation after a password change: the same heading as AccountCreated, placed higher at 150dp
 * to leave room for two explanatory lines beneath it.
 */
@Composable
fun PasswordChanged(email: String?, after: AppPage, onDone: () -> Unit) {
    // The bold fragment carries its own span, so it keeps the text colour and ExtraBold while the
    // rest of the line takes the muted caption colour that ResultLine applies.
    val bold = SpanStyle(color = Nearleaf.colors.text, fontWeight = FontWeight.ExtraBold)
    AccountFormPage(
        dock = { DoneButton(after, onDone) },
        backdrop = Modifier.leavesFallOnce(),
        content = {
            ResultHeading(
                title = stringResource(Res.string.result_password_changed),
                email = email,
                top = 150.dp,
                checkDelayMs = 640,
            )
            Column(
                modifier = Modifier.padding(start = 10.dp, top = 18.dp, end = 10.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                ResultLine(
                    icon = NearleafIcons.Devices,
                    text = annotatedTemplate(
                        stringResource(Res.string.result_reset_devices),
                        AnnotatedString(stringResource(Res.string.result_reset_devices_bold), bold),
                    ),
                )
                ResultLine(
                    icon = NearleafIcons.Mail,
                    text = AnnotatedString(stringResource(Res.string.result_reset_mail)),
                )
            }
        },
    )
}

/** Continue when Pro comes next; done otherwise. */
@Composable
private fun DoneButton(after: AppPage, onDone: () -> Unit) {
    // still is a key of the remembered action below, so a change in it builds a fresh click
    // handler.
    val still = Nearleaf.still
    val scope = rememberCoroutineScope()
    val label = stringResource(
        if (after == AppPage.Pro) Res.string.result_continue else Res.string.result_done,
    )
    // Keyed on scope, still and onDone so the lambda survives recomposition but never calls a
    // stale onDone. Each click launches in this composable's scope and waits 130ms unless still.
    // If the button leaves composition within that wait, the coroutine is cancelled and onDone is
    // not called.
    val action: () -> Unit = remember(scope, still, onDone) {
        { scope.launch { if (!still) delay(130); onDone() } }
    }
    NearleafButton(text = label, onClick = action, modifier = Modifier.fillMaxWidth())
}

@Composable
private fun ResultLine(icon: ImageVector, text: AnnotatedString) {
    val colors = Nearleaf.colors
    // Top alignment keeps the icon level with the first line when the text wraps.
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(11.dp),
    ) {
        Box(
            modifier = Modifier
                .size(30.dp)
                .background(colors.subtle, RoundedCornerShape(10.dp)),
            contentAlignment = Alignment.Center,
        ) {
            // Decorative, so there is no content description; the 17dp icon is tinted accent and
            // centred in its 30dp rounded tile.
            Image(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(17.dp),
                colorFilter = ColorFilter.tint(colors.accent),
            )
        }
        BasicText(
            text = text,
            style = Nearleaf.fonts.caption.copy(color = colors.muted),
        )
    }
}

/** Confirmation after signing in. */
@Composable
fun SignedInNow(email: String) {
    // There is no backdrop here, so no leaves fall. The button calls whatever LocalBackHandler
    // currently provides rather than a parameter. Because email is non-null, the chip always
    // shows.
    AccountFormPage(
        dock = { NearleafButton(text = stringResource(Res.string.result_continue), onClick = LocalBackHandler.current) },
        content = {
            ResultHeading(
                title = stringResource(Res.string.result_signed_in),
                email = email,
                top = 200.dp,
                checkDelayMs = 560,
            )
        },
    )
}

/** The app tile with a check badge at its top-right corner, the title beneath, and an e-mail chip
 *  when there is an e-mail. */
@Composable
private fun ResultHeading(title: String, email: String?, top: Dp, checkDelayMs: Int) {
    // The top padding is the only per-screen placement; each caller picks it to suit what follows
    // the heading.
    Column(
        modifier = Modifier.fillMaxWidth().padding(top = top),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // Tile and badge enter together; the badge then stamps in on its own delay.
        NearleafEntering(NearleafEntrance.TilePop) {
            Box {
                // The Box sizes to the 100dp tile. The 36dp badge aligned TopEnd spans 64–100dp
                // across, and the offset moves it to 75–111dp across and −11–25dp down. Its centre
                // therefore sits at (93, 7), partly outside the Box, since offset does not change
                // layout size.
                NearleafAppTile(size = 100.dp)
                // Pinned to the tile's top-right corner, nudged outward.
                NearleafEntering(
                    entrance = NearleafEntrance.stamp(durationMs = 300, delayMs = checkDelayMs),
                    modifier = Modifier.align(Alignment.TopEnd).offset(x = 11.dp, y = (-11).dp),
                ) { CheckBadge() }
            }
        }
        FormTitle(
            title = title,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(top = 10.dp),
        )
        // Only AccountCreated and PasswordChanged can pass null here.
        if (email != null) EmailChip(email)
    }
}

/** A lime check badge on a ring of the page background, drawn so it scales with its size. */
@Composable
private fun CheckBadge() {
    // The outer ring uses the page background colour, so it matches the page around the badge.
    val ring = Nearleaf.colors.background
    Box(
        modifier = Modifier
            .size(36.dp)
            .shadow(elevation = 4.dp, shape = CircleShape)
            .drawWithCache {
                // The check path in a 24-unit space, scaled to 17dp and centred.
                val s = 17.dp.toPx() / 24f
                // This is the inset that centres the 17dp check area in the badge: (36 − 17) / 2 =
                // 9.5dp. The same value serves for y because the badge is square.
                val ox = (size.width - 17.dp.toPx()) / 2f
                // The check runs through points (5,12), (10,17) and (19,7) in 24-unit space. With
                // s = 17/24 ≈ 0.708dp per unit, the first point lands at about (13.0dp, 18.0dp).
                val check = Path().apply {
                    moveTo(ox + 5f * s, ox + 12f * s)
                    lineTo(ox + 10f * s, ox + 17f * s)
                    lineTo(ox + 19f * s, ox + 7f * s)
                }
                // The stroke width scales with the path: 3.4 units × 0.708 ≈ 2.4dp.
                val stroke = Stroke(width = 3.4f * s, cap = StrokeCap.Round, join = StrokeJoin.Round)
                // The path and stroke are rebuilt only when size or density changes; this block
                // runs on each draw.
                onDrawBehind {
                    // Order matters: the full-size ring circle first, then the lime disc of radius
                    // 18 − 3 = 15dp over it, then the check on top.
                    drawCircle(color = ring)
                    // Lime disc inset 3dp from the edge, leaving a ring.
                    drawCircle(color = Lime, radius = size.width / 2f - 3.dp.toPx())
                    drawPath(check, color = BadgeInk, style = stroke)
                }
            },
    )
}

private val BadgeInk = Color(0xFF1F2A24)
private val Online = Color(0xFF3D9A73)
/**
 * Shares the Online colour with a low alpha, for the halo behind the dot.
 */
private val OnlineRing = Color(0x2E3D9A73)

/** A small pill with a green online dot and the e-mail. */
@Composable
private fun EmailChip(email: String) {
    val colors = Nearleaf.colors
    Row(
        modifier = Modifier
            .padding(top = 12.dp)
            .background(colors.subtle, CircleShape)
            .padding(horizontal = 14.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The halo radius is 4 + 3 = 7dp, wider than the 8dp Box. drawBehind does not clip, so the
        // halo spills 3dp past each edge.
        Box(
            modifier = Modifier
                .size(8.dp)
                .drawBehind {
                    // A soft green ring, then the dot.
                    drawCircle(color = OnlineRing, radius = size.width / 2f + 3.dp.toPx())
                    drawCircle(color = Online)
                },
        )
        BasicText(
            text = email,
            style = Nearleaf.fonts.caption.copy(
                color = colors.text, fontSize = 14.5.sp, fontWeight = FontWeight.Bold,
            ),
        )
    }
}

/** Leaves fall once across the page over 3.6s, drawn behind the content from a single [Animatable]
 *  clock. When still, the clock snaps straight to the end. */
@Composable
private fun Modifier.leavesFallOnce(): Modifier {
    val still = Nearleaf.still
    val total = 3600
    // The start value is taken from still only on first composition; later changes are handled by
    // the effect below.
    val t = remember { Animatable(if (still) total.toFloat() else 0f) }
    // Turning still snaps the clock to the end. Turning motion back on animates from the current
    // value, which does nothing once the clock has finished, so the leaves never replay.
    LaunchedEffect(still) {
        if (still) t.snapTo(total.toFloat()) else t.animateTo(total.toFloat(), tween(total, easing = LinearEasing))
    }
    // Reading t.value inside onDrawWithContent redraws each animation frame without recomposing.
    return drawWithCache {
        // One leaf shape in a 32-unit space, built once and scaled per leaf.
        val leaf = Path().apply {
            // One leaf outline in a 32-unit box, scaled per leaf at draw time.
            moveTo(5f, 27f); cubicTo(5f, 14f, 13f, 5f, 28f, 4f)
            cubicTo(28f, 19f, 19f, 27f, 7f, 27f); close()
        }
        onDrawWithContent {
            val nowMs = t.value
            for (lf in FallingLeaves) {
                // Each leaf starts after its delay and takes 2900ms. The largest delay is 700, and
                // 700 + 2900 = 3600 = total, so the clock ends as the last leaf lands. For
                // example, at nowMs 1600 the leaf delayed 150 has p = 1450 / 2900 = 0.5.
                val p = ((nowMs - lf.delayMs) / 2900f).coerceIn(0f, 1f)
                // In still mode t sits at 3600, so every p is 1 and no leaf is drawn.
                if (p <= 0f || p >= 1f) continue     // not started yet, or already done
                val s = lf.size.toPx()
                // The sway keyframes go 0, 1, 0, so the sideways shift peaks mid-flight at
                // lf.sway, whose sign sets the direction. For example, left 0.08 on a 400px-wide
                // page starts at x = 32px.
                val dx = size.width * lf.left + LeafSway.at(p) * lf.sway.toPx()
                // The drop keyframe values run 0 to 840dp, so a leaf starts 30dp above the top and
                // ends up to 810dp below it.
                val dy = LeafDrop.at(p).dp.toPx() - 30.dp.toPx()
                // Move to the leaf's spot, turn it about its centre, and scale the shape to its size.
                translate(left = dx, top = dy) {
                    // The pivot (s/2, s/2) is the centre of the scaled leaf box in translated
                    // coordinates. Scaling about the origin then maps 32 units onto s pixels.
                    rotate(degrees = LeafTurn.at(p), pivot = Offset(s / 2f, s / 2f)) {
                        // The fade keyframes give alpha 0, rising to 1 by p = 0.10, held until
                        // 0.85, then back to 0.
                        scale(s / 32f, Offset.Zero) { drawPath(leaf, color = lf.color, alpha = LeafFade.at(p)) }
                    }
                }
            }
            // Drawing the content after the leaves keeps every leaf behind it.
            drawContent()
        }
    }
}

/**
 * Each entry gives left as a fraction of width, size, colour, start delay in ms, and sway. Order
 * does not matter; the last entry, with delay 700, sets when the clock ends.
 */
private val FallingLeaves = listOf(
    FallingLeaf(0.08f, 18.dp, Color(0xFF2D6655), 0, 30.dp),
    FallingLeaf(0.22f, 14.dp, Color(0xFFA8D5B8), 300, (-20).dp),
    FallingLeaf(0.36f, 20.dp, Lime, 150, 24.dp),
    FallingLeaf(0.52f, 15.dp, Color(0xFFA9CBEB), 450, (-26).dp),
    FallingLeaf(0.64f, 19.dp, Color(0xFF2D6655), 250, 18.dp),
    FallingLeaf(0.76f, 14.dp, Color(0xFFF0B7C6), 550, (-18).dp),
    FallingLeaf(0.88f, 17.dp, Color(0xFFF6C39E), 100, (-28).dp),
    FallingLeaf(0.44f, 13.dp, Color(0xFF28B583), 700, 20.dp),
)

// Keyframed sway, drop, turn and fade, all on one easing curve.
private val LeafEase = CubicBezierEasing(0.30f, 0.2f, 0.6f, 1f)
/**
 * All four tracks share LeafEase. Sway, drop and turn use keyframe times 0, 0.5 and 1.
 */
private val LeafSway = NearleafKeyframes(floatArrayOf(0f, 0.5f, 1f), floatArrayOf(0f, 1f, 0f), LeafEase)
private val LeafDrop = NearleafKeyframes(floatArrayOf(0f, 0.5f, 1f), floatArrayOf(0f, 400f, 840f), LeafEase)
private val LeafTurn = NearleafKeyframes(floatArrayOf(0f, 0.5f, 1f), floatArrayOf(0f, 170f, 330f), LeafEase)
/**
 * Fade alone uses four keyframes, so it can hold full opacity between 0.10 and 0.85.
 */
private val LeafFade = NearleafKeyframes(floatArrayOf(0f, 0.10f, 0.85f, 1f), floatArrayOf(0f, 1f, 1f, 0f), LeafEase)
