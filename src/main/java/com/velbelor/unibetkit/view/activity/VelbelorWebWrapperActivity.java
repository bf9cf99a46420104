/*
 * Picks the start URL from the application's per-locale map, falling back to the "default" entry
 * and adding the clientId query parameter when absent, then puts a VelbelorWebFragment with that
 * URL into the content container. The back key goes to that fragment first and reaches the default
 * handling only when the fragment declines it. The track-event receiver is registered in onCreate
 * and unregistered in onDestroy under the same build flag.
 */
package com.velbelor.unibetkit.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.appsflyer.AppsFlyerLib;
import com.velbelor.unibetkit.BuildConfig;
import com.velbelor.unibetkit.R;
import com.velbelor.unibetkit.app.VelbelorWebWrapperApplication;
import com.velbelor.unibetkit.global.GlobalVariables;
import com.velbelor.unibetkit.view.fragment.VelbelorWebFragment;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Hosts one VelbelorWebFragment that loads the web wrapper URL for the current locale. When tracking
 * is enabled, it forwards local "track-event" broadcasts to AppsFlyer.
 */
public class VelbelorWebWrapperActivity extends BaseActivity {

    /**
     * Used both as the query parameter name and as the substring test that decides whether a URL
     * already carries a client id.
     */
    private static final String URL_PARAM_CLIENTID = "clientId";
    private Fragment mCurrentFragment;

    /**
     * A null URL, or one containing "clientId" anywhere, is returned unchanged, as is any URL when
     * CLIENT_ID is null or empty. Example: with CLIENT_ID "abc", a URL ending "?a=1" comes back
     * ending "?a=1&clientId=abc". The value is added as already encoded, so it is inserted as
     * given.
     */
    private String attacheClientId(String url) {
        if (url != null && !url.contains(URL_PARAM_CLIENTID)) {
            if (GlobalVariables.CLIENT_ID != null && !GlobalVariables.CLIENT_ID.isEmpty()) {
                //attach the clientId as a query parameter
                url = HttpUrl
                        .parse(url)
                        .newBuilder()
                        .addEncodedQueryParameter(URL_PARAM_CLIENTID, GlobalVariables.CLIENT_ID)
                        .build()
                        .toString();
            }
        }
        return url;
    }

    /**
     * Returns null when the map has neither the current locale nor "default", since
     * attacheClientId passes null through.
     */
    private String getWebWrapperUrl() {
        String url;

        url = getApplicationContext().getWebWrapperUrls().get(GlobalVariables.LOCALE);
        if (url == null) {
            url = getApplicationContext().getWebWrapperUrls().get("default");
        }

        return attacheClientId(url);
    }

    /**
     * The fragment is also kept in mCurrentFragment so onBackPressed can reach it; the replace tag
     * is the fragment's class name.
     */
    public void initWebFragment(String url, String postData) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mCurrentFragment = VelbelorWebFragment.newInstance(url, postData, false);
        ft.replace(R.id.content, mCurrentFragment, VelbelorWebFragment.class.getSimpleName());
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        // fragment.onBackPressed returning true means it consumed the press; only false falls
        // through to the activity's default handling.
        if (mCurrentFragment instanceof VelbelorWebFragment) {
            VelbelorWebFragment fragment = (VelbelorWebFragment) mCurrentFragment;
            if (!fragment.onBackPressed()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate.
        activityLocationHelper.checkLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void reloadData() {
    }

    @Override
    public VelbelorWebWrapperApplication getApplicationContext() {
        // This cast assumes the application class is VelbelorWebWrapperApplication.
        return (VelbelorWebWrapperApplication) super.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setSupportBothOrientation(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webwrapper);
        // Registration and unregistration test the same flag, so unregisterReceiver runs only for
        // a receiver that was registered.
        if (BuildConfig.ENABLE_TRACKING) {
            LocalBroadcastManager.getInstance(this).registerReceiver(mTrackEventReceiver, new IntentFilter("track-event"));
        }
        // An empty postData string is passed for the initial load.
        initWebFragment(getWebWrapperUrl(), "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (BuildConfig.ENABLE_TRACKING) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mTrackEventReceiver);
        }
    }

    /**
     * Only the "sendPaymentEvent" and "sendRegisterEvent" types are forwarded; any other type is
     * ignored. A missing extra is stored as a null value in the event map.
     */
    private BroadcastReceiver mTrackEventReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String type = intent.getStringExtra("type");

            if (type.equals("sendPaymentEvent")) {

                String eventName = intent.getStringExtra("eventName");
                Map<String, Object> eventValue = new HashMap<String, Object>();

                eventValue.put("amount", intent.getStringExtra("amount"));
                eventValue.put("currency", intent.getStringExtra("currency"));
                eventValue.put("customerId", intent.getStringExtra("customerId"));

                // Sends the event name and its three values to AppsFlyer with the activity's base
                // context.
                AppsFlyerLib.getInstance().trackEvent(VelbelorWebWrapperActivity.this.getBaseContext(), eventName, eventValue);

            } else if (type.equals("sendRegisterEvent")) {

                String eventName = intent.getStringExtra("eventName");
                Map<String, Object> eventValue = new HashMap<String, Object>();

                eventValue.put("jurisdiction", intent.getStringExtra("jurisdiction"));
                eventValue.put("localeIdentifier", intent.getStringExtra("localeIdentifier"));
                eventValue.put("customerId", intent.getStringExtra("customerId"));

                AppsFlyerLib.getInstance().trackEvent(VelbelorWebWrapperActivity.this.getBaseContext(), eventName, eventValue);
            }
        }
    };
}
