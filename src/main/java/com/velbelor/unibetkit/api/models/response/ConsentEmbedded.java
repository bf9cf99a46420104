/*
 * Holds the consent list and finds a license's consent value by matching the license's string
 * value against each consent's name.
 */
package com.velbelor.unibetkit.api.models.response;

import com.velbelor.unibetkit.api.casino.models.data.LicenseTypeEnum;

import java.util.List;

public class ConsentEmbedded {
    private List<Consent> consents;

    public ConsentEmbedded(List<Consent> consents) {
        this.consents = consents;
    }

    public List<Consent> getConsents() {
        return consents;
    }

    /**
     * The value of license A's consent, or null when the list has none.
     */
    public String getConsent_A_Status() {
        return statusOf(LicenseTypeEnum.LICENSE_A);
    }

    /**
     * The same lookup as for license A, done for license B.
     */
    public String getConsent_B_Status() {
        return statusOf(LicenseTypeEnum.LICENSE_B);
    }

    /**
     * Returns the first match, so a later entry with a duplicate name is ignored. Calling equals
     * on the license's value lets a consent with a null name simply not match. Example: consents
     * for A with values yes and then no give yes.
     */
    private String statusOf(LicenseTypeEnum license) {
        if (consents != null) {
            for (Consent consent : consents) {
                if (license.getValue().equals(consent.getName())) {
                    return consent.getValue();
                }
            }
        }
        return null;
    }
}
