/*
 * Composes the first-start onboarding: a horizontal pager over four pages, a bottom bar whose
 * buttons depend on the page in view, and a text button pinned to the top-right corner over every
 * page. The three page composables share PageFrame for their layout. The screen holds the typed
 * name and the pager state and passes them to the page content and the button actions, so both
 * outlive a page leaving composition. The Wilma connect path replaces the whole screen with
 * WilmaConnectScreen until that screen goes back or succeeds.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Map
import androidx.compose.material.icons.outlined.School
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * ONBOARD_BLUE tints the first page and fills the bottom buttons, ONBOARD_GREEN the second page
 * and the Wilma page, and ONBOARD_VIOLET the name page.
 */
internal val ONBOARD_BLUE = Color(0xFF2A6FDB)
internal val ONBOARD_GREEN = Color(0xFF10B981)
internal val ONBOARD_VIOLET = Color(0xFF8B5CF6)

/**
 * Common page layout: a padded full-size column whose children sit 16dp apart and are centred as a
 * group. The icon comes first when given, then the title, the subtitle and the optional [extra]
 * content.
 */
@Composable
private fun PageFrame(icon: androidx.compose.ui.graphics.vector.ImageVector?, accent: Color, title: String, subtitle: String, extra: @Composable () -> Unit = {}) {
    Column(
        Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null icon keeps no space for itself, so the title stays part of the centred group.
        if (icon != null) Icon(icon, null, Modifier.size(72.dp), tint = accent)
        Text(title, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        Text(subtitle, textAlign = TextAlign.Center, color = MaterialTheme.colorScheme.onSurfaceVariant)
        extra()
    }
}

@Composable
internal fun WelcomePage(data: OnboardPage.Standard, lang: String) {
    PageFrame(data.icon, data.accent, data.title, data.subtitle)
}

/**
 * The text field is controlled: it shows [name] and only reports edits through [onNameChange], so
 * typing shows nothing unless the caller updates its state. The keyboard action key is Next and
 * runs [onNext]. Any [lang] other than "fi" gives English.
 */
@Composable
internal fun NamePage(name: String, onNameChange: (String) -> Unit, lang: String, onNext: () -> Unit) {
    val fi = lang == "fi"
    PageFrame(null, ONBOARD_VIOLET, if (fi) "Mikä on nimesi?" else "What's your name?",
        if (fi) "Näet ja voit vaihtaa sen asetuksista." else "You can see and change it in Settings.") {
        OutlinedTextField(
            name, onNameChange, Modifier.fillMaxWidth(), singleLine = true,
            label = { Text(if (fi) "Nimi" else "Name") },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
            keyboardActions = KeyboardActions(onNext = { onNext() }),
        )
    }
}

/**
 * Holds text only; its buttons are in the screen's bottom bar, which switches to them while this
 * page is current.
 */
@Composable
internal fun WilmaPage(lang: String) {
    val fi = lang == "fi"
    PageFrame(null, ONBOARD_GREEN, if (fi) "Lukujärjestys Wilmasta" else "Timetable from Wilma",
        if (fi) "Yhdistä Wilma-kalenterisi, niin tuntisi näkyvät sovelluksessa." else "Connect your Wilma calendar to see your lessons in the app.")
}

/** First-start onboarding: intro pages, the name, then Wilma; Skip finishes from any page. */
@Composable
fun OnboardingScreen(onDone: () -> Unit) {
    val ctx = LocalContext.current
    // Falls back to Finnish when no language has been chosen yet.
    val lang = LanguageState.current ?: "fi"
    val fi = lang == "fi"
    val keyboard = LocalSoftwareKeyboardController.current
    val scope = rememberCoroutineScope()
    // Kept at screen level so the name survives the name page leaving composition during swipes;
    // every button action receives it.
    val nameInput = remember { mutableStateOf("") }
    val showWilmaConnect = remember { mutableStateOf(false) }
    // Rebuilt only when the language changes; the pager's count lambda reads the size of whichever
    // list is current.
    val pages = remember(lang) {
        listOf(
            OnboardPage.Standard(Icons.Outlined.School, if (fi) "Tervetuloa BelsaNoriin" else "Welcome to BelsaNor",
                if (fi) "Lukujärjestys, ruokalista ja tiedotteet yhdessä paikassa." else "Timetable, lunch and news in one place.", ONBOARD_BLUE),
            OnboardPage.Standard(Icons.Outlined.Map, if (fi) "Löydä perille" else "Find your way",
                if (fi) "Kampuskartta ja luokkahaku näyttävät tien." else "The campus map and room finder show the way.", ONBOARD_GREEN),
            OnboardPage.NameInput(),
            OnboardPage.WilmaSetup(),
        )
    }
    val pagerState = rememberPagerState { pages.size }
    // While this is true, only the connect screen is composed and the return below skips the
    // onboarding. pagerState and nameInput are remembered before this branch, so going back shows
    // the same page and the same name.
    if (showWilmaConnect.value) {
        // On success, ctx goes to markOnboardingDone and then to schedulePostSetupWalkthrough,
        // before onDone is called.
        WilmaConnectScreen(onBack = { showWilmaConnect.value = false }, onSuccess = {
            markOnboardingDone(ctx)
            schedulePostSetupWalkthrough(ctx)
            onDone()
        })
        return
    }
    Surface(Modifier.fillMaxSize()) {
        Box {
            Column(Modifier.fillMaxSize()) {
                // weight(1f) gives the pager whatever height the bottom bar leaves.
                HorizontalPager(pagerState, Modifier.weight(1f)) { i ->
                    OnboardingPageContent(i, pages, lang, nameInput, scope, pagerState)
                }
                Column(Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    val colors = ButtonDefaults.buttonColors(containerColor = ONBOARD_BLUE)
                    // currentPage indexes the same list the pager counts, so it stays in range.
                    // The WilmaSetup page gets two buttons and every other page gets one.
                    when (pages[pagerState.currentPage]) {
                        is OnboardPage.WilmaSetup -> {
                            Button(ShowWilmaConnectAction(showWilmaConnect), colors = colors) { ConnectWilmaLabel(fi) }
                            TextButton(SkipWilmaSetupAction(ctx, keyboard, this@Column, onDone, nameInput)) { StartWithoutWilmaLabel(fi) }
                        }
                        else -> Button(OnboardingSaveAction(ctx, keyboard, scope, nameInput, pagerState), colors = colors,
                            content = onboardingNextLabel(fi))
                    }
                }
            }
            // It is declared after the column inside the Box, so it draws on top of the pager at
            // the top-right corner on every page.
            TextButton(SkipOnboardingAction(ctx, this@Box, onDone, nameInput), Modifier.align(Alignment.TopEnd).padding(8.dp)) {
                SkipTextButtonLabel(fi)
            }
        }
    }
}
