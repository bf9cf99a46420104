/*
 * Holds the two raw date strings and parses each on demand through DateTimeUtils.parseIsoDate, so
 * every call parses the string again.
 */
package com.velbelor.unibetkit.api.models.response

import com.velbelor.unibetkit.util.DateTimeUtils

/**
 * When the T&C and the privacy notice last changed, as ISO 8601 strings.
 */
class TcAndPrivacyLastUpdateDateResponse(
    val tcLastUpdateDate: String? = null,
    val privacyNoticeLastUpdateDate: String? = null
) {
    fun getTcLastUpdateDateDate() = DateTimeUtils.parseIsoDate(tcLastUpdateDate)

    fun getPrivacyLastUpdateDateDate() = DateTimeUtils.parseIsoDate(privacyNoticeLastUpdateDate)
}
