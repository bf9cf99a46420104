package com.lorveren.kindredkit.widget.description

import com.lorveren.kindredkit.widget.textview.TextProperty

/**
 * A titled list of rows for a [StatusColoredDescriptionView].
 */
class StatusColoredDescriptionProperties(
    val title: TextProperty,
    val items: List<StatusColoredDescriptionItem>
)
