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
    private static final String PREF_USERNAME = "auth_username";
    private static AuthManager instance;

    private AuthProfileResponse authProfileResponse;
    private BankIDAuthenticationResponse bankIDAuthenticationResponse;
    private ConsentResponse consentResponse;
    private UserMessagesResponse userMessagesResponse;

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
        return CacheManager.Companion.getPrefs().getString(PREF_USERNAME, null);
    }

    public void storeUsername(String username) {
        CacheManager.setValue(PREF_USERNAME, username);
    }

    public void clearUsername() {
        CacheManager.Companion.get().removeCache(PREF_USERNAME);
    }
}
