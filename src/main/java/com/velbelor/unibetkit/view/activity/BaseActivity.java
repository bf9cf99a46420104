/*
 * Base screen that wires injected services, location and permission handling, a live XNS
 * connection, login and logout, terms-and-conditions prompts and deposit-limit and
 * responsible-gaming dialogs into every activity that extends it. onCreate must run first, because
 * it injects the dependencies and builds the permission module, location helpers and XNS connector
 * that the rest of the class uses; onResume starts XNS and listens for reality-check broadcasts,
 * and onPause and onDestroy undo that work. Server calls go through ApiVelbelorFactory.get() and
 * report back on callbacks, which show or dismiss the shared progress dialog and alerts. Deposit
 * limits chain into responsible gaming: a set or existing limit leads to
 * postSetDepositLimitSuccess, which may fetch and show the RG info dialog before reaching the
 * postConfirmRGInfoSuccess hook. Empty public hooks such as postAcceptTCSuccess,
 * postConfirmRGInfoSuccess and onUpdateNotAvailable do nothing here, so a subclass has to override
 * them to act.
 */
package com.velbelor.unibetkit.view.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.lorveren.kindredkit.permission.IPermissionsModule;
import com.lorveren.kindredkit.permission.PermissionsModuleImpl;
import com.lorveren.kindredkit.util.cachemanager.CacheManager;
import com.lorveren.kindredkit.util.featureflag.IFeatureFlags;
import com.lorveren.kindredkit.util.location.LocationChecker;
import com.lorveren.kindredkit.widget.AlertDialogBuilderHelper;
import com.lorveren.kindredkit.widget.customtabs.CustomTabActivityHelper;
import com.lorveren.kindredkit.widget.progressbar.KindredProgressDialog;
import com.lorveren.kindredkit_tracking.appcenter.AppCenterTracker;
import com.lorveren.kindredkit_xns.interactors.XNSConnector;
import com.lorveren.kindredkit_xns.interactors.XNSConnectorListener;
import com.lorveren.kindredkit_xns.xnsviews.XNSVerificationDialogFragment;
import com.velbelor.unibetkit.R;
import com.velbelor.unibetkit.api.ApiVelbelorClient;
import com.velbelor.unibetkit.api.ApiVelbelorFactory;
import com.velbelor.unibetkit.api.BodyCallback;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.velbelor.unibetkit.api.BodyWithErrorCodeCallback;
import com.velbelor.unibetkit.api.models.data.DepositBalance;
import com.velbelor.unibetkit.api.models.data.PeriodTypesString;
import com.velbelor.unibetkit.api.models.request.DepositLimitModel;
import com.velbelor.unibetkit.api.models.request.DepositLimitsModel;
import com.velbelor.unibetkit.api.models.response.DepositLimitResponse;
import com.velbelor.unibetkit.api.models.response.DepositLimitsResponse;
import com.velbelor.unibetkit.api.models.response.PeriodType;
import com.velbelor.unibetkit.api.models.response.SetDepositLimitResponse;
import com.velbelor.unibetkit.api.models.response.TCAndPrivacyContentResponse;
import com.velbelor.unibetkit.api.models.response.TcAndPrivacyLastUpdateDateResponse;
import com.velbelor.unibetkit.api.responsiblegaming.DepositLimitAndLimitsModel;
import com.velbelor.unibetkit.api.responsiblegaming.FetchDepositLimit;
import com.velbelor.unibetkit.api.responsiblegaming.FetchResponsibleGaming;
import com.velbelor.unibetkit.api.responsiblegaming.ResponsibleGamingModel;
import com.velbelor.unibetkit.app.VelbelorAppConfigureManager;
import com.velbelor.unibetkit.app.VelbelorApplication;
import com.velbelor.unibetkit.global.GlobalVariables;
import com.velbelor.unibetkit.location.LocationDialogHelper;
import com.velbelor.unibetkit.realitycheck.AccountManager;
import com.velbelor.unibetkit.unibetenum.VelbelorDeepLink;
import com.velbelor.unibetkit.unibetenum.VelbelorDeepLinkInterface;
import com.velbelor.unibetkit.util.VelbelorContextWrapper;
import com.velbelor.unibetkit.view.activity.helper.ActivityLocationHelper;
import com.velbelor.unibetkit.view.activity.helper.ShakeTrigger;
import com.velbelor.unibetkit.view.authentication.AuthLoginDialogFragment;
import com.velbelor.unibetkit.view.dialogfragment.MultipleDepositLimitDialogFragment;
import com.velbelor.unibetkit.view.dialogfragment.RGInfoDialogFragment;
import com.velbelor.unibetkit.view.dialogfragment.SingleDepositLimitDialogFragment;
import com.velbelor.unibetkit.view.dialogfragment.TCDialogFragment;
import com.velbelor.unibetkit.view.fragment.VelbelorWebFragment;
import com.velbelor.unibetkit.view.internalbrowser.VelbelorInternalBrowserActivity;
import com.velbelor.unibetkit.view.nafbase.interfaces.TypedViewModelProvider;
import com.velbelor.unibetkit.view.registration.VelbelorRegistrationActivity;
import com.velbelor.unibetkit.view.switchboard.SwitchBoardDialogFragment;
import com.velbelor.unibetkit.widget.WebOpener;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;

import javax.inject.Inject;

import okhttp3.internal.http2.Header;

