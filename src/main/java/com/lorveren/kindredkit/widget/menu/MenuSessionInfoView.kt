/*
 * Shows last-login details and a session timer. setSessionTime makes the timer and its title
 * visible and starts the chronometer from the given base. stopSessionTime hides both and stops the
 * chronometer, so the two calls pair up around a session.
 */
package com.lorveren.kindredkit.widget.menu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import com.lorveren.kindredkit.util.extensions.setVisibleOrGone
import com.lorveren.kindredkit.widget.R
import kotlinx.android.synthetic.main.view_menu_session_info.view.*

class MenuSessionInfoView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {
    init {
        View.inflate(context, R.layout.view_menu_session_info, this)
    }

    fun setLastLoginDateTime(loginDateTime: String) {
        last_login_datetime.text = loginDateTime
    }

    // A null or blank username is passed to setVisibleOrGone as false, and the text is assigned
    // either way.
    fun setLastLoginUsername(username: String?) {
        last_login_username.setVisibleOrGone(!username.isNullOrBlank())
        last_login_username.text = username
    }

    fun setSessionTime(baseTime: Long) {
        session_timer_title.isVisible = true;
        session_timer_chronometer.isVisible = true
        session_timer_chronometer.startFrom(baseTime)
    }

    fun stopSessionTime() {
        session_timer_title?.isVisible = false
        session_timer_chronometer?.isVisible = false
        session_timer_chronometer.stop()
    }
}
