/*
 * Checks which registration country CountryDao selects from GlobalVariables, and how
 * LocationManager derives a default locale, currency and jurisdiction. It also checks how
 * VelbelorAppConfigureManager's environment decides the API, XNS and registration hosts. Each test
 * first sets the shared GlobalVariables it depends on, because they are statics that other tests
 * change too.
 */
package com.velbelor.unibetkit.dao

import com.lorveren.kindredkit.cloudconfig.model.BaseCloudConfig
import com.lorveren.kindredkit.util.cachemanager.CacheManager
import com.velbelor.unibetkit.app.VelbelorAppConfigureManager
import com.velbelor.unibetkit.app.VelbelorProduct
import com.velbelor.unibetkit.app.VelbelorUrlManager
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.location.LocationManager
import com.velbelor.unibetkit.unibetenum.KindredBrand
import com.velbelor.unibetkit.unibetenum.VelbelorDeepLinkInterface
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CountryDaoTest {
    private val product = object : VelbelorProduct() {
        override fun getBrand() = KindredBrand.VELBELOR
        override fun getDeepLinkIdentifier(deepLink: VelbelorDeepLinkInterface): String? = ""
    }

    @Test
    fun registrationCountriesAndLocaleHelpers() {
        // With no country code, UK is selected even though the locale is Swedish.
        GlobalVariables.COUNTRY_CODE = ""
        GlobalVariables.LOCALE = "sv_SE"
        val dao = CountryDao(RuntimeEnvironment.getApplication(), product)
        assertEquals("UK", dao.getSelectedCountry()!!.codeCountry)
        assertTrue(dao.getAllCountries().mapNotNull { it.codeCountry }.containsAll(listOf("SE", "DK", "BE", "UK")))

        // A new CountryDao now selects SE, so the selection follows COUNTRY_CODE, not LOCALE.
        GlobalVariables.COUNTRY_CODE = "SE"
        assertEquals("SE", CountryDao(RuntimeEnvironment.getApplication(), product).getSelectedCountry()!!.codeCountry)
        assertEquals(Locale("sv", "SE"), LocationManager.decideDefaultLocale("en", "SE"))
        assertEquals("SEK", LocationManager.matchCurrency(mapOf("SE" to "SEK")))
        // COUNTRY_CODE is SE, and the map only holds DK, so the jurisdiction falls back to MT.
        assertEquals("MT", LocationManager.matchJurisdiction(mapOf("DK" to "DK")))
    }

    @Test
    fun environmentsServeTheirHostsAndRegistrationPages() {
        CacheManager.init(RuntimeEnvironment.getApplication())
        GlobalVariables.CLIENT_ID = "casinoapp-1"
        GlobalVariables.COUNTRY_CODE = ""
        val uk = CountryDao(RuntimeEnvironment.getApplication(), product).getSelectedCountry()
        val config = VelbelorAppConfigureManager.getInstance()
        config.environment = VelbelorAppConfigureManager.Environment.PROD
        // The production base URL is built for SE, and the registration page still uses the UK web
        // host, following the country passed in.
        VelbelorAppConfigureManager.setUrlForProd(VelbelorUrlManager.getBaseUrl("SE", "sv_SE", BaseCloudConfig().apply { urlRewriting = true }))
        assertEquals("https://api.brand-se.example", config.getApiBaseURL())
        assertEquals("https://www.brand-uk.example/registration?clientId=casinoapp-1", GlobalVariables.getRegistrationPage(uk, true))
        // In MOCK both the XNS host and the registration page point at the local server whatever
        // country is selected.
        config.environment = VelbelorAppConfigureManager.Environment.MOCK
        assertEquals("http://localhost:9999", config.getXnsBaseURL())
        assertEquals("http://localhost:9999/registration?clientId=casinoapp-1", GlobalVariables.getRegistrationPage(uk, true))
    }
}
