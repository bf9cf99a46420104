/*
 * View extensions for the session info block: the last login time and username texts, the timer
 * title and the SessionTimer. Each is looked up by id on the receiver every time it is read.
 */
package kotlinx.android.synthetic.main.view_menu_session_info.view

import android.view.View
import com.lorveren.kindredkit.widget.textview.KindredFontTextView
import com.lorveren.kindredkit.widget.textview.SessionTimer
import com.lorveren.kindredkit.widget.R

val View.last_login_datetime: KindredFontTextView get() = findViewById(R.id.last_login_datetime)
val View.last_login_username: KindredFontTextView get() = findViewById(R.id.last_login_username)
val View.session_timer_title: KindredFontTextView get() = findViewById(R.id.session_timer_title)
val View.session_timer_chronometer: SessionTimer get() = findViewById(R.id.session_timer_chronometer)
