/*
 * Carries the content aspects; the check below answers false when aspects is null, so missing
 * content never counts as nothing required.
 */
package com.velbelor.unibetkit.api.models.response

import com.velbelor.unibetkit.api.models.data.Aspects

class TCAndPrivacyContentResponse(
    val aspects: Aspects? = null
) {
    /**
     * True when the content says neither the T&C nor the privacy notice awaits acceptance.
     */
    fun notRequireTCOrPrivacy() = aspects != null && !aspects.requireTC && !aspects.requirePrivacy
}
