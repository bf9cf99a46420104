/*
 * Drives the login, session, profile, balance, BankID, password-reset, deep-link and statistics
 * calls of ApiVelbelorFactory under Robolectric. Each test checks both the callback results and
 * the shared state those calls leave in GlobalVariables and AuthManager. Each asynchronous call is
 * wrapped in await or one of BackendTest's helpers, which hand back whatever value reached done.
 * That lets a success object and an error code be compared with one assertEquals. Steps inside a
 * test depend on their order, because later calls need the session cookie that an earlier login
 * stored.
 */
package com.velbelor.unibetkit.api

import android.os.Looper
import com.velbelor.unibetkit.BackendTest
import com.velbelor.unibetkit.api.authentication.AuthLoginCallBack
import com.velbelor.unibetkit.api.authentication.AuthLoginMobileBankIDCallBack
import com.velbelor.unibetkit.api.authentication.UserStatisticApiHelper
import com.velbelor.unibetkit.api.models.data.AuthLoginError
import com.velbelor.unibetkit.api.models.data.Balance
import com.velbelor.unibetkit.api.models.request.ForgotPasswordRequest
import com.velbelor.unibetkit.api.models.response.AuthenticationResponse
import com.velbelor.unibetkit.api.models.response.LoginMethodsResponse
import com.velbelor.unibetkit.api.models.response.LoginResponse
import com.velbelor.unibetkit.cachemanager.authentication.AuthManager
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.unibetenum.VelbelorDeepLink
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AuthServicesTest : BackendTest() {

    /**
     * Folds both outcomes of a BodyWithErrorCodeCallback into one value: the body on success, or
     * the HTTP status as an Int on error. A valid session then reads as true and a missing one as
     * 401.
     */
    private fun status(call: (BodyWithErrorCodeCallback<Any>) -> Unit): Any? = await { done ->
        call(object : BodyWithErrorCodeCallback<Any> {
            override fun onSuccess(result: Any?) = done(result)
            override fun onError(statusCode: Int) = done(statusCode)
        })
    }

    @Test
    fun passwordLoginKeepsTheSessionUntilLogout() {
        // The wrong password fails first and leaves no session, so the successful login below
        // starts from a signed-out state.
        assertEquals(AuthLoginError.INVALID_CREDENTIALS, login("uk_oliver", "wrong"))
        assertFalse(GlobalVariables.isAuthenticated())

        assertEquals("UK", (login("uk_oliver", "Lobby2024!") as LoginResponse).jurisdiction)
        // single() also requires that the login stored exactly one cookie, and that cookie must be
        // the CASTGC session token.
        assertTrue(GlobalVariables.getCookie().single().value.utf8().startsWith("CASTGC="))
        assertEquals(true, status { ApiVelbelorFactory.get().validateCustomerSession(it) })

        assertEquals(true, status { ApiVelbelorFactory.get().getCustomerProfile(it) })
        assertEquals("Oliver Hughes", GlobalVariables.getDisplayName())
        assertEquals("GBP", GlobalVariables.CURRENCY)
        val profile = AuthManager.getInstance().authProfileResponse
        // Cash is 250 while the total fetched below is 270, so the two fields are checked against
        // different values and cannot be confused.
        assertEquals(250.0, profile.getBalanceResponse!!.balance!!.cash, 0.0)
        assertNotNull(profile.getCustomerTCLastAcceptDate())

        // getCustomerBalance has its own callback type, so await is used directly. On error the
        // status Int arrives and the cast below throws ClassCastException instead of comparing a
        // wrong number.
        val balance = await<Any> { done ->
            ApiVelbelorFactory.get().getCustomerBalance(object : BalanceApiCallBack {
                override fun onSuccess(balance: Balance) = done(balance)
                override fun onError(statusCode: Int) = done(statusCode)
            })
        }
        assertEquals(270.0, (balance as Balance).total, 0.0)

        // After logout both sides must forget the session: the local flag is false, and the server
        // answers 401 for the old cookie.
        assertEquals(true, body<Any> { ApiVelbelorFactory.get().logout(it) })
        assertFalse(GlobalVariables.isAuthenticated())
        assertEquals(401, status { ApiVelbelorFactory.get().validateCustomerSession(it) })
    }

    @Test
    fun failedLoginsBringTheCaptchaChallenge() {
        // Three wrong passwords in a row mean the fourth attempt gets a captcha challenge even
        // with the right password, and no session is opened.
        repeat(3) { assertEquals(AuthLoginError.INVALID_CREDENTIALS, login("se_anna", "nope")) }
        assertTrue((login("se_anna", "Spela2024!") as String).startsWith("captcha:"))
        assertFalse(GlobalVariables.isAuthenticated())
        // Resending the same credentials with a captcha answer opens the session that the previous
        // attempt withheld.
        assertTrue(login("se_anna", "Spela2024!", captcha = "solved") is LoginResponse)
        assertTrue(GlobalVariables.isAuthenticated())
        // A self-excluded account is refused with its own error even though its password is
        // correct.
        assertEquals(AuthLoginError.BLOCKED_DUE_TO_SELF_EXCLUSION, login("uk_paused", "Lobby2024!"))
    }

    @Test
    fun legacyLoginAndLoginMethods() {
        // This login reports through AuthLoginCallBack with an AuthenticationResponse, whose
        // jurisdiction sits under basicInfo rather than at the top level as in LoginResponse.
        val result = await<Any> { done ->
            ApiVelbelorFactory.get().loginWithoutRecaptchaSupport(product, "dk_mads", "Spil2024!", object : AuthLoginCallBack {
                override fun onSuccess(authenticationResponse: AuthenticationResponse) = done(authenticationResponse)
                override fun onError(errorData: AuthLoginError) = done(errorData)
            })
        }
        assertEquals("DK", (result as AuthenticationResponse).basicInfo.jurisdiction)
        assertTrue(GlobalVariables.isAuthenticated())
        // For SE both methods are offered. The list is compared whole, so their order matters.
        val methods = body<LoginMethodsResponse> { ApiVelbelorFactory.get().getLoginMethods(product, "sv_SE", "SE", it) }
        assertEquals(listOf("password", "bankid"), methods!!.map { it.protocol })
    }

    @Test
    fun bankIdOrderIsCollectedIntoASession() {
        // Initiating keeps the order in AuthManager, and the collect call below relies on that
        // kept order.
        assertEquals(true, body<Boolean> { ApiVelbelorFactory.get().initiateLoginWithBankID(product, "SE", "sv_SE", it) })
        assertNotNull(AuthManager.getInstance().bankIDAuthenticationResponse.autoStartToken)
        // The three outcomes map to distinct values, so a pending order (onMobileBankIDError) is
        // told apart from a real failure.
        val result = await<Any> { done ->
            ApiVelbelorFactory.get().continueLoginWithBankIDAPI(product, "SE", "sv_SE", object : AuthLoginMobileBankIDCallBack {
                override fun onSuccess() = done("logged in")
                override fun onMobileBankIDError() = done("pending")
                override fun onError(errorData: AuthLoginError) = done(errorData)
            })
        }
        assertEquals("logged in", result)
        // The username comes from the collected order, since no username was passed to either
        // BankID call.
        assertEquals("se_anna", GlobalVariables.USER_NAME)
        assertTrue(GlobalVariables.isAuthenticated())
    }

    @Test
    fun forgotPasswordDeepLinkAndUserStatistics() {
        assertEquals(true, body<Any> { ApiVelbelorFactory.get().forgetPW("uk_oliver", ForgotPasswordRequest("velbelor", "en_GB"), it) })
        // An unknown username ends as null from the body helper, not as true.
        assertEquals(null, body<Any> { ApiVelbelorFactory.get().forgetPW("nobody", ForgotPasswordRequest("velbelor", "en_GB"), it) })

        val url = body<String> {
            ApiVelbelorFactory.get().getClientLink(product, GlobalVariables.CLIENT_ID, "UK", "en_GB", VelbelorDeepLink.CASHIERDEPOSIT, "", it)
        }
        // Only the path is checked: CASHIERDEPOSIT must map to the view name after /client/.
        assertTrue(url!!.contains("/client/casinoappcashierdeposit"))

        login("uk_oliver", "Lobby2024!")
        UserStatisticApiHelper.sendUserStatistics(RuntimeEnvironment.getApplication(), "login", "13")
        // The statistics request runs asynchronously. The loop idles the main looper and polls the
        // account for up to five seconds; on timeout, single() below fails.
        val deadline = System.currentTimeMillis() + 5000
        while (!backend.account("uk_oliver").has("statistics") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val event = backend.account("uk_oliver").getAsJsonArray("statistics").single().asJsonObject
        assertEquals("uk_oliver@velbelor", event.get("qualifiedUsername").asString)
        assertEquals("1001", event.get("customerId").asString)
    }
}
