/*
 * Shows the intent's title and a close button, and adds a VelbelorWebFragment only on first
 * creation, because after recreation the fragment manager restores the existing one. webFragment
 * is looked up by container each time, so it stays current after recreation, and Back goes to it
 * first.
 */
package com.velbelor.unibetkit.view.internalbrowser

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.velbelor.unibetkit.R
import com.velbelor.unibetkit.view.activity.BaseActivity
import com.velbelor.unibetkit.view.fragment.VelbelorWebFragment

/**
 * An account or information page of the brand opened inside the app: the page's title, a close
 * button and the page (extras extra_page_url and EXTRA_PAGE_TITLE).
 */
class VelbelorInternalBrowserActivity : BaseActivity() {

    companion object {
        const val EXTRA_PAGE_URL = "extra_page_url"
        const val EXTRA_PAGE_TITLE = "EXTRA_PAGE_TITLE"
    }

    private val webFragment: VelbelorWebFragment?
        get() = supportFragmentManager.findFragmentById(R.id.internal_browser_content) as? VelbelorWebFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_internal_browser)
        // A missing title shows as empty text.
        findViewById<TextView>(R.id.internal_browser_title).text = intent.getStringExtra(EXTRA_PAGE_TITLE).orEmpty()
        findViewById<Button>(R.id.internal_browser_close).setOnClickListener { finish() }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.internal_browser_content, VelbelorWebFragment.newInstance(intent.getStringExtra(EXTRA_PAGE_URL), null, true))
                .commit()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // != true covers both false and a missing fragment, and both fall back to the default
        // Back.
        if (webFragment?.onBackPressed() != true) {
            super.onBackPressed()
        }
    }
}
