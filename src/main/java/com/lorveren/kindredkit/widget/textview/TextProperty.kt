package com.lorveren.kindredkit.widget.textview

/**
 * Resource ID with optional parameters to apply
 */
class TextProperty(val resId: Int, vararg val params: Any)
