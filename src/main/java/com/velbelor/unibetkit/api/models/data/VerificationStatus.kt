package com.velbelor.unibetkit.api.models.data

enum class VerificationStatus(
        val value: String
){
    VERIFIED("VERIFIED"),
    UNVERIFIED("UNVERIFIED"),
    VERIFICATION_REQUIRED("VERIFICATION_REQUIRED");

    /**
     * This is an overload, not an override of Any.equals; it compares value strings.
     */
    fun equals(another: VerificationStatus) = value == another.value

    override fun toString() = value

    companion object{
        /**
         * Any unmatched string, including empty, maps to UNVERIFIED instead of throwing.
         */
        fun fromValue(findValue: String) = values().find { it.value == findValue } ?: UNVERIFIED
    }
}
