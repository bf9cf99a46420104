/*
 * Legacy authentication result as public fields. The error code is an Integer, not an int, so a
 * missing code stays null instead of 0; the customer's details sit in a nested holder.
 */
package com.velbelor.unibetkit.api.models.response;

/**
 * Answer of the legacy authentication: errorCode is null on success.
 */
public class AuthenticationResponse {
    public Integer errorCode;
    public BasicInfo basicInfo;

    public static class BasicInfo {
        public String locale;
        public String countryCode;
        public String jurisdiction;
        public String userName;
        public String customerId;
        public String brand;
    }
}
