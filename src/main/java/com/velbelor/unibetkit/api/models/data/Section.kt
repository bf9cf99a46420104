package com.velbelor.unibetkit.api.models.data

/**
 * One titled block of T&C or privacy text; content is HTML.
 */
class Section(
    val title: String? = null,
    val content: String? = null
)
