/*
 * Checks that loginLanguage returns a context whose first locale follows the account's country
 * code GB, not the Swedish stored locale or device language. emptyGlobals blanks LOCALE and
 * COUNTRY_CODE after each test, since these shared statics would otherwise carry over into later
 * tests.
 */
package com.velbelor.unibetkit.location

import com.velbelor.unibetkit.global.GlobalVariables
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Locale

/** The language a login asks for, on a device in Swedish whose stored locale is Swedish too. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "sv-rSE")
class LocationManagerTest {
    @After
    fun emptyGlobals() {
        GlobalVariables.LOCALE = ""
        GlobalVariables.COUNTRY_CODE = ""
    }

    @Test
    fun aBritishAccountsLoginLanguageGivesAContextInBritishEnglish() {
        GlobalVariables.LOCALE = "sv_SE"
        GlobalVariables.COUNTRY_CODE = "GB"
        val context = LocationManager.loginLanguage(RuntimeEnvironment.getApplication(), "sv_SE")
        assertEquals(Locale("en", "GB"), context.resources.configuration.locales[0])
    }
}
