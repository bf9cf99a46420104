/*
 * The field is named _embedded so that a mapper going by field names reads the "_embedded" key
 * without an annotation.
 */
package com.velbelor.unibetkit.api.models.response;

/**
 * The HAL answer of the consent service: the list sits under "_embedded".
 */
public class ConsentResponse {
    private ConsentEmbedded _embedded;

    public ConsentResponse(ConsentEmbedded embedded) {
        this._embedded = embedded;
    }

    public ConsentEmbedded get_embedded() {
        return _embedded;
    }
}