import timber.log.Timber;

/**
 * Base activity for the app's screens; it also serves as the listener for location dialogs and XNS
 * events, and as the opener for web links.
 */
public abstract class BaseActivity extends AppCompatActivity implements IBaseActivity, IProgressDialog, LocationDialogHelper.DialogListener, XNSConnectorListener, WebOpener, TypedViewModelProvider {
    @Inject
    protected AppCenterTracker appCenterTracker;
    @Inject
    LocationChecker locationChecker;
    @Inject
    IFeatureFlags featureFlags;
    @Inject
    protected AccountManager accountManager;
    protected VelbelorApplication velbelorApplication;
    /**
     * Stays null unless a subclass calls initSwitch, and onResume and onPause then skip sensor
     * registration.
     */
    private ShakeTrigger shakeTrigger;
    /**
     * Starts as an empty model and is replaced by the result of callResponsibleGamingApis.
     */
    private ResponsibleGamingModel responsibleGamingModel = new ResponsibleGamingModel();
    /**
     * Holds the one SMS verification dialog that is open; showSMSVerificationDialog adds a new one
     * only while this is null, and hideSMSVerificationDialog clears it.
     */
    XNSVerificationDialogFragment xnsVerificationDialogFragment;

    /**
     * Created lazily on the first showProgressDialog call and then reused, so its cancelable
     * setting is fixed at that moment.
     */
    private KindredProgressDialog progressDialog;
    /**
     * Starts empty and is replaced on each successful callDepositLimitApis fetch;
     * createDepositLimitDialog reads it when it builds the multiple-limit dialog.
     */
    private DepositLimitAndLimitsModel depositLimitAndLimitsModel = new DepositLimitAndLimitsModel();
    /**
     * Read only in onCreate, so a subclass must call setSupportBothOrientation before
     * BaseActivity.onCreate runs for it to take effect.
     */
    private boolean mSupportBothOrientation = false;
    private LocationDialogHelper locationDialogHelper;
    protected ActivityLocationHelper activityLocationHelper;
    protected IPermissionsModule iPermissionsModule;
    private XNSConnector xnsConnector;
    /**
     * Kept so that showTermsAndConditionsDialog can skip a second request while a dialog is
     * already added, and dismiss the old one before adding a new one.
     */
    private TCDialogFragment tcDialogFragment;
    /**
     * Kept so that showTermsAndConditionsErrorDialog does not stack a second error alert on top of
     * one that is still showing.
     */
    private AlertDialog tcErrorAlertDialog;


    /**
     * While true, dismissProgressDialog does nothing, so the spinner stays up across callbacks
     * that would normally close it.
     */
    private boolean forceKeepProgressDialog = false;
    // Shows the reminder AccountManager broadcasts while this activity is in front.
    private final BroadcastReceiver realityCheckReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The message comes from the broadcast's EXTRA_MESSAGE extra, and the OK button has no
            // listener, so it only closes the alert.
            new AlertDialogBuilderHelper(BaseActivity.this).setTitle(R.string.menu_reality_check)
                    .setMessage(intent.getStringExtra(AccountManager.EXTRA_MESSAGE)).setOption1Btn(R.string.alert_btn_ok, null).createAndShow();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //inject the dependencies
        VelbelorApplication.getVelbelorApplication(this).getVelbelorAppComponent().injectBaseActivity(this);
        // AccountManager is added as a lifecycle observer, so it receives this activity's
        // lifecycle events from now on; this needs the field injected on the line above.
        getLifecycle().addObserver(accountManager);
        velbelorApplication = (VelbelorApplication) this.getApplication();

        // Phones are locked to portrait unless a subclass asked for both orientations; tablets
        // keep whatever orientation the manifest or system allows.
        if(!getResources().getBoolean(R.bool.isTablet) && !mSupportBothOrientation) {
            //only tablet supports landscape
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Construction order matters: the permission module and LocationDialogHelper must exist
        // before ActivityLocationHelper, which takes both as arguments.
        iPermissionsModule = new PermissionsModuleImpl(this);
        //Location and Permission law
        locationDialogHelper = new LocationDialogHelper(this, appCenterTracker, this);
        activityLocationHelper = new ActivityLocationHelper(this, locationChecker, locationDialogHelper, iPermissionsModule, appCenterTracker);
        // The connector uses the XNS base URL configured at creation time; resetXNSConnection
        // passes the current URL again, so a changed configuration takes effect there.
        xnsConnector = new XNSConnector(VelbelorAppConfigureManager.getInstance().getXnsBaseURL());
        xnsConnector.setXnsConnectorListener(this);
    }

    @Override
    public VelbelorApplication getApplicationContext() {
        // The cast holds only while the manifest's application class is VelbelorApplication;
        // otherwise this throws ClassCastException.
        return (VelbelorApplication) super.getApplicationContext();
    }

