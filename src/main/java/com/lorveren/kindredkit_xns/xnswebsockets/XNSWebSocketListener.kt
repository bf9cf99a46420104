/*
 * Adapts OkHttp's websocket callbacks to XNSEventsListener, logging along the way.
 */
package com.lorveren.kindredkit_xns.xnswebsockets

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import timber.log.Timber

/**
 * Hands the XNS websocket's lifecycle and every text frame it receives to [xnsEventsListener].
 */
class XNSWebSocketListener(private val xnsEventsListener: XNSEventsListener) : WebSocketListener() {

    interface XNSEventsListener {
        fun onXNSOpen()
        fun onXNSEvent(event: String)
        fun onXNSClosed(code: Int, reason: String)
        fun onXNSFailure(throwable: Throwable)
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        Timber.d("XNS websocket open")
        xnsEventsListener.onXNSOpen()
    }

    /**
     * Only text frames are passed on; binary frames reach WebSocketListener's empty default.
     */
    override fun onMessage(webSocket: WebSocket, text: String) {
        Timber.d("XNS event -> %s", text)
        xnsEventsListener.onXNSEvent(text)
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        // Answers the server's close with the same code and reason, which completes the handshake
        // so that onClosed, and then onXNSClosed, follows.
        webSocket.close(code, reason)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        xnsEventsListener.onXNSClosed(code, reason)
    }

    /**
     * OkHttp calls no close callback after a failure, so onXNSFailure is the only end signal on
     * that path.
     */
    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        Timber.e(t, "XNS websocket failure")
        xnsEventsListener.onXNSFailure(t)
    }
}
