/*
 * Tests XNSWebSocketService against a mock server. The server upgrades the request to a WebSocket,
 * sends one message when the socket opens, and answers a close frame with a close of its own. The
 * service is put together with its builder and is already running once build returns. Its listener
 * callbacks arrive on OkHttp's threads, so they are collected in a blocking queue and read with
 * timeouts.
 */
package com.lorveren.kindredkit_xns

import com.lorveren.kindredkit_xns.xnswebsockets.XNSWebSocketListener
import com.lorveren.kindredkit_xns.xnswebsockets.XNSWebSocketService
import com.lorveren.kindredkit_xns.xnswebsockets.XNSWebSocketsConfig
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class XNSWebSocketServiceTest {
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun connectsPassesEventsToItsListenerAndCloses() {
        // The latch is released when the server sees the client's close, which shows the close
        // reached the other side.
        val peerClosed = CountDownLatch(1)
        server.enqueue(MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                webSocket.send("customer-logout")
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                // The server echoes the same close code and reason, which completes the close
                // handshake.
                webSocket.close(code, reason)
                peerClosed.countDown()
            }
        }))
        server.start()

        val seen = LinkedBlockingQueue<String>()
        val listener = object : XNSWebSocketListener.XNSEventsListener {
            override fun onXNSOpen() { seen.add("open") }
            override fun onXNSEvent(event: String) { seen.add(event) }
            override fun onXNSClosed(code: Int, reason: String) { seen.add("closed $code") }
            override fun onXNSFailure(throwable: Throwable) { seen.add("failure") }
        }
        // The trailing slash is removed because the generated path already starts with "/".
        val baseUrl = server.url("/").toString().removeSuffix("/")
        val url = XNSWebSocketsConfig.getXnsWebSocketURL(baseUrl)
        val service = XNSWebSocketService.Builder()
            .addXNSWebSocketURL(url)
            .createRequest()
            .createOKHttpClient(OkHttpClient())
            .addXNSEventListener(listener)
            .build()
        // The service reports running as soon as build returns, before the open callback has
        // arrived.
        assertTrue(service.xnsIsRunning())

        assertEquals("open", seen.poll(5, TimeUnit.SECONDS))
        assertEquals("customer-logout", seen.poll(5, TimeUnit.SECONDS))
        val path = server.takeRequest().path!!
        // The two variable path segments must be four digits and eight lowercase hex characters.
        // The path itself is the failure message.
        assertTrue(path, path.matches(Regex("/xns-service/secure/client/desktop/\\d{4}/[0-9a-f]{8}/websocket")))

        // The service reports stopped as soon as closeWebSocket returns, without waiting for the
        // server's acknowledgement.
        service.closeWebSocket(1000, "bye")
        assertFalse(service.xnsIsRunning())
        assertTrue(peerClosed.await(5, TimeUnit.SECONDS))
    }
}
