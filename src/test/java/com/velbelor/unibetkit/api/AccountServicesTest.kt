/*
 * Exercises the kit's account services against the mock backend, each test logging in a fixture
 * user first. It covers the terms and privacy dates, content and acceptance; consent status;
 * deposit and session limits; and the responsible-gaming overview, review-needed flag and KYC
 * details. Calls go through the inherited await helpers. orStatus is added for callbacks that
 * report a status code on failure, so its result is either the body or an Int.
 */
package com.velbelor.unibetkit.api

import com.velbelor.unibetkit.BackendTest
import com.velbelor.unibetkit.api.casino.models.data.LicenseStatusTypeEnum
import com.velbelor.unibetkit.api.casino.models.data.LicenseTypeEnum
import com.velbelor.unibetkit.api.models.data.PeriodTypesInt
import com.velbelor.unibetkit.api.models.request.DepositLimitModel
import com.velbelor.unibetkit.api.models.request.DepositLimitsModel
import com.velbelor.unibetkit.api.models.request.SessionLimitRequest
import com.velbelor.unibetkit.api.models.response.Consent
import com.velbelor.unibetkit.api.models.response.ConsentResponse
import com.velbelor.unibetkit.api.models.response.DepositLimitsResponse
import com.velbelor.unibetkit.api.models.response.MarketResponse
import com.velbelor.unibetkit.api.models.response.PeriodType
import com.velbelor.unibetkit.api.models.response.ReviewNeededDetail
import com.velbelor.unibetkit.api.models.response.SessionLimit
import com.velbelor.unibetkit.api.models.response.SessionLimitsResponse
import com.velbelor.unibetkit.api.models.response.SetDepositLimitResponse
import com.velbelor.unibetkit.api.models.response.TCAndPrivacyContentResponse
import com.velbelor.unibetkit.api.models.response.TcAndPrivacyLastUpdateDateResponse
import com.velbelor.unibetkit.api.models.response.VerificationCategory
import com.velbelor.unibetkit.api.models.response.VerificationDetail
import com.velbelor.unibetkit.api.models.response.VerificationState
import com.velbelor.unibetkit.api.responsiblegaming.DepositLimitAndLimitsModel
import com.velbelor.unibetkit.api.responsiblegaming.FetchDepositLimit
import com.velbelor.unibetkit.api.responsiblegaming.FetchResponsibleGaming
import com.velbelor.unibetkit.api.responsiblegaming.ResponsibleGamingModel
import com.velbelor.unibetkit.cachemanager.authentication.AuthManager
import com.velbelor.unibetkit.global.GlobalVariables
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountServicesTest : BackendTest() {

    /**
     * Callers cast the result to the expected body type, so an error surfaces as a
     * ClassCastException on the Int status rather than as a null.
     */
    private fun <T> orStatus(call: (BodyWithErrorCodeCallback<T>) -> Unit): Any? = await { done ->
        call(object : BodyWithErrorCodeCallback<T> {
            override fun onSuccess(result: T) = done(result)
            override fun onError(statusCode: Int) = done(statusCode)
        })
    }

    @Test
    fun termsContentDatesAndAcceptance() {
        login("uk_oliver", "Lobby2024!")
        val dates = body<TcAndPrivacyLastUpdateDateResponse> {
            ApiVelbelorFactory.get().getTcAndPrivacyLastUpdateDate(product, "UK", "en_GB", it)
        }!!
        // The terms must have been updated after the user last accepted them; with no profile or
        // date the comparison is against Date(0), the epoch, so any update date passes.
        assertTrue(dates.getTcLastUpdateDateDate()!!.after(AuthManager.getInstance().authProfileResponse?.getCustomerTCLastAcceptDate() ?: java.util.Date(0)))
        val content = body<TCAndPrivacyContentResponse> { ApiVelbelorFactory.get().getTCAndPrivacyContentJSON(product, "UK", "en_GB", it) }!!
        assertTrue(content.aspects!!.requireTC && content.aspects!!.isValid)
        assertTrue(content.aspects!!.getTC().toString().contains("Your account"))
        // Accepts both terms and privacy; afterwards the content response must report that neither
        // needs accepting.
        assertTrue(body<Any> { ApiVelbelorFactory.get().postTCAndPrivacy(true, true, it) } != null)
        assertTrue(body<TCAndPrivacyContentResponse> { ApiVelbelorFactory.get().getTCAndPrivacyContentJSON(product, "UK", "en_GB", it) }!!.notRequireTCOrPrivacy())
    }

    @Test
    fun consentsDefaultToNotSpecifiedAndUpdate() {
        login("uk_oliver", "Lobby2024!")
        val none = body<ConsentResponse> { ApiVelbelorFactory.get().getConsentStatus(it) }!!
        assertEquals(LicenseStatusTypeEnum.NOT_SPECIFIED.value, none._embedded.consent_A_Status)
        assertEquals(LicenseStatusTypeEnum.NOT_SPECIFIED.value, none._embedded.consent_B_Status)
        val updated = body<ConsentResponse> {
            // Sets only license B to YES; both the response and the consent cached in AuthManager
            // must then carry it.
            ApiVelbelorFactory.get().updateConsentStatus(Consent(LicenseTypeEnum.LICENSE_B.value, LicenseStatusTypeEnum.YES.value), it)
        }!!
        assertEquals("YES", updated._embedded.consent_B_Status)
        assertEquals("YES", AuthManager.getInstance().consentResponse._embedded.consent_B_Status)
    }

    @Test
    fun depositAndSessionLimitsAreReadAndWritten() {
        login("dk_mads", "Spil2024!")
        // fetch(false) reads the limits per period; dk_mads already has all of them, one being a
        // weekly 3000.
        val all = orStatus<DepositLimitAndLimitsModel> { FetchDepositLimit(ApiVelbelorFactory.get(), it).fetch(false) } as DepositLimitAndLimitsModel
        assertTrue(all.hasSetAllDepositLimits())
        assertEquals(PeriodTypesInt.WEEK, all.depositLimitsResponse!!.active.single { it.amount == 3000.0 }.periodType)
        // The list index serves as the period, giving 100.0 for period 0, 500.0 for 1 and 1500.0
        // for 2.
        val three = listOf(100.0, 500.0, 1500.0).mapIndexed { period, amount -> DepositLimitModel(amount, "DKK", period) }
        orStatus<DepositLimitsResponse> { ApiVelbelorFactory.get().setDepositLimits(DepositLimitsModel(three), it) }
        val after = orStatus<DepositLimitAndLimitsModel> { FetchDepositLimit(ApiVelbelorFactory.get(), it).fetch(false) } as DepositLimitAndLimitsModel
        assertEquals(setOf(100.0, 500.0, 1500.0), after.depositLimitsResponse!!.active.map { it.amount }.toSet())

        login("se_anna", "Spela2024!")
        // fetch(true) reads the single-limit form; se_anna starts without one.
        assertFalse((orStatus<DepositLimitAndLimitsModel> { FetchDepositLimit(ApiVelbelorFactory.get(), it).fetch(true) } as DepositLimitAndLimitsModel).hasDepositLimit())
        // A weekly 900 SEK limit, with the period given as its typeNum.
        orStatus<SetDepositLimitResponse> { ApiVelbelorFactory.get().setDepositLimit(DepositLimitModel(900.0, "SEK", PeriodTypesInt.WEEK.typeNum), it) }
        val single = orStatus<DepositLimitAndLimitsModel> { FetchDepositLimit(ApiVelbelorFactory.get(), it).fetch(true) } as DepositLimitAndLimitsModel
        assertEquals(900.0, single.depositLimitResponse!!.depositLimit!!.amount!!, 0.0)

        // 3600 seconds per week; the read-back list must then hold a weekly entry of exactly that
        // duration.
        assertTrue(body<SessionLimit> { ApiVelbelorFactory.get().addSessionLimits(SessionLimitRequest(3600, PeriodType.WEEKLY), it) } != null)
        val limits = orStatus<SessionLimitsResponse> { ApiVelbelorFactory.get().getSessionLimits(it) } as SessionLimitsResponse
        assertTrue(limits.sessionLimits!!.any { it.periodType == PeriodType.WEEKLY && it.limitDurationInSeconds == 3600L })
    }

    @Test
    fun responsibleGamingOverviewAndKyc() {
        login("se_anna", "Spela2024!")
        val overview = orStatus<ResponsibleGamingModel> { FetchResponsibleGaming(ApiVelbelorFactory.get(), it).fetch() } as ResponsibleGamingModel
        assertEquals("poker", overview.userBlockResponse!!.userBlockBlockData!!.single().product)
        // getValue throws if there is no "Casino" entry; its one item must show 1650 remaining.
        assertEquals(1650.0, overview.spendingLimitResponse!!.spendingData!!.getValue("Casino").single().remainingBalance, 0.0)
        assertEquals(2310.0, overview.accumulatedLossResponse!!.amount, 0.0)
        assertTrue(overview.sessionLimitsResponse != null && overview.depositLimitsRemainingResponse != null)

        login("uk_oliver", "Lobby2024!")
        assertEquals(true, body<ReviewNeededDetail> { ApiVelbelorFactory.get().getReviewNeeded(it) }!!.reviewNeeded)
        // setMarkReviewed takes no callback, so the flag is polled with fresh calls until it reads
        // false, failing after 5 s.
        ApiVelbelorFactory.get().setMarkReviewed()
        val deadline = System.currentTimeMillis() + 5000
        while (body<ReviewNeededDetail> { ApiVelbelorFactory.get().getReviewNeeded(it) }!!.reviewNeeded == true) {
            check(System.currentTimeMillis() < deadline)
        }
        login("be_lotte", "Speel2024!")
        val details = body<List<VerificationDetail>> { ApiVelbelorFactory.get().getVerificationDetails(it) }!!
        // For be_lotte, an ID verification must be listed that is not yet approved.
        assertTrue(details.any { it.category == VerificationCategory.CATEGORY_ID && it.state?.state != VerificationState.STATE_APPROVED })
        // The login as be_lotte must leave the global jurisdiction at BE.
        assertEquals("BE", GlobalVariables.JURISDICTION)
        // The market's secure URL must point at the local server on port 9999.
        assertTrue(body<MarketResponse> { ApiVelbelorFactory.get().getMarkets(product, "BE", "nl_BE", it) }!!.market!!.secureUrl!!.startsWith("http://localhost:9999"))
    }
}
