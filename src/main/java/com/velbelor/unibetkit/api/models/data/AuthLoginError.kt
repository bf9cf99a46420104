/*
 * Maps login failures to codes. A server error arrives as JSON with a code, read either as a
 * number or as a constant name, and anything unrecognised becomes UNKNOWN_ERROR.
 */
package com.velbelor.unibetkit.api.models.data

import com.google.gson.JsonParser

/**
 * Login failures. Server errors carry a numeric "code" (password login) or, for BankID, the
 * constant name in "code"; the negative values are raised on the device.
 */
enum class AuthLoginError(val value: Int) {
    UNKNOWN_ERROR(-1),
    NO_INTERNET(-2),
    WARNING_TRY_AGAIN(-3),
    INVALID_CREDENTIALS(1),
    BLOCKED_DUE_TO_TOO_MANY_FAILED_ATTEMPTS(2),
    BLOCKED_DUE_TO_SELF_EXCLUSION(3),
    CUSTOMER_NEEDS_TO_COMPLETE_THE_POSITIVE_ACTION(4),
    CUSTOMER_IS_IN_COOLING_OFF_PERIOD(5),
    BLOCKED_BY_REGULATOR(6),
    BLOCKED_BY_REGULATOR_DUE_TO_AGE_VALIDATION(7),
    BLOCKED_BY_REGULATOR_DUE_TO_INVALID_LOGIN_TYPE(8),
    BLOCKED_FOR_DEVICE_TYPE(9),
    BLOCKED_DUE_TO_OTHER_REASON(10),
    PASSWORD_EXPIRED(11),
    LOGIN_TYPE_IS_NOT_ALLOWED(12),
    CUSTOMERS_JURISDICTION_IS_UNSUPPORTED(13),
    CUSTOMERS_BRAND_IS_NOT_SUPPORTED_OR_MATCH_THE_REQUEST(14),
    CUSTOMER_INFO_MISSING(15),
    USER_CANCEL(16),
    BLOCKED_SESSION_LIMIT_EXPIRED(17);

    companion object {
        /**
         * Null, or a number no constant has such as 99, gives UNKNOWN_ERROR.
         */
        @JvmStatic
        fun fromValue(value: Int?): AuthLoginError = values().firstOrNull { it.value == value } ?: UNKNOWN_ERROR

        /**
         * Reads "code" from an error body; with isBankID it holds the constant's name.
         */
        @JvmStatic
        @JvmOverloads
        fun fromJSON(json: String, isBankID: Boolean = false): AuthLoginError {
            // A body without code gives UNKNOWN_ERROR. Malformed JSON, or a body that is not an
            // object, throws from Gson and is not caught here. JvmOverloads also gives Java a
            // one-argument form with isBankID false.
            val code = JsonParser.parseString(json).asJsonObject.get("code") ?: return UNKNOWN_ERROR
            // BankID matches the constant name exactly, so USER_CANCEL gives USER_CANCEL.
            // Otherwise code 2, as a number or a string, gives
            // BLOCKED_DUE_TO_TOO_MANY_FAILED_ATTEMPTS, and text that is not an integer gives
            // UNKNOWN_ERROR.
            return if (isBankID) values().firstOrNull { it.name == code.asString } ?: UNKNOWN_ERROR
            else fromValue(code.asString.toIntOrNull())
        }
    }
}
