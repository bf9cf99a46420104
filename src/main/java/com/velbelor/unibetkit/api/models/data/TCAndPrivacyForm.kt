/*
 * Holds a form's translated title and introduction text inside a nested Translation.
 */
package com.velbelor.unibetkit.api.models.data

class TCAndPrivacyForm(
        val translation: Translation,
){
        class Translation(
                val title: String,
                val introduction: String,
        )
}
