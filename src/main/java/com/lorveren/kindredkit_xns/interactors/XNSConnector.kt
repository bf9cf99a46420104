/*
 * Runs each XNS session as a chain: an empty POST to the authenticate URL, a GET of the info URL,
 * then a socket only when the info JSON has websocket true. connectionClient is the state the
 * steps share. Each callback carries the client it began with and does nothing once that client is
 * no longer current, so a stop, reset or failure retires older work. Start, stop and the step
 * outcomes are synchronized on this connector.
 */
package com.lorveren.kindredkit_xns.interactors

import android.os.Handler
import android.os.Looper
import com.google.gson.JsonParser
import com.lorveren.kindredkit_xns.xnswebsockets.XNSWebSocketListener
import com.lorveren.kindredkit_xns.xnswebsockets.XNSWebSocketService
import com.lorveren.kindredkit_xns.xnswebsockets.XNSWebSocketsConfig
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import timber.log.Timber
import java.io.IOException

/**
 * Keeps one XNS websocket for a logged-in customer: authenticates, reads the server info, then
 * opens the socket and hands its SockJS events to [xnsConnectorListener] on the main thread.
 * Each connection runs on a client of its own (own Dispatcher), since the socket service shuts
 * that client's executor down.
 */
class XNSConnector(private var xnsBaseURL: String) {

    companion object {
        const val CUSTOMER_LOGOUT = "CUSTOMER_LOGOUT"
        const val CUSTOMER_PROFILE_CHANGED = "CUSTOMER_PROFILE_CHANGED"
        const val SPORTSBOOK_EVENT_TRANSACTION = "SPORTSBOOK_EVENT_TRANSACTION"
        const val SMS_VERIFICATION_REQUIRED = "SMS_VERIFICATION_REQUIRED"
        const val SMS_VERIFICATION_DONE = "SMS_VERIFICATION_DONE"
        private const val CLOSE_NORMAL = 1000
    }

    /**
     * Read when an event is dispatched on the main thread, so setting it to null drops events
     * still queued.
     */
    var xnsConnectorListener: XNSConnectorListener? = null

    private val mainHandler = Handler(Looper.getMainLooper())
    private var xnsWebSocketService: XNSWebSocketService? = null
    // The client of the connection being set up or running; a callback of an older one is dropped.
    private var connectionClient: OkHttpClient? = null

    @Synchronized
    fun startXNSConnection(isAuthenticated: Boolean, okHttpClient: OkHttpClient) {
        // Returns while a connection is being set up or running, so a second start makes no new
        // chain; a failed step clears connectionClient so that a later start can try again.
        if (!isAuthenticated || connectionClient != null) {
            return
        }
        // The fresh Dispatcher also lets stopXNSConnection cancel just this connection's calls
        // with cancelAll.
        val client = okHttpClient.newBuilder().dispatcher(Dispatcher()).build()
        connectionClient = client
        // OkHttp needs a body for a POST, so this one sends zero bytes with no content type.
        val authenticate = Request.Builder()
            .url(XNSWebSocketsConfig.getXnsWebSocketAuthenticateURL(xnsBaseURL))
            .post(RequestBody.create(null, ByteArray(0)))
            .build()
        // The info request is made only inside the authenticate callback, on OkHttp's thread,
        // after a successful answer while this client is still current.
        client.newCall(authenticate).enqueue(StepCallback(client) {
            val info = Request.Builder().url(XNSWebSocketsConfig.getXnsWebSocketInfoURL(xnsBaseURL)).build()
            client.newCall(info).enqueue(StepCallback(client) { body ->
                if (JsonParser.parseString(body).asJsonObject.get("websocket")?.asBoolean == true) {
                    openWebSocket(client)
                } else {
                    // Info without websocket, or with false, ends the attempt and frees the
                    // connector for a later start.
                    dropConnection(client)
                }
            })
        })
    }

    @Synchronized
    fun stopXNSConnection() {
        // Cancels an authenticate or info call still in flight; its callback then fails and finds
        // the client stale.
        connectionClient?.dispatcher()?.cancelAll()
        // Clearing it makes every callback of the old chain see a stale client and drop out.
        connectionClient = null
        xnsWebSocketService?.takeIf { it.xnsIsRunning() }?.closeWebSocket(CLOSE_NORMAL, "stop")
        xnsWebSocketService = null
    }

