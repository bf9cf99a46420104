package com.velbelor.unibetkit.api.models.response

/**
 * Only a 2xx with a body counts; the fields are not read.
 */
class SetDepositLimitResponse
