/*
 * Shows a full-screen splash with staged progress. A coroutine steps the progress value through
 * fixed targets, and a tweened copy of that value drives the bar and the percentage text. A ring
 * spins around the logo the whole time. When progress reaches 1, the screen fades out and
 * onFinished is called once that fade settles. Past a near-zero alpha the composable emits
 * nothing.
 */
package fi.belsanor.ui

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import fi.belsanor.R
import kotlinx.coroutines.delay

@Composable
fun LoadingScreen(onFinished: () -> Unit) {
    // Raw target value. Display code reads it only through displayProgress, so each jump is
    // smoothed over 300 ms.
    val progress = remember { mutableStateOf(0f) }
    val displayProgress by animateFloatAsState(
        targetValue = progress.value,
        animationSpec = tween(300),
        label = "progress"
    )
    // The listener rechecks progress so that onFinished runs only after the fade toward 0, not
    // after any other settled animation.
    val fadeAlpha by animateFloatAsState(
        targetValue = if (progress.value >= 1f) 0f else 1f,
        animationSpec = tween(350, easing = FastOutSlowInEasing),
        label = "fade",
        finishedListener = { if (progress.value >= 1f) onFinished() }
    )

    val transition = rememberInfiniteTransition(label = "ring")
    // The angle goes from 0 to 360 linearly in 950 ms and then snaps back to 0, which is seamless
    // because both angles coincide.
    val ringRotation by transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(950, easing = LinearEasing), RepeatMode.Restart),
        label = "spin"
    )

    // Colors are read here because the Canvas draw lambda below is not a composable scope and
    // cannot read MaterialTheme.
    val primary = MaterialTheme.colorScheme.primary
    val outlineVariant = MaterialTheme.colorScheme.outlineVariant

    // Keyed on Unit, so it runs once while the screen stays in composition. The delays sum to 1100
    // ms, and the 350 ms fade then ends about 1450 ms after entry.
    LaunchedEffect(Unit) {
        // Each step: progress value reached after waiting the given delay (ms)
        val steps = listOf(Pair(0.20f, 150L), Pair(0.45f, 200L), Pair(0.65f, 250L),
                           Pair(0.82f, 200L), Pair(0.95f, 200L), Pair(1.00f, 100L))
        for ((p, d) in steps) { delay(d); progress.value = p }
    }

    // The return comes after every state and effect call, so those stay in composition while the
    // invisible layer is skipped.
    if (fadeAlpha <= 0.001f) return

    Box(
        Modifier.fillMaxSize().graphicsLayer { alpha = fadeAlpha }
            .background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.Center
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(0.dp),
               horizontalAlignment = Alignment.CenterHorizontally) {

            Box(Modifier.size(80.dp), contentAlignment = Alignment.Center) {
                Canvas(Modifier.fillMaxSize()) {
                    val stroke = 3.dp.toPx()
                    val inset = stroke / 2f
                    // Compose centers strokes on the path, so the arcs are inset by half the
                    // stroke to keep it inside the 80 dp box. With a 3 dp stroke that is 1.5 dp
                    // per side, giving a 77 dp ring.
                    val sz = Size(size.width - stroke, size.height - stroke)
                    drawArc(outlineVariant, 0f, 360f, false,
                        Offset(inset, inset), sz, style = Stroke(stroke, cap = StrokeCap.Round))
                    // Compose measures angles clockwise from three o'clock, so subtracting 90
                    // makes the 230-degree arc start at twelve o'clock when the rotation is 0.
                    drawArc(primary, ringRotation - 90f, 230f, false,
                        Offset(inset, inset), sz, style = Stroke(stroke, cap = StrokeCap.Round))
                }
                Image(painter = painterResource(R.drawable.belsanor_logo),
                    contentDescription = null, modifier = Modifier.size(52.dp).clip(RoundedCornerShape(12.dp)))
            }

            Spacer(Modifier.height(20.dp))
            Text("KSYK Maps", color = MaterialTheme.colorScheme.onBackground,
                fontSize = 20.sp, fontWeight = FontWeight.Bold, letterSpacing = (-0.2).sp)
            Spacer(Modifier.height(3.dp))
            Text("Campus navigation", color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 12.sp, textAlign = TextAlign.Center)
            Spacer(Modifier.height(28.dp))

            Column(Modifier.width(200.dp), verticalArrangement = Arrangement.Top,
                   horizontalAlignment = Alignment.CenterHorizontally) {
                LinearProgressIndicator(
                    progress = { displayProgress },
                    modifier = Modifier.fillMaxWidth().height(3.dp).clip(RoundedCornerShape(2.dp)),
                    color = primary, trackColor = outlineVariant
                )
                Spacer(Modifier.height(6.dp))
                // Follows the animated value, so it counts up between steps. toInt truncates, so
                // 0.449 shows 44%.
                Text("${(displayProgress * 100).toInt()}%",
                    color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.55f), fontSize = 11.sp)
            }
        }
    }
}
