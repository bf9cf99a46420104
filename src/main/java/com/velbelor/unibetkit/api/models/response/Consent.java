/*
 * A license consent pair; the name is fixed at construction, and only the value can change,
 * through setValue.
 */
package com.velbelor.unibetkit.api.models.response;

/**
 * One license consent: name is a LicenseTypeEnum value, value a LicenseStatusTypeEnum value.
 */
public class Consent {
    private String name;
    private String value;

    public Consent(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
