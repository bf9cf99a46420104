package com.velbelor.unibetkit.api.models.response

/**
 * Only the status of the statistics event is logged; the body is not read.
 */
class UserStatisticsResponse