    public VelbelorApplication getVelbelorApplication() {
        return velbelorApplication;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every activity context is wrapped with the locale in GlobalVariables.LOCALE before the
        // framework uses it, so resources resolve in that locale.
        super.attachBaseContext(VelbelorContextWrapper.wrap(newBase, GlobalVariables.LOCALE));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The accelerometer listener is registered before the splash check below, so a shake
        // trigger works on the splash screen as well.
        if (shakeTrigger != null) {
            SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            sensorManager.registerListener(shakeTrigger, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        }
        // Splash screens return here, so they neither start XNS nor receive reality-check
        // broadcasts.
        if (this instanceof BaseSplashActivity) {
            return;
        }
        startXNSConnection();
        // The receiver is registered on each resume and removed on each pause, so reality-check
        // alerts appear only while the screen is in front.
        LocalBroadcastManager.getInstance(this).registerReceiver(realityCheckReceiver, new IntentFilter(AccountManager.ACTION_REALITY_CHECK));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (shakeTrigger != null) {
            ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(shakeTrigger);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(realityCheckReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Open deposit dialogs and the progress dialog are closed before the helper references are
        // dropped.
        dismissDepositDialog();
        dismissProgressDialog();
        locationDialogHelper = null;
        // The listener is cleared before the connector is released, so late XNS events no longer
        // reach this destroyed activity; the start, reset and stop helpers check for the null
        // connector.
        xnsConnector.setXnsConnectorListener(null);
        xnsConnector = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A location permission request must use ActivityLocationHelper.REQUEST_CODE_LOCATION to
        // reach this branch; the file chooser's camera request comes back to the web pages.
        if (requestCode == ActivityLocationHelper.REQUEST_CODE_LOCATION){
            // A granted permission goes straight on to the location check. A denial splits on the
            // rationale flag: when the system would still show a rationale it counts as an
            // ordinary decline, and otherwise it counts as a permanent one.
            if (iPermissionsModule.isLocationGranted()){
                activityLocationHelper.checkLocation();
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)){
                    iPermissionsModule.onLocationPermissionsDeclined();
                } else {
                    iPermissionsModule.onLocationPermissionsDeclinedPermanently();
                }
            }
        } else if (requestCode == PermissionsModuleImpl.REQUEST_CODE_CAMERA) {
            // Every VelbelorWebFragment currently attached is told of the camera result, not only
            // the one that asked.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof VelbelorWebFragment) {
                    ((VelbelorWebFragment) fragment).onCameraPermissionResult();
                }
            }
        }
    }

    /**
     * Runs onShake when the device is shaken while this screen is in front; call it from onCreate.
     */
    protected void initSwitch(Runnable onShake){
        // Sensor registration happens in onResume, which checks this field, so the trigger must be
        // set before the first resume to be active at once.
        shakeTrigger = new ShakeTrigger(onShake);
    }

    protected boolean isSwedishRegulationsBarEnabled() {
        // Both the cloud-config feature flag and the Swedish jurisdiction must hold; if either is
        // false the bar stays off. isDKRegulationBarEnabled below works the same way for Denmark.
        return getVelbelorApplication().getVelbelorProduct().getCloudConfig().getFeatureSwedishRegulationBarEnabled() && GlobalVariables.isJurisdictionSE();
    }

    protected boolean isDKRegulationBarEnabled() {
        return getVelbelorApplication().getVelbelorProduct().getCloudConfig().getFeatureDKRegulationBarEnabled() && GlobalVariables.isJurisdictionDK();
    }

    protected boolean isSERegAndNotFinishing(VelbelorDeepLinkInterface deepLinkInterface) {
        // Only the VelbelorDeepLink implementation can be an SE regulation link. Other
        // implementations always yield false.
        return deepLinkInterface instanceof VelbelorDeepLink && ((VelbelorDeepLink) deepLinkInterface).isSEReg() && !isFinishing();
    }

    @Override
    public void onLogin() {
        //for update UI after login
        reloadData();
        // Boolean.TRUE.equals treats a null product flag as false, so no reality-check request is
        // sent when the flag is unset.
        if (Boolean.TRUE.equals(velbelorApplication.getVelbelorProduct().getProductHasRealityCheck())) {
            ApiVelbelorFactory.get().getRealityCheckInfo(new BodyCallback<Long>() {
                @Override
                public void onSuccess(Long minutes) {
                    // The interval returned by the server in minutes is handed to AccountManager;
                    // on error the previous interval is left as it is.
                    accountManager.setRealityCheckInterval(minutes);
                }

                @Override
                public void onError() {
                }
            });
        }
    }

    public void onLocationCheckFinished(String message) {
        // Any finished check stops the location checker, whatever the message says.
        locationChecker.stopLocationChecker();
    }

    @Override
    public void performStartActivityForResult() {
        // 321 is the request code that onActivityResult matches to check the location again after
        // the user comes back from the system location settings.
        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 321);
    }

    public void onUpdateNotAvailable() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the location settings screen triggers a new location check.
        if (requestCode == 321){
            activityLocationHelper.checkLocation();
        }
        // The progress dialog is dismissed for every result, including registration
        // (VelbelorRegistrationActivity.ACTIVITY_REQUEST_CODE) and the internal browser (10003).
        dismissProgressDialog();
    }

    @Override
    public void showProgressDialog(){
        showProgressDialog(false);
    }

    public void showProgressDialog(boolean cancelable) {
        // The cancelable flag applies only when the dialog is first created; for example, a later
        // showProgressDialog(true) after a showProgressDialog(false) leaves the dialog
        // non-cancelable.
        if (progressDialog == null){
            progressDialog = new KindredProgressDialog(this);
            progressDialog.setCancelable(cancelable);
        }
        // Showing is skipped when the dialog is already visible or the activity is finishing, so
        // repeated calls never stack spinners.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    @Override
    public void dismissProgressDialog(){
        if (progressDialog != null && !forceKeepProgressDialog) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void customerLogOut() {
        // This does not log out directly; it asks the server whether the session is valid, and
        // logs out only when that call fails.
        logoutIfSessionExpired();
    }

    @Override
    public void customerProfileChanged() {
        //Don't need implement here
    }

    @Override
    public void sportsBookEventTransaction() {
        //Don't need implement here
    }

    @Override
    public void reloadData() {
        // Reloading here means restarting XNS with the current authentication state; subclasses
        // that override it to refresh their UI should call super to keep this.
        resetXNSConnection();
    }

    public void setSupportBothOrientation(boolean mSupportBothOrientation) {
        this.mSupportBothOrientation = mSupportBothOrientation;
    }

    public void popupRegistration() {
        Intent intent = new Intent(this, VelbelorRegistrationActivity.class);
        // The result arrives in onActivityResult, which only dismisses the progress dialog for
        // this request code.
        startActivityForResult(intent, VelbelorRegistrationActivity.ACTIVITY_REQUEST_CODE);
    }

    public void popupLogin() {
        showLoginDialog();
    }

    private void showLoginDialog() {
        // The login dialog is shown only once the activity is at least STARTED; earlier calls are
        // dropped without showing anything, rather than being queued.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            new AuthLoginDialogFragment().show(fragmentManager, "AuthLoginDialogFragment");
        }
    }

    @Override
    public void logout() {
        Timber.d("call logout API");
        // XNS is stopped and the local account state cleared before the server call, so the client
        // is logged out even if the request fails; both outcomes then call reloadData, which
        // restarts XNS as unauthenticated.
        stopXNSConnection();
        accountManager.logout();
        ApiVelbelorFactory.get().logout(new BodyCallback() {
            @Override
            public void onSuccess(Object response) {
                Timber.d("logout success");
                reloadData();
            }

            @Override
            public void onError() {
                Timber.d("logout error");
                reloadData();
            }
        });

    }

    @Override
    public void openWebView(VelbelorDeepLinkInterface velbelorDeepLink, boolean openExternal) {
        showProgressDialog();

        // The page title is resolved from the deep link's string resource before the request, so
        // the callback can use it without touching the deep link again.
        String pageTitle = BaseActivity.this.getString(velbelorDeepLink.nameResId());
        String clientId = GlobalVariables.CLIENT_ID;
        // The server builds the client link from the product, client id, jurisdiction, locale,
        // deep link and advertising id; the URL it returns goes either to a custom tab or to the
        // internal browser.
        ApiVelbelorFactory.get().getClientLink(velbelorApplication.getVelbelorProduct(), clientId, GlobalVariables.JURISDICTION, GlobalVariables.LOCALE, velbelorDeepLink, GlobalVariables.ADVERTISING_ID, new BodyCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (openExternal) {
                    openCustomTab(response);
                } else {
                    openInternalWebView(response, pageTitle);
                }
                dismissProgressDialog();
            }

            @Override
            public void onError() {
                dismissProgressDialog();
                // Only Swedish regulation links get an error alert on failure, and its OK button
                // logs the user out; for other links a failure just removes the spinner.
                if (isSERegAndNotFinishing(velbelorDeepLink)) {
                    showTechnicalErrorAlertDialog();
                }
            }
        });
    }

    @Override
    public void openCustomTab(String url) {
        CustomTabActivityHelper.openCustomTab(this, url);
    }

    public void openInternalWebView(String url, String pageTitle) {
        Intent intent = new Intent(this,VelbelorInternalBrowserActivity.class);
        // The extra keys are literal strings, so they must match the keys
        // VelbelorInternalBrowserActivity reads; the title extra is left out entirely when
        // pageTitle is null.
        intent.putExtra("extra_page_url", url);
        if (pageTitle != null) {
            intent.putExtra("EXTRA_PAGE_TITLE", pageTitle);
        }
        // 10003 is the request code for the internal browser; onActivityResult has no branch for
        // it, so it only dismisses the progress dialog.
        startActivityForResult(intent, 10003);
    }

    public void showSMSVerificationDialog() {
        showProgressDialog();

        String clientId = GlobalVariables.CLIENT_ID;
        // The verification page is fetched as the cashier-deposit client link, and the session
        // cookies are handed to the dialog, which needs them to load the page.
        ApiVelbelorFactory.get().getClientLink(velbelorApplication.getVelbelorProduct(), clientId, GlobalVariables.JURISDICTION, GlobalVariables.LOCALE, VelbelorDeepLink.CASHIERDEPOSIT, GlobalVariables.ADVERTISING_ID, new BodyCallback<String>() {
            @Override
            public void onSuccess(String url) {
                dismissProgressDialog();
                StringBuilder cookieBuilder = new StringBuilder();
                // Each header's toString output is appended with nothing placed between them, so
                // the cookie string is the plain concatenation of all headers.
                for (Header header: GlobalVariables.getCookie()) {
                    cookieBuilder.append(header.toString());
                }
                String cookieStr = cookieBuilder.toString();
                // A second call while a dialog is open drops the new URL, so only one verification
                // dialog exists at a time.
                if (xnsVerificationDialogFragment == null) {
                    xnsVerificationDialogFragment = XNSVerificationDialogFragment.Companion.newInstance(url, cookieStr);
                    // commitAllowingStateLoss lets the dialog be added even after the activity has
                    // saved its state, when a normal commit would throw.
                    getSupportFragmentManager().beginTransaction().add(xnsVerificationDialogFragment, "XNSVerificationDialogFragment").commitAllowingStateLoss();
                }
            }

            @Override
            public void onError() {
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void hideSMSVerificationDialog() {
        if (xnsVerificationDialogFragment != null) {
            // While the activity is finishing, the dialog is neither dismissed nor cleared, so the
            // field keeps pointing at it.
            if (!isFinishing()) {
                xnsVerificationDialogFragment.dismissAllowingStateLoss();
                xnsVerificationDialogFragment = null;
            }
        }
    }


    protected void showTechnicalErrorAlertDialog(){
        // The dialog cannot be cancelled, and its only button logs the user out.
        new AlertDialogBuilderHelper(this).setTitle(R.string.alert_error_title).setMessage(R.string.alert_error_general_msg).setOption1Btn(R.string.alert_btn_ok, (dialog, which) -> logout()).setCancellable(false).createAndShow();
    }

    protected void showTermsAndConditionsDialog() {
        // Three guards come first: the prompt is skipped when the activity is finishing, when no
        // customer is authenticated, or when a terms dialog is already added.
        if (isFinishing()) {
            return;
        }
        if (! GlobalVariables.isAuthenticated()) {
            return;
        }

        if (tcDialogFragment != null && tcDialogFragment.isAdded()) {
            return;
        }

        ApiVelbelorFactory.get().getTCAndPrivacyContentJSON(velbelorApplication.getVelbelorProduct(), GlobalVariables.JURISDICTION, GlobalVariables.LOCALE, new BodyCallback<TCAndPrivacyContentResponse>() {
            @Override
            public void onSuccess(TCAndPrivacyContentResponse response) {
                // When the server says neither document needs acceptance, the flow goes on as if
                // the user had accepted.
                if (response != null && response.notRequireTCOrPrivacy()) {
                    postAcceptTCSuccess();
                    return;
                }
                // A dialog is built only if the activity is alive and the response carries valid
                // aspects; every other case, including a null response, falls through to onError
                // and the retry alert.
                if (!isActivityFinishing() && response != null && response.getAspects() != null && response.getAspects().isValid()){
                    if (tcDialogFragment != null) {
                        tcDialogFragment.dismissAllowingStateLoss();
                    }
                    tcDialogFragment = new TCDialogFragment();
                    tcDialogFragment.setAspects(response.getAspects());
                    tcDialogFragment.setActionCallbacks(new TCDialogFragment.TCDialogCallback() {
                        @Override
                        public void acceptAction(boolean tcAccepted, boolean privacyAccepted) {
                            showProgressDialog();
                            postAcceptTC(tcAccepted, privacyAccepted);
                        }

                        @Override
                        public void rejectAction() {
                            // Rejecting the terms logs the user out.
                            logout();
                        }
                    });
                    getSupportFragmentManager().beginTransaction().add(tcDialogFragment, "TCDialogFragment").commitAllowingStateLoss();
                    return;
                }
                onError();
            }
            @Override
            public void onError() {
                // The error alert's OK button calls showTermsAndConditionsDialog again, so the
                // user is asked to retry until the content loads or the activity finishes.
                initTermsAndConditionsErrorDialog();
            }
        });
    }

    private void postAcceptTC(boolean tcAccepted, boolean privacyAccepted) {
        // The caller has already shown the progress dialog; both outcomes dismiss it before moving
        // on to the success hook or the retry alert.
        ApiVelbelorFactory.get().postTCAndPrivacy(tcAccepted, privacyAccepted, new BodyCallback() {
            @Override
            public void onSuccess(Object response) {
                dismissProgressDialog();
                postAcceptTCSuccess();
            }

            @Override
            public void onError() {
                dismissProgressDialog();
                initTermsAndConditionsErrorDialog();
            }
        });
    }

    /**
     * Empty hook reached after terms are accepted or found not to be needed; it does nothing
     * unless a subclass overrides it.
     */
    public void postAcceptTCSuccess() {

    }

    private void initTermsAndConditionsErrorDialog() {
        showTermsAndConditionsErrorDialog((dialog, which) -> {
            dialog.dismiss();
            showTermsAndConditionsDialog();
        });
    }

    public void checkShowTermsAndConditions(final Date tcTimeStamp, final Date privacyTimeStamp) {
        // Without a stored terms timestamp there is nothing to compare, so the dialog path is
        // taken at once.
        if (tcTimeStamp == null) {
            showTermsAndConditionsDialog();
            return;
        }
        ApiVelbelorFactory.get().getTcAndPrivacyLastUpdateDate(getVelbelorApplication().getVelbelorProduct(), GlobalVariables.JURISDICTION, GlobalVariables.LOCALE,
                new BodyCallback<TcAndPrivacyLastUpdateDateResponse>() {
                    @Override public void onSuccess(TcAndPrivacyLastUpdateDateResponse response) {
                        Date serverDateTermsAndConditions = response.getTcLastUpdateDateDate();
                        Date serverPrivacyPolicy = response.getPrivacyLastUpdateDateDate();
                        // Terms are shown again only when the server's date is strictly later than
                        // the stored one; for example, server and stored dates that are equal give
                        // false, while a server date one day later gives true. A missing server
                        // date never forces the dialog.
                        boolean displayTermsAndConditions =
                                serverDateTermsAndConditions != null && serverDateTermsAndConditions.after(tcTimeStamp);
                        // a missing local privacy date counts as outdated
                        boolean displayPrivacyPolicy =
                                serverPrivacyPolicy != null && (privacyTimeStamp == null
                                        || serverPrivacyPolicy.after(privacyTimeStamp));

                        // If either document is outdated, the full terms dialog is requested;
                        // otherwise the flow continues to the success hook.
                        if (displayTermsAndConditions || displayPrivacyPolicy) {
                            showTermsAndConditionsDialog();
                        } else {
                            postAcceptTCSuccess();
                        }
                    }

                    @Override
                    public void onError() {
                        // Here a failure ends in logout when OK is pressed, unlike
                        // initTermsAndConditionsErrorDialog, which retries.
                        showTermsAndConditionsErrorDialog((dialog, which) -> {
                            dialog.dismiss();
                            logout();
                        });
                    }
                });
    }

    public void showGeneralTechnicalAlert() {
        // A null listener means the retry button only closes the alert.
        showGeneralTechnicalAlert(null);
    }

    public void showGeneralTechnicalAlert(DialogInterface.OnClickListener listener){
        Timber.w("show general technical alert");
        new AlertDialogBuilderHelper(this)
                .setTitle(R.string.alert_error_title)
                .setMessage(R.string.alert_error_general_msg)
                .setOption1Btn(R.string.alert_btn_retry_again, listener)
                .setCancellable(false)
                .createAndShow();
    }

    public void showNoInternetAlert(DialogInterface.OnClickListener listener){
        Timber.w("show no internet alert");
        new AlertDialogBuilderHelper(this)
                .setTitle(R.string.alert_error_no_internet_title)
                .setMessage(R.string.alert_error_no_internet_msg)
                .setOption1Btn(R.string.alert_btn_retry, listener)
                .setCancellable(false)
                .createAndShow();
    }

    private void showTermsAndConditionsErrorDialog(DialogInterface.OnClickListener listener) {
        if (isFinishing()) {
            return;
        }
        if (tcErrorAlertDialog != null && tcErrorAlertDialog.isShowing()) {
            return;
        }
        Timber.w("show terms and conditions error dialog");

        // The dialog is stored so the guard above can detect a second request while this one is
        // still showing.
        tcErrorAlertDialog = new AlertDialogBuilderHelper(this)
                .setTitle(R.string.alert_error_title)
                .setMessage(R.string.termsandconditions_error)
                .setOption1Btn(R.string.alert_btn_ok, listener)
                .setCancellable(false)
                .createAndShow();
    }

    public boolean isForceRestrictedWithLicenseLocale() {
        // The check is delegated to the product using the current global locale.
        return getVelbelorApplication().getVelbelorProduct().checkIsForceResitrictedWithLicenseLocale(GlobalVariables.LOCALE);
    }

    @Override
    public <T> T getViewModel(Class<? extends T> tClass) {
        // Returns null here; subclasses that provide view models override it.
        return null;
    }

    public boolean isActivityFinishing() {
        // Counts an activity as finishing once it is destroyed as well as while it finishes, so
        // callbacks that arrive late can skip UI work.
        return isDestroyed() || isFinishing();
    }

    /*

    -------------------- Deposit Limit And Responsible Gaming Implementation --------------------

     */

    public DepositLimitAndLimitsModel getDepositLimitAndLimitsModel() {
        return depositLimitAndLimitsModel;
    }

    public void setDepositLimitAndLimitsModel(DepositLimitAndLimitsModel depositLimitAndLimitsModel) {
        this.depositLimitAndLimitsModel = depositLimitAndLimitsModel;
    }

    public ResponsibleGamingModel getResponsibleGamingModel() {
        return responsibleGamingModel;
    }

    public void setResponsibleGamingModel(ResponsibleGamingModel responsibleGamingModel) {
        this.responsibleGamingModel = responsibleGamingModel;
    }

    private void showDepositLimitDialog(boolean isSingleDeposit) {
        // Nothing is shown unless the activity is alive and a customer is authenticated.
        if (!isActivityFinishing() && GlobalVariables.isAuthenticated()) {
            // Both kinds of deposit dialog are added under the MultipleDepositLimitDialogFragment
            // tag, so this lookup finds an existing single or multiple dialog and no second one is
            // added.
            DialogFragment dialogFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag(MultipleDepositLimitDialogFragment.class.getName());
            if (dialogFragment == null || !dialogFragment.isAdded()) {
                dialogFragment = createDepositLimitDialog(isSingleDeposit);
                getSupportFragmentManager().beginTransaction().add(dialogFragment, MultipleDepositLimitDialogFragment.class.getName()).commitAllowingStateLoss();
            }
        }
    }

    private DialogFragment createDepositLimitDialog(boolean isSingleDeposit) {
        if (isSingleDeposit) {
            SingleDepositLimitDialogFragment fragment = new SingleDepositLimitDialogFragment();
            fragment.setSingleDepositLimitDialogCallback(this::onSingleDepositLimitSet);
            return fragment;
        }
        DepositLimitsResponse depositLimitsResponse = depositLimitAndLimitsModel.getDepositLimitsResponse();
        // A missing limits response is replaced by an empty one, so the multiple dialog always
        // gets a non-null model.
        if (depositLimitsResponse == null) {
            depositLimitsResponse = new DepositLimitsResponse();
        }
        MultipleDepositLimitDialogFragment fragment = MultipleDepositLimitDialogFragment.newInstance(depositLimitsResponse);
        fragment.setDepositLimitDialogCallback(this::onMultipleDepositLimitSet);
        return fragment;
    }

    private void dismissDepositDialog() {
        DialogFragment dialogFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag(MultipleDepositLimitDialogFragment.class.getName());
        if (dialogFragment != null) {
            // The first lookup matches either dialog kind, since both are added under the multiple
            // tag; the second lookup covers a dialog added under the single tag.
            dialogFragment.dismissAllowingStateLoss();
        }
        dialogFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag(SingleDepositLimitDialogFragment.class.getName());
        if (dialogFragment != null) {
            dialogFragment.dismissAllowingStateLoss();
        }
    }

    public void callDepositLimitApis(boolean isSingleDeposit) {
        // The fetch fills the shared model, then decides: with no limit yet the user is asked to
        // set one; with a limit already set, the cache flag is stored and the flow goes straight
        // to the responsible-gaming step.
        new FetchDepositLimit(ApiVelbelorFactory.get(), new BodyWithErrorCodeCallback<DepositLimitAndLimitsModel>() {
            @Override
            public void onSuccess(DepositLimitAndLimitsModel model) {
                setDepositLimitAndLimitsModel(model);
                if (!model.hasDepositLimitOrLimits(isSingleDeposit)) {
                    showDepositLimitDialog(isSingleDeposit);
                } else {
                    CacheManager.setValue("DEPOSIT_LIMIT_SET_ALREADY", true);
                    postSetDepositLimitSuccess();
                }
            }

            @Override
            public void onError(int statusCode) {
                showGeneralTechnicalAlert((dialog, which) -> {
                    // After the alert, 401 or 403 ends the session; any other status repeats the
                    // whole fetch with the same single or multiple choice.
                    if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED || statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                        logout();
                    } else {
                        callDepositLimitApis(isSingleDeposit);
                    }
                });
            }
        }).fetch(isSingleDeposit);
    }

    public void onMultipleDepositLimitSet(double dailyAmount, double weeklyAmount, double
            monthlyAmount) {
        String currency = GlobalVariables.CURRENCY;
        // Exactly three limits are sent in a fixed order of daily, weekly and monthly, all in the
        // global currency.
        ArrayList<DepositLimitModel> depositLimitModels = new ArrayList<>(3);
        // The period is sent as the enum ordinal, so the numbers follow PeriodType's declaration
        // order; for example, reordering WEEKLY before DAILY would change the values the server
        // receives.
        depositLimitModels.add(new DepositLimitModel(dailyAmount, currency, PeriodType.DAILY.ordinal()));
        depositLimitModels.add(new DepositLimitModel(weeklyAmount, currency, PeriodType.WEEKLY.ordinal()));
        depositLimitModels.add(new DepositLimitModel(monthlyAmount, currency, PeriodType.MONTHLY.ordinal()));
        callApiSetMultipleDepositLimit(new DepositLimitsModel(depositLimitModels));
    }

    public void onSingleDepositLimitSet(double amount, PeriodTypesString periodType) {
        String currency = GlobalVariables.CURRENCY;
        // The single limit's period number comes from PeriodTypesString.getTypeNum instead of an
        // ordinal.
        DepositLimitModel depositLimitModel = new DepositLimitModel(amount, currency, periodType.getTypeNum());
        callApiSetSingleDepositLimit(depositLimitModel, periodType);
    }

    public void postSetDepositLimitSuccess() {
        // With the RG dialog due, the responsible-gaming data is fetched first; otherwise the
        // chain skips straight to the final hook.
        if (shouldShowRgInfoDialog()) {
            callResponsibleGamingApis();
        } else {
            postConfirmRGInfoSuccess();
        }
    }

    private void callApiSetSingleDepositLimit(DepositLimitModel depositLimitModel, PeriodTypesString periodType) {
        ApiVelbelorFactory.get().setDepositLimit(depositLimitModel, new BodyWithErrorCodeCallback<SetDepositLimitResponse>() {
            @Override
            public void onSuccess(SetDepositLimitResponse setDepositLimitResponse) {
                // Results arriving after the activity finishes are ignored, so no dialogs are
                // shown on a dead window.
                if (!isActivityFinishing()) {
                    dismissProgressDialog();
                    DepositBalance depositBalance = new DepositBalance(depositLimitModel.getAmount(), GlobalVariables.CURRENCY);
                    // The local model is updated from the amount that was sent, not from the
                    // response, so later reads see the new limit without another fetch; the same
                    // balance fills both DepositBalance arguments.
                    depositLimitAndLimitsModel.setDepositLimitResponse(new DepositLimitResponse(depositBalance, periodType, depositBalance, false));
                    dismissDepositDialog();
                    CacheManager.setValue("DEPOSIT_LIMIT_SET_ALREADY", true);
                    postSetDepositLimitSuccess();
                }
            }

            @Override
            public void onError(int statusCode) {
                if (!isActivityFinishing()) {
                    dismissProgressDialog();
                    // On 401 or 403 the alert's button logs out and closes the deposit dialog; any
                    // other error retries the same request with the same model and period.
                    if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED || statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                        showGeneralTechnicalAlert((dialog, which) -> {
                            logout();
                            dismissDepositDialog();
                        });
                    } else {
                        showGeneralTechnicalAlert((dialog, which) ->
                                callApiSetSingleDepositLimit(depositLimitModel, periodType));
                    }
                }
            }
        });
    }

    private void callApiSetMultipleDepositLimit(DepositLimitsModel depositLimitsModel) {
        // Unlike the single-limit path, this method shows the progress dialog itself, so each
        // retry shows it again.
        showProgressDialog();
        ApiVelbelorFactory.get().setDepositLimits(depositLimitsModel, new BodyWithErrorCodeCallback<DepositLimitsResponse>() {
            @Override
            public void onSuccess(DepositLimitsResponse depositLimitsResponse) {
                if (!isActivityFinishing()) {
                    dismissDepositDialog();
                    dismissProgressDialog();
                    postSetDepositLimitSuccess();
                    // Here the cache flag is written after the follow-up chain has started,
                    // whereas the single-limit path writes it first.
                    CacheManager.setValue("DEPOSIT_LIMIT_SET_ALREADY", true);
                }
            }

            @Override
            public void onError(int statusCode) {
                if (!isActivityFinishing()) {
                    dismissProgressDialog();
                    if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED || statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                        showGeneralTechnicalAlert((dialog, which) -> {
                            logout();
                            dismissDepositDialog();
                        });
                    } else {
                        showGeneralTechnicalAlert((dialog, which) -> callApiSetMultipleDepositLimit(depositLimitsModel));
                    }
                }
            }
        });
    }

    private void callResponsibleGamingApis() {
        new FetchResponsibleGaming(ApiVelbelorFactory.get(), new BodyWithErrorCodeCallback<ResponsibleGamingModel>() {
            @Override
            public void onSuccess(ResponsibleGamingModel responsibleGamingModel) {
                // The fetched model replaces the stored one before the dialog opens, so
                // RGInfoDialogFragment can read the new data through getResponsibleGamingModel.
                setResponsibleGamingModel(responsibleGamingModel);
                showRgInfoDialog();
            }

            @Override
            public void onError(int statusCode) {
                showGeneralTechnicalAlert((dialog, which) -> {
                    if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED || statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                        logout();
                    } else {
                        callResponsibleGamingApis();
                    }
                });
            }
        }).fetch();
    }

    private void showRgInfoDialog() {
        // Any RG dialog already showing is dismissed first, so at most one exists.
        dismissRgInfoDialog();
        DialogFragment rgInfoDialogFragment = new RGInfoDialogFragment();
        getSupportFragmentManager().beginTransaction().add(rgInfoDialogFragment, RGInfoDialogFragment.class.getName()).commitAllowingStateLoss();
    }

    private void dismissRgInfoDialog() {
        DialogFragment dialogFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag(RGInfoDialogFragment.class.getName());
        if (dialogFragment != null) {
            dialogFragment.dismissAllowingStateLoss();
        }
    }

    private boolean shouldShowRgInfoDialog() {
        // The dialog is due only for authenticated customers in the Swedish jurisdiction while the
        // cached flag is still false; the flag is only read in this class.
        return !isActivityFinishing() && GlobalVariables.isAuthenticated() && GlobalVariables.isJurisdictionSE() && !CacheManager.Companion.readBoolean("RGINFO_DIALOG_SHOWN_ALREADY", false);
    }

    /**
     * Empty hook that ends the deposit-limit and responsible-gaming chain; it does nothing unless
     * a subclass overrides it.
     */
    public void postConfirmRGInfoSuccess() {

    }

    @Override
    public void setForceKeepProgressDialog(boolean forceKeepProgressDialog) {
        this.forceKeepProgressDialog = forceKeepProgressDialog;
    }

    public void startXNSConnection() {
        if (xnsConnector != null) {
            // The connection starts with the current login state and the shared OkHttp client;
            // after onDestroy the connector is null and the call does nothing.
            xnsConnector.startXNSConnection(GlobalVariables.isAuthenticated(), ApiVelbelorClient.getOkHttpClient());
        }
    }

    public void resetXNSConnection() {
        if (xnsConnector != null) {
            // Unlike start, reset passes the XNS base URL read from the configuration again at
            // call time.
            xnsConnector.resetXNSConnection(ApiVelbelorClient.getOkHttpClient(), GlobalVariables.isAuthenticated(), VelbelorAppConfigureManager.getInstance().getXnsBaseURL());
        }
    }

    public void stopXNSConnection() {
        if (xnsConnector != null) {
            xnsConnector.stopXNSConnection();
        }
    }

    private void logoutIfSessionExpired() {
        ApiVelbelorFactory.get().validateCustomerSession(new BodyWithErrorCodeCallback() {
            @Override
            public void onSuccess(Object result) {
                //do nothing
            }

            @Override
            public void onError(int statusCode) {
                // Any failed validation, whatever its status code, logs the user out; a successful
                // one leaves the session as it is.
                logout();
            }
        });
    }

    public void showSwitchAlert() {
        // Shown with a plain show call, with no lifecycle guard, unlike showLoginDialog.
        new SwitchBoardDialogFragment().show(getSupportFragmentManager(), "SwitchBoardDialogFragment");
    }

}
