/*
 * Request body for BankID authentication, with optional brand, client, jurisdiction and locale
 * strings and fixed device and channel values.
 */
package com.velbelor.unibetkit.api.models.request

data class BankIDAuthenticationRequest(
        val brand: String? = null,
        val client: String? = null,
        val jurisdiction: String? = null,
        val locale: String? = null
){
        val device = "LOCAL"
        val channel = "MOBILE"

        var digest: String? = null
        var ssn: String? = null
                private set

        /**
         * Adds digest to the primary constructor's arguments; because digest is declared outside
         * the primary constructor, data-class equals, hashCode, copy and toString ignore it.
         */
        constructor(brand: String? = null, client: String? = null, jurisdiction: String? = null, locale: String? = null, digest: String? = null): this(
                brand,
                client,
                jurisdiction,
                locale
        ){
                this.digest = digest
        }
}
