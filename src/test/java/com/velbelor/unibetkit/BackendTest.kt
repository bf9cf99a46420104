/*
 * Base for the kit's service tests. Before each test it prepares the cache, switches to the mock
 * environment, starts a new backend server on its default port, logs out and rebuilds both API
 * clients; after each test it shuts the server down. Subclasses call the asynchronous services
 * through await, body and login. These turn callbacks into return values by idling the main looper
 * until the callback fires.
 */
package com.velbelor.unibetkit

import android.os.Looper
import com.lorveren.kindredkit.util.cachemanager.CacheManager
import com.velbelor.backend.BackendServer
import com.velbelor.unibetkit.api.ApiVelbelorFactory
import com.velbelor.unibetkit.api.BodyCallback
import com.velbelor.unibetkit.api.authentication.AuthLoginServiceCallBack
import com.velbelor.unibetkit.api.casino.CasinoAPIFactory
import com.velbelor.unibetkit.api.models.data.AuthLoginError
import com.velbelor.unibetkit.api.models.request.LoginRequest
import com.velbelor.unibetkit.api.models.response.LoginResponse
import com.velbelor.unibetkit.app.VelbelorAppConfigureManager
import com.velbelor.unibetkit.app.VelbelorProduct
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.unibetenum.KindredBrand
import com.velbelor.unibetkit.unibetenum.VelbelorDeepLinkInterface
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The kit's services against the backend stand-in, reached through the app's mock environment.
 */
abstract class BackendTest {
    protected lateinit var backend: BackendServer

    /**
     * A minimal product for the calls that need one; its deep link id is "casinoapp" followed by
     * the link, lowercased.
     */
    protected val product = object : VelbelorProduct() {
        override val velbelorApplicationIdentifier: String? = "casinoapp"
        override val velbelorChannelNumber: String? = "13"
        override fun getBrand() = KindredBrand.VELBELOR
        override fun getDeepLinkIdentifier(deepLink: VelbelorDeepLinkInterface): String? = "casinoapp$deepLink".lowercase()
    }

    @Before
    fun startBackend() {
        CacheManager.init(RuntimeEnvironment.getApplication())
        VelbelorAppConfigureManager.getInstance().environment = VelbelorAppConfigureManager.Environment.MOCK
        backend = BackendServer().apply { start(BackendServer.DEFAULT_PORT, null) }
        // The clients are rebuilt last, after logout and the client id, so getCookie is read in
        // the logged-out state and no session carries over from an earlier test.
        GlobalVariables.logout()
        GlobalVariables.CLIENT_ID = "casinoapp-3.0.9"
        ApiVelbelorFactory.resetApiClientWithCookies(GlobalVariables.getCookie())
        CasinoAPIFactory.resetApiClientWithCookies(GlobalVariables.getCookie())
    }

    @After
    fun stopBackend() = backend.shutdown()

    /**
     * Starts an asynchronous call and runs the main looper until it reports.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun <T> await(call: ((T) -> Unit) -> Unit): T {
        // A private sentinel tells "not called yet" apart from a callback that reports null, as
        // body does on error.
        val none = Any()
        var result: Any? = none
        call { result = it }
        // Callbacks are posted to the main looper, so it is idled in a loop; the 5 ms sleep gives
        // the server thread time to answer. After 10 s with no callback the test fails with "no
        // callback".
        val deadline = System.currentTimeMillis() + 10_000
        while (result === none) {
            check(System.currentTimeMillis() < deadline) { "no callback" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // Unchecked: the caller's T must match what the callback passes; login asks for Any? so
        // all three outcomes fit.
        return result as T
    }

    /** A call's body, or null when it ends in onError. */
    protected fun <T> body(call: (BodyCallback<T>) -> Unit): T? = await { done ->
        call(object : BodyCallback<T> {
            override fun onSuccess(result: T) = done(result)
            override fun onError() = done(null)
        })
    }

    /**
     * A password login: the LoginResponse, the AuthLoginError, or "captcha:<site key>".
     */
    protected fun login(username: String, password: String, captcha: String? = null): Any? = await { done ->
        val request = LoginRequest().apply {
            // The request repeats the username and password given as arguments; its client id is
            // the global set in startBackend.
            brand = "velbelor"; channel = "mobile"; client = GlobalVariables.CLIENT_ID; loginId = username; loginSecret = password
        }
        ApiVelbelorFactory.get().login(product, username, password, captcha, request, object : AuthLoginServiceCallBack {
            override fun onSuccess(loginResponse: LoginResponse) = done(loginResponse)
            // A challenge ends the wait with a prefixed string, so callers can tell it from the
            // two typed outcomes.
            override fun onReCaptcha(token: String) = done("captcha:$token")
            override fun onError(errorData: AuthLoginError) = done(errorData)
        })
    }
}
