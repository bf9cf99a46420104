/*
 * Wraps one OkHttp WebSocket connection that is opened through a fluent Builder, and tracks
 * whether it is running. The Builder must get the client, the URL and the events listener before
 * createRequest is called, because createRequest reads the URL. build then needs the client, the
 * request and the listener, and any lateinit left unset throws
 * UninitializedPropertyAccessException. build opens the socket itself and hands every part to the
 * private constructor. closeWebSocket closes the socket and clears the running flag.
 */
package com.lorveren.kindredkit_xns.xnswebsockets

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket

class XNSWebSocketService {
    private val client: OkHttpClient
    private val request: Request
    private val webSocket: WebSocket
    private val xnsWebSocketListener: XNSWebSocketListener
    private val xnsWebSocketURL: String
    private var isRunning = false

    class Builder {
        internal lateinit var client: OkHttpClient
        internal lateinit var request: Request
        internal lateinit var webSocket: WebSocket
        internal lateinit var xnsWebSocketListener: XNSWebSocketListener
        internal lateinit var xnsWebSocketURL: String

        fun addXNSEventListener(xnsEventsListener: XNSWebSocketListener.XNSEventsListener): Builder {
            this.xnsWebSocketListener = XNSWebSocketListener(xnsEventsListener)
            return this
        }

        fun addXNSWebSocketURL(xnsWebSocketURL: String): Builder {
            this.xnsWebSocketURL = xnsWebSocketURL
            return this
        }

        fun build(): XNSWebSocketService {
            this.webSocket = this.client.newWebSocket(this.request, this.xnsWebSocketListener)
            // Shutting down the client's dispatcher executor lets work that has already started
            // finish, but later enqueued calls on this same client cannot run.
            this.client.dispatcher().executorService().shutdown()
            return XNSWebSocketService(this).apply {
                // The flag turns true as soon as the connection is requested. newWebSocket
                // connects asynchronously, so true means the connection was requested, not that
                // the handshake succeeded.
                this.isRunning = true
            }
        }

        fun createOKHttpClient(okHttpClient: OkHttpClient): Builder {
            this.client = okHttpClient
            return this
        }

        fun createRequest(): Builder {
            this.request = Request.Builder().url(this.xnsWebSocketURL).build()
            return this
        }
    }


    private constructor(builder: Builder) {
        this.client = builder.client
        this.xnsWebSocketURL = builder.xnsWebSocketURL
        this.xnsWebSocketListener = builder.xnsWebSocketListener
        this.request = builder.request
        this.webSocket = builder.webSocket
    }

    /**
     * OkHttp needs a valid close code, such as 1000 for a normal closure, and throws otherwise.
     * The flag is cleared even though the close handshake finishes later.
     */
    fun closeWebSocket(code: Int, reason: String) {
        this.webSocket.close(code, reason)
        isRunning = false
    }

    fun xnsIsRunning(): Boolean {
        return isRunning
    }
}
