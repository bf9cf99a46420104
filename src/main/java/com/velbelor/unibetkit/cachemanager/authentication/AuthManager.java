/*
 * Lazy singleton with two kinds of state: the session's service answers in memory fields, lost on
 * process death or clearCachedAuthenticationResponse, and login data in preferences through
 * CacheManager, which survives restarts. The logout clearing drops only the memory fields; the
 * user name, password and fingerprint flags stay until their own methods clear them.
 */
package com.velbelor.unibetkit.cachemanager.authentication;

import com.lorveren.kindredkit.util.cachemanager.CacheManager;
import com.velbelor.unibetkit.api.models.response.AuthProfileResponse;
import com.velbelor.unibetkit.api.models.response.BankIDAuthenticationResponse;
import com.velbelor.unibetkit.api.models.response.ConsentResponse;
import com.velbelor.unibetkit.api.models.response.UserMessagesResponse;

/**
 * What the services learnt about the logged-in customer, held for the session; the last user
 * name is kept in the preferences.
 */
public class AuthManager {
    /**
     * Preference key names; renaming one orphans the stored value, and reads then return their
     * defaults.
     */
    private static final String PREF_USERNAME = "auth_username";
    private static final String PREF_PASSWORD = "auth_password";
    private static final String PREF_FINGERPRINT_ENABLED = "auth_fingerprint_enabled";
    private static final String PREF_SHOW_ENABLE_FINGERPRINT_DIALOG = "auth_show_enable_fingerprint_dialog";
    private static AuthManager instance;

    /**
     * Each stays null until its setter runs, and again after clearCachedAuthenticationResponse.
     */
    private AuthProfileResponse authProfileResponse;
    private BankIDAuthenticationResponse bankIDAuthenticationResponse;
    private ConsentResponse consentResponse;
    private UserMessagesResponse userMessagesResponse;

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public static synchronized AuthManager getInstance() {
        if (instance == null) {
            instance = new AuthManager();
        }
        return instance;
    }

    public AuthProfileResponse getAuthProfileResponse() {
        return authProfileResponse;
    }

    public void setAuthProfileResponse(AuthProfileResponse authProfileResponse) {
        this.authProfileResponse = authProfileResponse;
    }

    public BankIDAuthenticationResponse getBankIDAuthenticationResponse() {
        return bankIDAuthenticationResponse;
    }

    public void setBankIDAuthenticationResponse(BankIDAuthenticationResponse bankIDAuthenticationResponse) {
        this.bankIDAuthenticationResponse = bankIDAuthenticationResponse;
    }

    public ConsentResponse getConsentResponse() {
        return consentResponse;
    }

    public void setConsentResponse(ConsentResponse consentResponse) {
        this.consentResponse = consentResponse;
    }

    public UserMessagesResponse getUserMessagesResponse() {
        return userMessagesResponse;
    }

    public void setUserMessagesResponse(UserMessagesResponse userMessagesResponse) {
        this.userMessagesResponse = userMessagesResponse;
    }

    /**
     * Forgets the session's customer data (on logout).
     */
    public void clearCachedAuthenticationResponse() {
        authProfileResponse = null;
        bankIDAuthenticationResponse = null;
        consentResponse = null;
        userMessagesResponse = null;
    }

    public String readUsername() {
        // Null when nothing was stored, or after clearUsername.
        return CacheManager.Companion.getPrefs().getString(PREF_USERNAME, null);
    }

    public void storeUsername(String username) {
        CacheManager.setValue(PREF_USERNAME, username);
    }

    public void clearUsername() {
        // Removes the key rather than writing null, so readUsername falls back to its null
        // default.
        CacheManager.Companion.get().removeCache(PREF_USERNAME);
    }

    /**
     * The last password login's password, kept in the app's private preferences for the
     * fingerprint login.
     */
    public String readPassword() {
        // Null when none was stored, or after clearFingerprintAuthentication removed it.
        return CacheManager.Companion.getPrefs().getString(PREF_PASSWORD, null);
    }

    public void storePassword(String password) {
        CacheManager.setValue(PREF_PASSWORD, password);
    }

    public boolean isFingerprintAuthenticationEnabled() {
        // Defaults to false, so fingerprint login is off until turned on.
        return CacheManager.Companion.getPrefs().getBoolean(PREF_FINGERPRINT_ENABLED, false);
    }

    public void setFingerprintAuthenticationEnabled(boolean enabled) {
        CacheManager.setValue(PREF_FINGERPRINT_ENABLED, enabled);
    }

    /**
     * Whether a password login offers to turn fingerprint login on; true until the user declines
     * for good.
     */
    public boolean getShowEnableFingerprintAuthenticationDialog() {
        // Defaults to true, so a fresh install offers the dialog.
        return CacheManager.Companion.getPrefs().getBoolean(PREF_SHOW_ENABLE_FINGERPRINT_DIALOG, true);
    }

    public void setShowEnableFingerprintAuthenticationDialog(boolean show) {
        CacheManager.setValue(PREF_SHOW_ENABLE_FINGERPRINT_DIALOG, show);
    }

    /**
     * Turns fingerprint login off and forgets the stored password.
     */
    public void clearFingerprintAuthentication() {
        // The password key is removed first, then the flag is written false, so a later
        // readPassword returns null.
        CacheManager.Companion.get().removeCache(PREF_PASSWORD);
        setFingerprintAuthenticationEnabled(false);
    }
}
