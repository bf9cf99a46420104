/*
 * Limits the date picker to today; on confirm it builds the picked date, tests it against
 * MINIMUM_AGE, returns the result as RESULT_OK extras and closes. Leaving without confirming sets
 * no result, so the caller gets RESULT_CANCELED.
 */
package com.velbelor.unibetkit.view.agegate

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.DatePicker
import androidx.appcompat.app.AppCompatActivity
import com.velbelor.unibetkit.R
import java.util.Calendar

/**
 * Asks a new customer's date of birth before the login. Returns RESULT_OK with
 * PARAM_AGEGATE_SUCCESS (old enough) and PARAM_AGEGATE_DOB (the age asked for).
 */
class AgeGateActivity : AppCompatActivity() {

    companion object {
        const val PARAM_AGEGATE_SUCCESS = "PARAM_AGEGATE_SUCCESS"
        const val PARAM_AGEGATE_DOB = "PARAM_AGEGATE_DOB"
        const val MINIMUM_AGE = 18
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_age_gate)
        val datePicker = findViewById<DatePicker>(R.id.age_gate_date_picker)
        datePicker.maxDate = System.currentTimeMillis()
        findViewById<Button>(R.id.age_gate_confirm).setOnClickListener {
            // Only year, month and day are set, so the time of day stays the click time;
            // DatePicker and Calendar both count months from 0, so the month passes unchanged.
            val birthDate = Calendar.getInstance().apply { set(datePicker.year, datePicker.month, datePicker.dayOfMonth) }
            setResult(Activity.RESULT_OK, Intent()
                .putExtra(PARAM_AGEGATE_SUCCESS, isOldEnough(birthDate))
                .putExtra(PARAM_AGEGATE_DOB, MINIMUM_AGE))
            finish()
        }
    }

    private fun isOldEnough(birthDate: Calendar): Boolean {
        val adultFrom = (birthDate.clone() as Calendar).apply { add(Calendar.YEAR, MINIMUM_AGE) }
        // The 18th birthday itself passes, because adultFrom then falls on today at the click
        // time, which is not after now; a birth date one day later fails.
        return !adultFrom.after(Calendar.getInstance())
    }
}