    /**
     * Closes the running connection and opens a new one on [xnsBaseURL] when authenticated.
     */
    fun resetXNSConnection(okHttpClient: OkHttpClient, isAuthenticated: Boolean, xnsBaseURL: String) {
        // Stop has to clear connectionClient first; otherwise start would see a connection in
        // progress and return without using the new base URL.
        stopXNSConnection()
        this.xnsBaseURL = xnsBaseURL
        startXNSConnection(isAuthenticated, okHttpClient)
    }

    @Synchronized
    private fun openWebSocket(client: OkHttpClient) {
        // A stop or reset between the info answer and this call makes client stale, and then no
        // socket is built for it.
        if (client !== connectionClient) {
            return
        }
        // The service gets this connection's client and a SocketEvents bound to the same client,
        // so its events can be checked against the current one.
        xnsWebSocketService = XNSWebSocketService.Builder()
            .addXNSWebSocketURL(XNSWebSocketsConfig.getXnsWebSocketURL(xnsBaseURL))
            .createRequest()
            .createOKHttpClient(client)
            .addXNSEventListener(SocketEvents(client))
            .build()
    }

    @Synchronized
    private fun dropConnection(client: OkHttpClient) {
        // A stale client leaves the current state alone, e.g. a late close of a socket already
        // replaced by a reset.
        if (client === connectionClient) {
            connectionClient = null
            xnsWebSocketService = null
        }
    }

    private fun dispatchEvent(type: String?) {
        val listener = xnsConnectorListener ?: return
        when (type) {
            CUSTOMER_LOGOUT -> listener.customerLogOut()
            CUSTOMER_PROFILE_CHANGED -> listener.customerProfileChanged()
            SPORTSBOOK_EVENT_TRANSACTION -> listener.sportsBookEventTransaction()
            SMS_VERIFICATION_REQUIRED -> listener.showSMSVerificationDialog()
            SMS_VERIFICATION_DONE -> listener.hideSMSVerificationDialog()
            else -> Timber.d("XNS event ignored: %s", type)
        }
    }

    /**
     * The events of the socket opened on [client]; those of a socket already replaced are dropped.
     */
    private inner class SocketEvents(private val client: OkHttpClient) : XNSWebSocketListener.XNSEventsListener {
        override fun onXNSOpen() {
            Timber.d("XNS connected")
        }

        /**
         * SockJS frames: "o" open, "h" heartbeat, "c[..]" close, "a[..]" an array of JSON events.
         */
        override fun onXNSEvent(event: String) {
            // Only array frames carry events, e.g. a heartbeat "h" returns here.
            if (!event.startsWith("a")) {
                return
            }
            try {
                // Each array element is a JSON string parsed a second time, e.g.
                // a["{\"type\":\"CUSTOMER_LOGOUT\"}"] yields the type CUSTOMER_LOGOUT; an element
                // without a type dispatches null, which is only logged.
                JsonParser.parseString(event.substring(1)).asJsonArray.forEach { message ->
                    val type = JsonParser.parseString(message.asString).asJsonObject.get("type")?.asString
                    // The current-client check is repeated on the main thread, because a stop can
                    // come between posting and running.
                    mainHandler.post { if (client === connectionClient) dispatchEvent(type) }
                }
            } catch (e: RuntimeException) {
                // A bad element ends the rest of its frame; events already posted from that frame
                // still run.
                Timber.e(e, "XNS frame not understood: %s", event)
            }
        }

        override fun onXNSClosed(code: Int, reason: String) {
            // A closed or failed socket frees the connector; nothing here reconnects, so a new
            // start has to.
            dropConnection(client)
        }

        override fun onXNSFailure(throwable: Throwable) {
            dropConnection(client)
        }
    }

    /**
     * Runs [next] with the body of a successful answer of this connection; any failure ends the
     * connection attempt.
     */
    private inner class StepCallback(private val client: OkHttpClient, private val next: (String) -> Unit) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Timber.w(e, "XNS request failed")
            dropConnection(client)
        }

        override fun onResponse(call: Call, response: Response) {
            response.use {
                val body = it.body()?.string()
                // A stale client is dropped here too, where dropConnection leaves the newer
                // connection untouched.
                if (!it.isSuccessful || body == null || client !== connectionClient) {
                    dropConnection(client)
                } else {
                    try {
                        next(body)
                    } catch (e: RuntimeException) {
                        // Catches Gson's errors thrown in next, e.g. an info body that is not a
                        // JSON object.
                        Timber.e(e, "XNS answer not understood")
                        dropConnection(client)
                    }
                }
            }
        }
    }
}
