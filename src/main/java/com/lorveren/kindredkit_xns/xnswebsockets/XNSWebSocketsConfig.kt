/*
 * Derives the XNS endpoint URLs from a base URL and logs each one at debug level through Timber.
 * The authenticate and info URLs add fixed secure paths to the base. The socket URL changes the
 * scheme to wss and puts two random path segments before the websocket suffix, so each call gives
 * a different URL.
 */
package com.lorveren.kindredkit_xns.xnswebsockets

import timber.log.Timber
import kotlin.text.replaceFirst

object XNSWebSocketsConfig {
    private const val xnsAuthenticatePath: String = "/authenticate"
    private const val xnsClientPath: String = "/client/desktop"
    private const val xnsHttpsProtocol: String = "https://"
    private const val xnsInfoPath: String = "/info"
    private const val xnsSecurePath: String = "/xns-service/secure"
    private const val xnsWebSocketPath: String = "/websocket"
    private const val xnsWssProtocol: String = "wss://"

    fun getXnsRetrofitBaseUrl(baseUrl: String): String {
        Timber.d("XNS RetrofitBaseUrl -> %s", baseUrl)
        return baseUrl
    }

    fun getXnsWebSocketAuthenticateURL(baseUrl: String): String {
        val xnsAuthenticateURL: String = baseUrl + "/xns-service/secure/authenticate"
        Timber.d("XNS AuthenticateURL -> %s", xnsAuthenticateURL)

        return xnsAuthenticateURL
    }

    fun getXnsWebSocketInfoURL(baseUrl: String): String {
        val xnsSocketInfoURL: String = baseUrl + "/xns-service/secure/client/desktop/info"
        Timber.d("XNS SocketInfoURL -> %s", xnsSocketInfoURL)

        return xnsSocketInfoURL
    }

    fun getXnsWebSocketURL(baseUrl: String): String {
        // Takes four decimal digits from the middle of the decimal form of the random double's raw
        // bits. For example, 0.5 has bits 4602678819172646912, and characters 12 to 15 give
        // "2646".
        val xns_sessionId = Math.random().toBits().toString().substring(12, 16)
        // Takes the last eight hex digits, which are the low 32 bits of the double's bits in
        // lowercase. For example, 0.5 is 0x3fe0000000000000, which gives "00000000".
        val xns_userId = java.lang.Long.toHexString(java.lang.Double.doubleToLongBits(Math.random())).substring(8, 16)
        val socketURL = baseUrl.replaceFirst(xnsHttpsProtocol, xnsWssProtocol) + "/xns-service/secure/client/desktop/" + xns_sessionId + '/' + xns_userId + xnsWebSocketPath
        Timber.d("XNS SocketURL -> %s", socketURL)
        return socketURL
    }
}
