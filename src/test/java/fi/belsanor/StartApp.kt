package fi.belsanor

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import fi.belsanor.backend.BackendServer
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the backend stand-in and the app against it as a user would (MainActivity under
 * Robolectric), waits out the splash and writes what the screen shows to target/screen.png.
 * Run by the README's start command.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            System.setProperty("belsanor.api.url", "http://127.0.0.1:${BackendServer().start()}")
        }
    }

    @Test
    fun start() {
        // A fresh start shows onboarding after the splash.
        rule.waitUntil(WAIT_MILLIS) { rule.onAllNodesWithText("Ohita").fetchSemanticsNodes().isNotEmpty() }
        rule.waitForIdle()
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File(System.getProperty("screen", "target/screen.png")).outputStream().use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }
}
