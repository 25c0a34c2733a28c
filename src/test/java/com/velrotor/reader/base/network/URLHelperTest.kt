package com.velrotor.reader.base.network

import com.velrotor.reader.base.preferences.UserPreferences
import com.velrotor.reader.base.utils.Replace

import okhttp3.mockwebserver.MockWebServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class URLHelperTest {

    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        NetworkTestSetup.appResourcesFor(server)
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun standardPlaceholdersAreFilledAndTheCallersOwnOnesLeftForIt() {
        val template = Replace.`in`("[BASE_URL]api/dates?titles=[TITLES]&device=[DEVICE_ID]&os=[PLATFORM]&c=[PRIMARY_CUSTOMER]")

        val url = URLHelper.enrichUrl(template).replace("TITLES", "demo%2Fdaily").format().toString()

        val deviceId = UserPreferences.instance().deviceId
        assertEquals("${server.url("/")}api/dates?titles=demo%2Fdaily&device=$deviceId&os=android&c=areader", url)
    }

    @Test
    fun urlWithoutPlaceholdersStaysAsItIs() {
        assertEquals("http://example.org/a?b=c", URLHelper.enrichUrl("http://example.org/a?b=c"))
    }

    @Test
    fun passwordsAreMaskedForLogs() {
        assertEquals(
            "http://user:***@host/sync?user=u&password=***&x=1",
            URLHelper.removePassword("http://user:secret@host/sync?user=u&password=secret&x=1")
        )
    }
}
