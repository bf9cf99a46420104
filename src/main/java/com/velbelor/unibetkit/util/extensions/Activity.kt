/*
 * setCancellable(false) leaves OK as the way out, so the listener is where the caller retries or
 * moves on. When the activity is not alive, no alert is built and the listener is not called.
 */
package com.velbelor.unibetkit.util.extensions

import android.app.Activity
import android.content.DialogInterface
import com.lorveren.kindredkit.util.extensions.isAlive
import com.lorveren.kindredkit.widget.AlertDialogBuilderHelper
import com.velbelor.unibetkit.R

/**
 * Tells the customer a request failed for want of a connection; OK runs [listener].
 */
fun Activity.showNetworkAlert(listener: DialogInterface.OnClickListener) {
    if (isAlive()) {
        AlertDialogBuilderHelper(this)
            .setTitle(R.string.alert_error_no_internet_title)
            .setMessage(R.string.alert_error_no_internet_msg)
            .setOption1Btn(R.string.alert_btn_ok, listener)
            .setCancellable(false)
            .createAndShow()
    }
}
