/*
 * Customer messages and their unread count.
 */
package com.velbelor.unibetkit.api.models.response

class UserMessagesResponse(
    val messages: List<UserMessage>? = null
) {
    class UserMessage(
        val id: String? = null,
        val read: Boolean = false
    )

    /**
     * Counts messages whose read is false; a null list counts as 0.
     */
    fun unread() = messages?.count { !it.read } ?: 0
}
