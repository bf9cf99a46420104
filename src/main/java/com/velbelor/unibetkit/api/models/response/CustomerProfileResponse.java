/*
 * The customer's profile as public fields, with contact details and a nested preferences holder;
 * AuthProfileResponse reads the two acceptance dates from it.
 */
package com.velbelor.unibetkit.api.models.response;

import com.velbelor.unibetkit.api.models.data.ContactInformation;

import java.util.Date;

/**
 * The customer's profile. The two acceptance dates are ISO 8601 and null until first accepted.
 */
public class CustomerProfileResponse {
    public String customerId;
    public String username;
    public String firstName;
    public String lastName;
    public String email;
    public String brand;
    public String jurisdiction;
    public Preferences preferences;
    public ContactInformation contactInformation;
    public Date termsAndConditionsAcceptedDate;
    public Date privacyNoticeAcceptedDate;

    /**
     * Only the locale is kept from the preferences.
     */
    public static class Preferences {
        public String locale;
    }
}
