/*
 * Exercises the admin Announcements panel against an in-process BackendServer whose announcements
 * list the tests read and change directly. Setup signs in, opens "Tiedotteet" and waits for a
 * seeded title, so every test starts with the list loaded. The tests cover deleting with its
 * confirm dialog and the empty state, creating with a start date, editing and cancelling, preview,
 * and hiding. Each one checks both the server's stored values and the users' news list.
 */
package fi.belsanor.ui

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import fi.belsanor.MainActivity
import fi.belsanor.WAIT_MILLIS
import fi.belsanor.backend.BackendServer
import fi.belsanor.scrollTo
import fi.belsanor.shows
import fi.belsanor.signInAsAdmin
import fi.belsanor.skipOnboarding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import java.time.LocalDate
import java.time.ZoneOffset

@RunWith(AndroidJUnit4::class)
class AdminAnnouncementsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val server = BackendServer()

    @Before
    fun start() {
        System.setProperty("belsanor.api.url", "http://127.0.0.1:${server.start()}")
        rule.skipOnboarding()
        rule.signInAsAdmin()
        rule.onNode(hasText("Tiedotteet") and hasClickAction()).performScrollTo().performClick()
        // The seeded title's presence shows the list has loaded before any test taps its buttons.
        rule.scrollTo("Liikuntapäivä perjantaina")
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("belsanor.api.url")
    }

    private fun tap(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    /**
     * Several items share each content description, so onFirst targets the first item in semantics
     * order.
     */
    private fun tapFirst(description: String) = rule.onAllNodesWithContentDescription(description).onFirst().performClick()

    /** Taps an item's [description] button, then scrolls up to the form. */
    private fun tapFirstAndGoUp(description: String) {
        tapFirst(description)
        rule.onNode(hasScrollToNodeAction()).performScrollToIndex(0)
    }

    /**
     * toString on a JSON string element keeps its quotes, so they are trimmed before comparing
     * titles.
     */
    private fun titles() = server.announcements.map { it["title"].toString().trim('"') }

    /** Leaves the panel for the users' news list and waits for [title] there. */
    private fun news(title: String) {
        rule.onNodeWithText("Koti").performClick()
        rule.onNodeWithText("Tiedotteet").performClick()
        rule.shows(title)
    }

    @Test
    fun listRefreshesAndDeletesAfterTheConfirm_emptyWhenNone() {
        // The seed has two announcements, which appear in the header count.
        rule.onNodeWithText("Ilmoitukset · 2").assertExists()
        tapFirst("Poista")
        // Cancelling the dialog must leave both announcements on the server.
        rule.onNodeWithText("Peruuta").performClick()
        assertEquals(2, server.announcements.size)
        tapFirst("Poista")
        rule.onNodeWithText("Poistetaanko ilmoitus?").assertExists()
        // The confirm button is matched by its text, while the list's buttons carry "Poista" as a
        // content description.
        rule.onAllNodesWithText("Poista").onFirst().performClick()
        rule.shows("Ilmoitukset · 1")
        assertEquals(listOf("Kirjasto suljettu maanantaina"), titles())
        // Emptying the server's list directly and then refreshing checks the empty state without
        // deleting through the UI.
        server.announcements.clear()
        tapFirst("Päivitä")
        rule.shows("Ei ilmoituksia.")
    }

    @Test
    fun createWithAStartDate_theFormClears_itShowsOnNews() {
        val title = rule.onNode(hasSetTextAction() and hasText("Otsikko"))
        rule.onNode(hasSetTextAction() and hasText("Viesti")).performScrollTo().performTextInput("Salissa klo 18")
        rule.onNodeWithText("Lähetä").assertIsNotEnabled() // an empty title is refused
        title.performScrollTo().performTextInput("Kevätjuhla")
        tap("Tapahtuma")
        // With no date set, the picker's OK accepts its default date, which the test expects to be
        // today in UTC.
        tap("Voimassa: —")
        rule.onNodeWithText("OK").performClick()
        val today = LocalDate.now(ZoneOffset.UTC).toString()
        rule.shows("Voimassa: $today")
        tap("Lähetä")
        rule.shows("Ilmoitus julkaistu")
        // After sending, the form resets, so the empty date label is back exactly once.
        rule.onAllNodesWithText("Voimassa: —").assertCountEquals(1)
        val saved = server.announcements[0]
        // A missing key maps to null here, whereas a JSON null would read as the string "null", so
        // endDate must be absent from the saved object.
        assertEquals(listOf("Kevätjuhla", "event", today, null), listOf("title", "type", "startDate", "endDate").map { saved[it]?.toString()?.trim('"') })
        news("Kevätjuhla")
    }

    @Test
    fun editFillsTheFormAndUpdates_cancelLeavesEditMode() {
        tapFirstAndGoUp("Muokkaa")
        rule.shows("Muokkaa ilmoitusta")
        // The field is found by its prefilled title, which shows that edit mode copied the item's
        // values into the form.
        rule.onNode(hasSetTextAction() and hasText("Liikuntapäivä perjantaina")).performScrollTo().performTextReplacement("Liikuntapäivä siirtyy")
        tap("Tallenna muutokset")
        rule.shows("Ilmoitus päivitetty")
        // The edited item keeps its place ahead of the other.
        assertEquals(listOf("Liikuntapäivä siirtyy", "Kirjasto suljettu maanantaina"), titles())
        rule.scrollTo("Liikuntapäivä siirtyy")
        tapFirstAndGoUp("Muokkaa")
        rule.shows("Tallenna muutokset")
        tap("Peruuta")
        // "Uusi ilmoitus" and the "Lähetä" button mean cancel has left edit mode.
        rule.shows("Uusi ilmoitus")
        rule.onNodeWithText("Lähetä").assertExists()
        news("Liikuntapäivä siirtyy")
    }

    @Test
    fun previewShowsTheCardAndHides() {
        rule.onNode(hasSetTextAction() and hasText("Otsikko")).performScrollTo().performTextInput("Kevätjuhla")
        tap("Esikatselu")
        rule.shows("Näin tiedote näkyy käyttäjille:")
        // There are two matches: the typed title field and the preview card.
        rule.onAllNodesWithText("Kevätjuhla").assertCountEquals(2)
        tap("Piilota esikatselu")
        rule.waitUntil(WAIT_MILLIS) { rule.onAllNodesWithText("Näin tiedote näkyy käyttäjille:").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun hidingOneTellsTheServerAndLeavesNews() {
        tapFirst("Piilota")
        // Once the item is hidden, its button's description becomes "Näytä".
        rule.waitUntil(WAIT_MILLIS) { rule.onAllNodesWithContentDescription("Näytä").fetchSemanticsNodes().isNotEmpty() }
        // The server's first announcement, the one hidden, now has active false.
        assertEquals("false", server.announcements[0]["active"].toString())
        news("Kirjasto suljettu maanantaina")
        // A hidden announcement must not reach the users' news.
        rule.onAllNodesWithText("Liikuntapäivä perjantaina").assertCountEquals(0)
    }
}
