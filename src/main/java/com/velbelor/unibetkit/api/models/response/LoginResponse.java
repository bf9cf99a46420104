/*
 * Plain public fields that Gson fills from the password login answer; any field missing from the
 * body stays null.
 */
package com.velbelor.unibetkit.api.models.response;

/**
 * Answer of the password login. code is null on success and holds a decimal error code
 * otherwise; a 202 carries the captcha site key in key.
 */
public class LoginResponse {
    public String key;
    public String code;
    public String locale;
    public String countryCode;
    public String jurisdiction;
    public String userName;
    public String customerId;
    public String brand;
}
