/*
 * Parses an HTML string into a Spanned, using compact mode on Android N and later and the
 * single-argument form on older versions.
 */
package com.lorveren.kindredkit.util.html

import android.annotation.SuppressLint
import android.os.Build
import android.text.Html
import android.text.Spanned

@SuppressLint("ObsoleteSdkInt")
fun fromHtml(htmlText: String): Spanned{
    return if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
        Html.fromHtml(htmlText, Html.FROM_HTML_MODE_COMPACT)
    }else{
        Html.fromHtml(htmlText)
    }
}
