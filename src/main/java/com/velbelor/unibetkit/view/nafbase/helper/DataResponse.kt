/*
 * success keeps a possibly null body; error has none and puts the message and code in Event.Error.
 */
package com.velbelor.unibetkit.view.nafbase.helper

/**
 * A call's outcome ([status]) with its body when it succeeded.
 */
class DataResponse<T>(val status: Event, val data: T?) {
    companion object {
        fun <T> success(data: T?) = DataResponse(Event.Success, data)
        fun <T> error(message: String?, code: Int) = DataResponse<T>(Event.Error(message, code), null)
    }
}
