package com.lorveren.kindredkit.widget.description

import androidx.annotation.DrawableRes
import com.lorveren.kindredkit.widget.textview.TextProperty

/**
 * One row: the icon showing its status (its colour) and its text.
 */
class StatusColoredDescriptionItem(
    @DrawableRes val iconResId: Int,
    val text: TextProperty
)
