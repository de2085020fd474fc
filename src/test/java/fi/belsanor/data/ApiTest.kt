/*
 * Runs Api's HTTP calls against an in-process BackendServer started on a free port. Before each
 * test the "belsanor.api.url" property is pointed at that port and DiskCache is cleared. After
 * each test the server stops and the property is removed. Tests cover a read, a refused admin
 * login surfacing as ApiException with its status, and a read answered from disk once the server
 * is down.
 */
package fi.belsanor.data

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import fi.belsanor.backend.BackendServer
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** Api against the backend stand-in, started in-process on a free port. */
@RunWith(AndroidJUnit4::class)
class ApiTest {
    private val server = BackendServer(adminEmail = "admin@test", adminPassword = "secret")

    @Before
    fun startBackend() {
        System.setProperty("belsanor.api.url", "http://127.0.0.1:${server.start()}")
        DiskCache.init(ApplicationProvider.getApplicationContext())
        // Clearing first means the size check below counts only this test's own read.
        DiskCache.clear()
    }

    @After
    fun stopBackend() {
        server.stop()
        System.clearProperty("belsanor.api.url")
    }

    @Test
    fun readsTheRooms() {
        val rooms = Api.get("/rooms").jsonArray
        assertTrue(rooms.any { it.jsonObject["roomNumber"]?.jsonPrimitive?.content == "A101" })
    }

    @Test
    fun adminLoginWithAWrongPasswordIs401() {
        val e = assertThrows(ApiException::class.java) {
            Api.post("/auth/admin-login", buildJsonObject { put("email", "admin@test"); put("password", "wrong") })
        }
        assertEquals(401, e.status)
    }

    @Test
    fun aFailedReadIsServedFromTheDiskCache() {
        val online = Api.get("/buildings")
        // The successful read must have been written to disk, or the offline read would have
        // nothing to fall back on.
        assertTrue(DiskCache.sizeBytes() > 0)
        server.stop()
        // With the server stopped, getting the same JSON back instead of an exception shows the
        // cached copy was served.
        assertEquals(online, Api.get("/buildings"))
    }
}
