/*
 * Eager singleton holding the country chosen for the registration; null until one is picked.
 */
package com.velbelor.unibetkit.cachemanager.registration

import com.velbelor.unibetkit.model.CountryModel

/**
 * The registration in progress: the country picked decides the registration page.
 */
class RegisterManager private constructor() {
    var selectedCountryModel: CountryModel? = null

    companion object {
        private val instance = RegisterManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
