/*
 * Runs one casino game session: it turns a launch request URL into a game URL asynchronously and
 * shows the game in a fragment. Around the game it draws a top bar in portrait or a side bar in
 * landscape, each with sliding panels for recently played games and for an ongoing tournament,
 * plus a deposit web view. Tapping a game in a panel only queues it, and the new launch runs when
 * a panel's close animation ends. While the user holds cash, a repeating balance poll keeps the
 * screen awake only while the balance changes between polls. Lifecycle callbacks start and stop
 * that poll, the tournament timers and the regulation bar, and the back key and close buttons lead
 * to a confirmation dialog that records the game as last played.
 */
package com.velbelor.casino.views.game.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorveren.kindredkit.util.extensions.ActivityKt;
import com.lorveren.kindredkit.widget.AlertDialogBuilderHelper;
import com.lorveren.kindredkit.widget.regulationbar.RegulationBarHelper;
import com.velbelor.casino.R;
import com.velbelor.casino.views.CasinoBaseActivity;
import com.velbelor.casino.views.game.GameLauncherDKRegBarListener;
import com.velbelor.casino.views.game.GameLauncherSERegBarListener;
import com.velbelor.casino.views.game.fragments.GameLauncherFragment;
import com.velbelor.casino.views.lobby.adapters.GameRecycleViewAdapter;
import com.velbelor.casino.views.lobby.interfaces.GameItemClickListener;
import com.velbelor.casino.widgets.tournament.TNDetailHeaderListener;
import com.velbelor.casino.widgets.tournament.TNSidebarView;
import com.velbelor.casino.widgets.tournament.TournamentDetailView;
import com.velbelor.casino.widgets.tournament.TournamentGameListener;
import com.velbelor.casino.widgets.tournament.TournamentTCDialogFragment;
import com.velbelor.casino.widgets.tournament.viewmodel.TournamentVM;
import com.velbelor.unibetkit.api.ApiVelbelorFactory;
import com.velbelor.unibetkit.api.BalanceApiCallBack;
import com.velbelor.unibetkit.api.BodyCallback;
import com.velbelor.unibetkit.api.BodyWithErrorCodeCallback;
import com.velbelor.unibetkit.api.casino.CasinoApiClient;
import com.velbelor.unibetkit.api.casino.models.data.GameModel;
import com.velbelor.unibetkit.api.casino.models.lobby.GameLobbyFilterType;
import com.velbelor.unibetkit.api.casino.models.lobby.LastPlayedFilterModel;
import com.velbelor.unibetkit.api.casino.models.lobby.LobbyGameFilterModel;
import com.velbelor.unibetkit.api.casino.models.tournament.TNStatuses;
import com.velbelor.unibetkit.api.casino.models.tournament.Tournament;
import com.velbelor.unibetkit.api.gamelaunching.GameLaunchingURLCallBack;
import com.velbelor.unibetkit.api.gamelaunching.GameLaunchingURLFactory;
import com.velbelor.unibetkit.api.gamelaunching.GameLaunchingURLServiceHelper;
import com.velbelor.unibetkit.api.gamelaunching.models.GameLaunchingURLError;
import com.velbelor.unibetkit.api.gamelaunching.models.GameSupplier;
import com.velbelor.unibetkit.api.models.data.Balance;
import com.velbelor.unibetkit.api.models.response.AuthProfileResponse;
import com.velbelor.unibetkit.app.VelbelorApplication;
import com.velbelor.unibetkit.cachemanager.authentication.AuthManager;
import com.velbelor.unibetkit.cachemanager.casino.GameLibraryModelManager;
import com.velbelor.unibetkit.global.GlobalVariables;
import com.velbelor.unibetkit.unibetenum.VelbelorDeepLink;
import com.velbelor.unibetkit.util.GeneralUtils;
import com.velbelor.unibetkit.util.VelbelorContextWrapper;
import com.velbelor.unibetkit.util.swipe.SwipeGestureListener;
import com.velbelor.unibetkit.util.tournament.TournamentHelper;
import com.velbelor.unibetkit.widget.GameLauncherWebView;
import com.velbelor.unibetkit.widget.VelbelorWebView;
import com.velbelor.unibetkit.widget.layoutmanager.LinearLastItemOffsetDecoration;
import com.velbelor.unibetkit.widget.notificationbanner.BonusNotificationBanner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

import timber.log.Timber;

/**
 * Acts as its own click listener for the last-played adapters and as the tournament listener for
 * both tournament detail views, so taps in either bar come back to the same queue and reload
 * logic.
 */
public class GameLauncherActivity extends CasinoBaseActivity implements GameItemClickListener, TournamentGameListener, TNDetailHeaderListener {
    /**
     * Intent extra keys read in onCreate; the full class path in each value keeps them apart from
     * extras of other screens.
     */
    public static final String GAME_SUPPLIER_KEY = "com.velbelor.casino.views.game.activities.GameLauncherActivity.gameSupplier";
    public static final String LAUNCH_REQUEST_URL_KEY = "com.velbelor.casino.views.game.activities.GameLauncherActivity.launchRequestUrl";
    public static final String GAME_TYPE_KEY = "com.velbelor.casino.views.game.activities.GameLauncherActivity.gameType";
    /**
     * Read into currentGameId, which picks the tournament when no tournament id is given and names
     * the entry moved to the front of the last-played list on exit.
     */
    public static final String GAME_ID = "com.velbelor.casino.views.game.activities.GameLauncherActivity.gameId";
    /**
     * Defaults to true when the extra is absent; false hides the deposit switches, the last-played
     * switches, the bonus banner and all tournament UI.
     */
    public static final String USE_REAL_MONEY = "com.velbelor.casino.views.game.activities.GameLauncherActivity.useRealMoney";
    /**
     * Read with a default of 0, and 0 makes loadTournamentData look the tournament up by the
     * current game id instead.
     */
    public static final String TOURNAMENT_ID = "com.velbelor.casino.views.game.activities.GameLauncherActivity.TOURNAMENT_ID";

    private boolean useRealMoney;
    private String currentGameId;
    /**
     * Starts empty so the size checks in the bar setup never meet null before a lobby model is
     * found; fetchLastPlayedGames replaces it with the model's list and addCurrentGameToLastPlayed
     * reorders it.
     */
    private List<GameModel> lastPlayedGames = new ArrayList<>();
    private LinearLayout topBarLastPlayedLayout;
    private ImageView topBarlastPlayedSwitch;
    private RelativeLayout topBarTNLayout;
    private TNSidebarView topBarTNSwitch;
    private ViewPropertyAnimator topBarLastPlayedAnimator;
    private ViewPropertyAnimator topBarTNAnimator;
    /**
     * The four closing flags are set when a hide animation starts, read by the bar's animation
     * listener at the end to decide whether the panel goes GONE, and cleared when a show starts so
     * a late end event cannot collapse a panel that was just reopened.
     */
    private boolean topBarLastPlayedLayoutClosing = false;
    private boolean topBarTNLayoutClosing = false;
    private View mLoadingProgressBar;
    private VelbelorWebView depositWebView;
    private View topBarOverlay;
    private ImageView topBarDepositSwitch;
    private LinearLayout sideBarLastPlayedLayout;
    private ImageView sideBarlastPlayedSwitch;
    private LinearLayout sideBarTNLayout;
    private TNSidebarView sideBarTNSwitch;
    private ViewPropertyAnimator sideBarLastPlayedAnimator;
    private ViewPropertyAnimator sideBarTNAnimator;
    private boolean sideBarLastPlayedLayoutClosing = false;
    private boolean sideBarTNLayoutClosing = false;
    private View sideBarOverlay;
    private ImageView sideBarDepositSwitch;
    /**
     * Chooses which bar is shown and which deposit switch icon is updated; set in initUI and again
     * on every configuration change.
     */
    private boolean isPortrait = true;
    private LobbyGameFilterModel lobbyGameFilterModel;
    /**
     * A single thread runs at most one scheduled balance check at a time; it is shut down in
     * onDestroy and cannot be reused afterwards.
     */
    private final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Handle of the next pending balance check, replaced on each reschedule so only one check is
     * ever pending.
     */
    private ScheduledFuture mScheduledBalanceCheck;
    private int padding;
    /**
     * Game tapped in a panel, waiting for a close animation to finish; non-null means
     * onAnimationEndAction will call prepareLaunch.
     */
    private GameModel nextGameToLaunch = null;
    private int mTournamentId;
    /**
     * Null when playing for fun or when no ongoing tournament matches; every tournament panel and
     * switch stays hidden while it is null.
     */
    private TournamentVM mTournamentVM;
    private TournamentDetailView topBarTournamentDetailView;
    private TournamentDetailView sideBarTournamentDetailView;

    public static final int ACTIVITY_REQUEST_CODE = 10004;
    /**
     * Result codes passed to setResult by showConfirmationSERegAlert; their values sit above the
     * platform's reserved RESULT_CANCELED, RESULT_OK and RESULT_FIRST_USER, so the caller can tell
     * them apart.
     */
    public static final int RESULT_CODE_SE_REG_SPELPAUS = 600;
    public static final int RESULT_CODE_SE_REG_SPELGRANSER = 601;
    public static final int RESULT_CODE_SE_REG_SJALVTEST = 602;
    public static final int RESULT_CODE_DK_REG_SPELPAUS = 603;

    /**
     * Read from a resource boolean; on phones the side bar's tournament view switches to its
     * landscape layout and sidebar adapter.
     */
    private boolean isTablet = false;

    private RegulationBarHelper regbarHelper;

    /**
     * The regulation bar helper is built here, before onCreate, and holds this activity;
     * initRegBars wires its listeners and updateRegBar refreshes it on each resume.
     */
    public GameLauncherActivity() {
        super();
        regbarHelper = new RegulationBarHelper(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the app locale so every string and resource in this screen
        // resolves in that locale, not the device default.
        super.attachBaseContext(VelbelorContextWrapper.wrap(newBase, GlobalVariables.LOCALE));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate so the base activity sees that both orientations are
        // allowed while it sets up.
        setSupportBothOrientation(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_launcher);

        isTablet = getResources().getBoolean(R.bool.isTablet);

        Intent intent = getIntent();
        currentGameId = intent.getStringExtra(GAME_ID);
        useRealMoney = intent.getBooleanExtra(USE_REAL_MONEY, true);
        // Extras are read before loadTournamentData, which needs useRealMoney, mTournamentId and
        // currentGameId.
        mTournamentId = intent.getIntExtra(TOURNAMENT_ID, 0);

        // The tournament view model must exist before initUI, because the tournament bar setup
        // returns early and hides everything when it is null.
        loadTournamentData();

        initUI();
        initRegBars();
        // The game URL is resolved only after the bars exist, since the success callback hides the
        // progress bar that initUI showed.
        startGameLaunch(intent.getStringExtra(LAUNCH_REQUEST_URL_KEY), (GameLauncherWebView.GameLauncherWebViewType) intent.getSerializableExtra(GAME_TYPE_KEY), (GameSupplier) intent.getSerializableExtra(GAME_SUPPLIER_KEY));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending poll and clears the keep-screen-on flag before the executor stops,
        // so no check survives the activity.
        stopBalanceCheck();
        mExecutor.shutdownNow();
    }

    /**
     * Builds a fresh adapter over the shared last-played list each time a bar is rebuilt; portrait
     * lays the games out in a horizontal row, landscape in a vertical column.
     */
    private void fillData(RecyclerView recyclerView) {
        GameRecycleViewAdapter adapter = new GameRecycleViewAdapter(this, lastPlayedGames, GameLobbyFilterType.LASTPLAYED,0);
        adapter.setGameItemClickLister(this);
        recyclerView.setHasFixedSize(true);

        if (isPortrait) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // fillData runs again on every rebuild, after rotation or a relaunch. The decoration
            // is added only while the list has none, so offsets don't stack up.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new LinearLastItemOffsetDecoration(padding));
            }
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
        }

        // Set after the layout manager so the adapter's first layout uses the orientation chosen
        // above.
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    private void initRegBars() {
        // The SE and DK listeners are both handed over; updateRegBar then decides which bar, if
        // either, is enabled.
        regbarHelper.initRegBars(new GameLauncherSERegBarListener(this), new GameLauncherDKRegBarListener(this));
    }

    private void updateRegBar() {
        // Passes the login state, both regulation switches and the login timestamp, so the bar is
        // rebuilt from current values on every resume.
        regbarHelper.updateRegBar(GlobalVariables.isAuthenticated(), isSwedishRegulationsBarEnabled(), isDKRegulationBarEnabled(), GlobalVariables.LOGIN_TIME_TIMESTAMP);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location is checked only where this build flavour supports it.
        if (GeneralUtils.isLocationAvailableForGPFlavor(this)) {
            activityLocationHelper.checkLocation();
        }
        if (mTournamentVM != null) {
            mTournamentVM.checkTimerStatus();
        }
        // Refreshing the profile also restarts the balance poll that onStop cancelled, and a
        // failed refresh logs the user out.
        getUserProfile();
        updateRegBar();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mTournamentVM != null) {
            // Tournament data is fetched on every start, and the countdown timer started through
            // it is ended again in onStop.
            mTournamentVM.fetchTournamentData();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopBalanceCheck();
        if (mTournamentVM != null) {
            mTournamentVM.endCountDownTimer();
        }
    }

    @Override
    public void logout() {
        super.logout();
        // Rebuilds the REST client headers from the cookie left after logout, then closes the
        // game, since the session it was launched under is gone.
        CasinoApiClient.setupRestClientWithHeaders(GlobalVariables.getCookie());
        finish();
    }

    private void getUserProfile() {
        if (GlobalVariables.isAuthenticated()) {
            // Runs only for a logged-in user; on success the cached profile in AuthManager is read
            // rather than the callback argument.
            ApiVelbelorFactory.get().getCustomerProfile(new BodyWithErrorCodeCallback<Object>() {
                @Override
                public void onSuccess(Object response) {
                    AuthProfileResponse authProfileResponse = AuthManager.getInstance().getAuthProfileResponse();
                    checkShowTermsAndConditions(authProfileResponse.getCustomerTCLastAcceptDate(), authProfileResponse.getCustomerPrivacyLastAcceptDate());
                    checkBalanceAfterGetUserProfile(authProfileResponse);
                }

                @Override
                public void onError(int statusCode) {
                    logout();
                }
            });
        }
    }

    private void checkBalanceAfterGetUserProfile(AuthProfileResponse authProfileResponse) {
        // Polling starts only for a logged-in user whose profile carries a balance with cash above
        // zero; a zero or negative balance, or a missing one, leaves the screen timeout alone.
        if (!GlobalVariables.isAuthenticated() || authProfileResponse == null || authProfileResponse.getGetBalanceResponse() == null) {
            return;
        }
        Balance balance = authProfileResponse.getGetBalanceResponse().balance;
        if (balance != null && balance.getCash() > 0) {
            startBalanceCheck(balance);
            initBonusNotificationBanner();
        }
    }

    /**
     * Schedules one balance check; each successful check schedules the next with the balance it
     * just read, so the chain keeps going until stopBalanceCheck or a failed request ends it.
     */
    private void startBalanceCheck(final Balance previousBalance) {
        // An answer that comes after onStop starts no new chain; onResume starts it again.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        // Half the system screen-off timeout, 30000 ms when the setting is missing: a 60000 ms
        // timeout gives a check every 30000 ms, the default gives 15000 ms, so a change is noticed
        // before the screen would turn off.
        int balanceCheckIntervalTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000) / 2;
        // Cancels any earlier pending check so two chains never run side by side.
        if (mScheduledBalanceCheck != null) {
            mScheduledBalanceCheck.cancel(true);
            mScheduledBalanceCheck = null;
        }
        mScheduledBalanceCheck = mExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread; window flags may only be touched on the UI thread,
                // hence runOnUiThread before stopping the chain.
                if (isFinishing()) {
                    runOnUiThread(() -> getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
                    return;
                }
                ApiVelbelorFactory.get().getCustomerBalance(new BalanceApiCallBack() {
                    @Override
                    public void onSuccess(final Balance newBalance) {
                        // A changed cash amount counts as activity: 10.0 followed by 12.5 keeps
                        // the screen on, while two equal readings clear the flag so the normal
                        // timeout applies.
                        if (Double.compare(newBalance.getCash(), previousBalance.getCash()) != 0) {
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        } else {
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                        startBalanceCheck(newBalance);
                        initBonusNotificationBanner();
                    }

                    @Override
                    public void onError(int statusCode) {
                        // A failed balance request ends the chain and clears the keep-screen-on
                        // flag; onResume starts it again through the profile refresh.
                        stopBalanceCheck();
                    }
                });
            }
        }, balanceCheckIntervalTimeout, TimeUnit.MILLISECONDS);
    }

    private void stopBalanceCheck() {
        if (mScheduledBalanceCheck != null) {
            mScheduledBalanceCheck.cancel(true);
        }
        // Cleared even when nothing was pending, so the screen can always turn off after onStop.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onBackPressed() {
        // The back key never leaves directly; the user must confirm in the close dialog.
        showCloseGameAlert();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Anything other than landscape counts as portrait here.
        isPortrait = newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE;

        // All four panels are closed before the bars are rebuilt, so no panel stays open in a bar
        // that is about to be hidden.
        hideTopBarLastPlayedLayout();
        hideTopBarTNLayout();
        hideSideBarLastPlayedLayout();
        hideSideBarTNLayout();

        initBarMenus();
        initBonusNotificationBanner();
    }

    /**
     * Both bars are set up every time so either is ready; then only the one for the current
     * orientation is shown and the other has its panels closed and goes GONE.
     */
    private void initBarMenus() {
        initTopBar();
        initSideBar();

        if (isPortrait) {
            hideSideBar();
            showTopBar();
        } else {
            hideTopBar();
            showSideBar();
        }
    }

    private void hideTopBar() {
        hideTopBarLastPlayedLayout();
        hideTopBarTNLayout();
        findViewById(R.id.game_launcher_topbar).setVisibility(View.GONE);
    }

    private void showTopBar() {
        findViewById(R.id.game_launcher_topbar).setVisibility(View.VISIBLE);
    }

    private void hideSideBar() {
        hideSideBarLastPlayedLayout();
        hideSideBarTNLayout();
        findViewById(R.id.game_launcher_sidebar).setVisibility(View.GONE);
    }

    private void showSideBar() {
        findViewById(R.id.game_launcher_sidebar).setVisibility(View.VISIBLE);
    }

    private void initTopBar() {
        // The overlay must be found before the last-played setup, which attaches a swipe listener
        // to it.
        topBarOverlay = findViewById(R.id.topbar_overlay);

        initTopBarLastPlayed();
        initTopBarDeposit();
        initTopBarTournament();

        // Animators are created last because they attach to the panel views that the setup steps
        // above have just looked up.
        initTopBarAnimator();
    }

    private void initSideBar() {
        sideBarOverlay = findViewById (R.id.sidebar_overlay);

        initSideBarLastPlayed();
        initSideBarDeposit();
        initSideBarTournament();

        initSideBarAnimator();
    }

    private void initBonusNotificationBanner() {
        BonusNotificationBanner bonusNotificationBanner = findViewById(R.id.bonus_notification_banner);
        // Only in real money: visibility follows the banner's own check for this product, its tap
        // opens the active bonuses page, and the horizontal margins come from a dimension
        // resource.
        if (useRealMoney) {
            bonusNotificationBanner.setVisibility(bonusNotificationBanner.shouldShowBonusBanner(getVelbelorApplication().getVelbelorProduct()) ? View.VISIBLE : View.GONE);
            bonusNotificationBanner.setCallBack(() -> openWebView(VelbelorDeepLink.ACTIVEBONUSES, false));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bonusNotificationBanner.getLayoutParams();
            int margin = getResources().getDimensionPixelSize(R.dimen.bonus_banner_gameview_land_margin);
            layoutParams.setMargins(margin, 0, margin, 0);
        } else {
            bonusNotificationBanner.setVisibility(View.GONE);
        }
    }

    private void initDepositWebView() {
        depositWebView = findViewById(R.id.deposit_webview);
        depositWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The shared progress bar shown by openInternalWebView goes away once the deposit
                // page has loaded.
                mLoadingProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Called from onCreate and again on each relaunch and tournament reset, so it re-reads
     * orientation and the last-played list and rebuilds both bars from scratch.
     */
    private void initUI() {
        isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        padding = getResources().getDimensionPixelOffset(R.dimen.padding_default);
        mLoadingProgressBar = findViewById(R.id.game_launcher_progressbar);
        // Stays visible until startGameLaunch's success callback hides it after a delay, or a
        // deposit page finishes loading.
        mLoadingProgressBar.setVisibility(View.VISIBLE);
        fetchLastPlayedGames();
        initDepositWebView();
        initBarMenus();
        initBonusNotificationBanner();


        // Each bar's close button tries its own bar's open panel or the deposit page first, and
        // only then asks to close the game.
        findViewById(R.id.topbar_game_close_btn).setOnClickListener(topBarCloseClickListener);
        findViewById(R.id.sidebar_game_close_btn).setOnClickListener(sideBarCloseClickListener);
    }

    private void fetchLastPlayedGames() {
        lobbyGameFilterModel = GameLibraryModelManager.getInstance().getLobbyGameFilterModel();

        // Keeps the current list when no lobby model is loaded or it has no last-played games, so
        // a later relaunch does not wipe games added during this session.
        if (lobbyGameFilterModel != null && lobbyGameFilterModel.hasLastPlayedGames()) {
            lastPlayedGames = lobbyGameFilterModel.getLastPlayedFilterModel().getGames();
        }
    }

    private void initTopBarLastPlayed() {
        topBarLastPlayedLayout = findViewById(R.id.topbar_last_played_layout);
        topBarLastPlayedLayout.setVisibility(View.GONE);
        topBarlastPlayedSwitch = findViewById(R.id.topbar_last_played_menu_btn);

        // The switch is hidden when playing for fun or with no games, and then no swipe or click
        // handler is attached.
        if (!useRealMoney || lastPlayedGames == null || lastPlayedGames.size() == 0) {
            topBarlastPlayedSwitch.setVisibility(View.GONE);
            return;
        }

        // A swipe up on either the open panel or the dim overlay behind it closes the panel.
        topBarLastPlayedLayout.setOnTouchListener(new SwipeGestureListener(this) {
            @Override
            public void onSwipeTop() {
                hideTopBarLastPlayedLayout();
            }
        });

        topBarOverlay.setOnTouchListener(new SwipeGestureListener(this) {
            @Override
            public void onSwipeTop() {
                hideTopBarLastPlayedLayout();
            }
        });

        TextView itemTitle = findViewById(R.id.topbar_itemTitle);
        LastPlayedFilterModel lastPlayedFilterModel = lobbyGameFilterModel.getLastPlayedFilterModel();
        if (lastPlayedFilterModel != null) {
            // Stops before touching the list or its adapter once the activity is finishing.
            if (isFinishing())
                return;

            itemTitle.setText(lastPlayedFilterModel.getTitle());

            ImageView topBarLastPlayedSliderButton = findViewById(R.id.topbar_last_played_slider_btn);
            topBarLastPlayedSliderButton.setOnClickListener(topBarLastPlayedSliderButtonClickListener);

            RecyclerView recyclerView = findViewById(R.id.topbar_recycler_view_list);
            fillData(recyclerView);

            // The menu switch and the panel's own slider button share one toggle handler.
            topBarlastPlayedSwitch.setOnClickListener(topBarLastPlayedSliderButtonClickListener);
        }
    }

    private void initTopBarTournament() {
        topBarTNLayout = findViewById(R.id.topbar_tn_layout);
        topBarTNLayout.setVisibility(View.GONE);
        topBarTNSwitch = findViewById(R.id.topbar_tn_menu_btn);
        topBarTNSwitch.setVisibility(View.GONE);

        // Without an ongoing tournament both the panel and its switch stay GONE and nothing is
        // wired.
        if (mTournamentVM == null) {
            return;
        }

        if (isFinishing())
            return;

        topBarTNLayout.setOnTouchListener(new SwipeGestureListener(this) {
            @Override
            public void onSwipeTop() {
                hideTopBarTNLayout();
            }
        });

        ImageView topBarTNSliderButton = findViewById(R.id.topbar_tn_slider_btn);
        topBarTNSliderButton.setOnClickListener(topBarTNSliderButtonClickListener);

        topBarTNSwitch.setVisibility(View.VISIBLE);
        topBarTNSwitch.setOnClickListener(topBarTNSliderButtonClickListener);

        topBarTournamentDetailView = findViewById(R.id.topbar_tn_detail_view_list);
        // The top bar always uses the normal, non-landscape tournament layout.
        resetTNRecyclerView(topBarTournamentDetailView, false);
    }

    private void initSideBarLastPlayed() {
        sideBarLastPlayedLayout = findViewById(R.id.sidebar_last_played_layout);
        sideBarLastPlayedLayout.setVisibility(View.GONE);
        sideBarlastPlayedSwitch = findViewById(R.id.sidebar_last_played_menu_btn);

        // Same rule as the top bar: no switch and no handlers when playing for fun or with no
        // last-played games.
        if (!useRealMoney || lastPlayedGames == null || lastPlayedGames.size() == 0) {
            sideBarlastPlayedSwitch.setVisibility(View.GONE);
            return;
        }

        // The side panel opens from the right edge, so a swipe right closes it.
        sideBarLastPlayedLayout.setOnTouchListener(new SwipeGestureListener(this) {
            @Override
            public void onSwipeRight() {
                hideSideBarLastPlayedLayout();
            }
        });

        sideBarOverlay.setOnTouchListener(new SwipeGestureListener(this) {
            @Override
            public void onSwipeRight() {
                hideSideBarLastPlayedLayout();
            }
        });

        TextView itemTitle = findViewById(R.id.sidebar_itemTitle);
        LastPlayedFilterModel lastPlayedFilterModel = lobbyGameFilterModel.getLastPlayedFilterModel();
        if (lastPlayedFilterModel != null) {
            if (isFinishing())
                return;

            itemTitle.setText(lastPlayedFilterModel.getTitle());

            ImageView sideBarLastPlayedSliderButton = findViewById(R.id.sidebar_last_played_slider_btn);
            sideBarLastPlayedSliderButton.setOnClickListener(sideBarLastPlayedSliderButtonClickListener);

            RecyclerView recyclerView = findViewById(R.id.sidebar_recycler_view_list);
            fillData(recyclerView);

            sideBarlastPlayedSwitch.setOnClickListener(sideBarLastPlayedSliderButtonClickListener);
        }
    }

    private void initSideBarTournament() {
        sideBarTNLayout = findViewById(R.id.sidebar_tn_layout);
        sideBarTNLayout.setVisibility(View.GONE);
        sideBarTNSwitch = findViewById(R.id.sidebar_tn_menu_btn);
        sideBarTNSwitch.setVisibility(View.GONE);

        if (mTournamentVM == null) {
            return;
        }

        if (isFinishing())
            return;

        sideBarTNLayout.setOnTouchListener(new SwipeGestureListener(this) {
            @Override
            public void onSwipeRight() {
                hideSideBarTNLayout();
            }
        });

        ImageView sideBarTNSliderButton = findViewById(R.id.sidebar_tn_slider_btn);
        sideBarTNSliderButton.setOnClickListener(sideBarTNSliderButtonClickListener);

        sideBarTNSwitch.setVisibility(View.VISIBLE);
        sideBarTNSwitch.setOnClickListener(sideBarTNSliderButtonClickListener);

        sideBarTournamentDetailView = findViewById(R.id.sidebar_tn_detail_view_list);

        // Phones get the landscape layout and a sidebar adapter in the side bar; tablets keep the
        // normal one.
        resetTNRecyclerView(sideBarTournamentDetailView, !isTablet);
        if (!isTablet) {
            sideBarTournamentDetailView.updateSideBarTournamentAdapter();
        }
    }

    private void initTopBarDeposit() {
        // In play-for-fun mode the deposit switches are never looked up and stay null.
        if (!useRealMoney) {
            return;
        }

        topBarDepositSwitch = findViewById(R.id.topbar_deposit_menu_btn);
        topBarDepositSwitch.setVisibility(View.VISIBLE);
        topBarDepositSwitch.setOnClickListener(depositButtonClickListener);

        // The icon follows the deposit page's current state, so a bar rebuilt after rotation shows
        // whether the page is still open.
        if (depositWebView.getVisibility() == View.VISIBLE) {
            topBarDepositSwitch.setImageResource(R.drawable.deposit_active);
        } else {
            topBarDepositSwitch.setImageResource(R.drawable.deposit_inactive);
        }
    }

    private void initSideBarDeposit() {
        if (!useRealMoney) {
            return;
        }

        sideBarDepositSwitch = findViewById(R.id.sidebar_deposit_menu_btn);
        sideBarDepositSwitch.setVisibility(View.VISIBLE);
        sideBarDepositSwitch.setOnClickListener(depositButtonClickListener);

        if (depositWebView.getVisibility() == View.VISIBLE) {
            sideBarDepositSwitch.setImageResource(R.drawable.deposit_active);
        } else {
            sideBarDepositSwitch.setImageResource(R.drawable.deposit_inactive);
        }
    }

    private void initTopBarAnimator() {
        // One listener is shared by both panels of the top bar; at the end of any of their
        // animations, show or hide, it reads the current closing flags to decide what to collapse.
        AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                onAnimationEndAction(topBarLastPlayedLayoutClosing, topBarTNLayoutClosing, topBarLastPlayedLayout, topBarTNLayout, topBarOverlay);
            }
        };
        // animate() returns the same animator for a view each time, so this listener stays
        // attached for all later show and hide animations of the panel.
        topBarLastPlayedAnimator = topBarLastPlayedLayout.animate().setListener(listener);
        topBarTNAnimator = topBarTNLayout.animate().setListener(listener);
    }

    private void initSideBarAnimator() {
        AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                onAnimationEndAction(sideBarLastPlayedLayoutClosing, sideBarTNLayoutClosing, sideBarLastPlayedLayout, sideBarTNLayout, sideBarOverlay);
            }
        };
        sideBarLastPlayedAnimator = sideBarLastPlayedLayout.animate().setListener(listener);
        sideBarTNAnimator = sideBarTNLayout.animate().setListener(listener);
    }

    /**
     * The flags arrive as values read when the animation ended; once a closing panel goes GONE,
     * the flags of both bars are cleared, which is safe because only one bar is shown at a time.
     */
    private void onAnimationEndAction(boolean lastPlayedLayoutClosing, boolean tnLayoutClosing, View lastPlayedLayout, View tnLayout, View overlay) {
        if (lastPlayedLayoutClosing) {
            overlay.setVisibility(View.GONE);
            lastPlayedLayout.setVisibility(View.GONE);
            topBarLastPlayedLayoutClosing = false;
            sideBarLastPlayedLayoutClosing = false;
        }

        if (tnLayoutClosing) {
            tnLayout.setVisibility(View.GONE);
            topBarTNLayoutClosing = false;
            sideBarTNLayoutClosing = false;
        }

        // The queued game launches here, after a panel has finished closing: a tap in the list
        // triggers the hide, and its animation end starts prepareLaunch.
        if (nextGameToLaunch != null) {
            prepareLaunch();
        }
    }

    private View.OnClickListener topBarCloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Order of priority: open last-played panel, then open tournament panel, then the
            // deposit page, and only when none is open the close dialog.
            if (topBarLastPlayedLayout.getVisibility() == View.VISIBLE)
                hideTopBarLastPlayedLayout();
            else if (topBarTNLayout.getVisibility() == View.VISIBLE) {
                hideTopBarTNLayout();
            } else if (depositWebView.getVisibility() == View.VISIBLE)
                hideDepositWebView();
            else
                showCloseGameAlert();
        }
    };

    private View.OnClickListener sideBarCloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (sideBarLastPlayedLayout.getVisibility() == View.VISIBLE)
                hideSideBarLastPlayedLayout();
            else if (sideBarTNLayout.getVisibility() == View.VISIBLE) {
                hideSideBarTNLayout();
            } else if (depositWebView.getVisibility() == View.VISIBLE)
                hideDepositWebView();
            else
                showCloseGameAlert();
        }
    };

    private void startGameLaunch(String launchRequestUrl, GameLauncherWebView.GameLauncherWebViewType gameType, GameSupplier gameSupplier) {
        // The callback decides what the user sees next: success starts the game fragment, and each
        // block error shows a dialog that ends the activity.
        GameLaunchingURLFactory.get().getGameLaunchingURL(launchRequestUrl, new GameLaunchingURLCallBack() {

            @Override
            public void onSuccess(final String gameLauncherURL, final String orientation) {
                // Skips the fragment transaction once the activity is finishing, but still
                // schedules hiding the progress bar.
                if (!isFinishing()) {
                    startGameLauncherFragment(gameLauncherURL, orientation, gameType, gameSupplier);
                }
                // The progress bar stays 1500 ms past success so the game page has time to start
                // showing under it.
                new Handler().postDelayed(() -> mLoadingProgressBar.setVisibility(View.GONE), 1500);
            }

            @Override
            public void onError(final GameLaunchingURLError error) {
                // Connection and unknown errors, and any error not listed, close the screen at
                // once; each block kind shows its own non-cancellable dialog whose OK button
                // closes it.
                switch (error) {
                    case NOCONNECTION:
                    case UNKNOWNERROR:
                        finish();
                        break;
                    case GENERALBLOCK:
                        showErrorDialog(R.string.alert_error_game_launch_general_block_title, R.string.alert_error_game_launch_general_block_msg);
                        break;
                    case ADDEDBLOCK:
                        showErrorDialog(R.string.alert_error_game_launch_customer_added_block_title, R.string.alert_error_game_launch_customer_added_block_msg);
                        break;
                    case AGEBLOCK:
                        showErrorDialog(R.string.alert_error_game_age_block_block_title, R.string.alert_error_game_age_block_block_msg);
                        break;
                    case LICENSEBLOCK:
                        showErrorDialog(R.string.alert_error_game_launch_license_block_title, R.string.alert_error_game_launch_license_block_msg);
                        break;
                    case COMPLIANCEBLOCK:
                        showErrorDialog(R.string.alert_error_game_launch_compliance_block_title, R.string.alert_error_game_launch_compliance_block_msg);
                        break;
                    default:
                        finish();
                        break;
                }
                Timber.e("startGameLaunch onError");
            }
        });
    }

    private void startGameLauncherFragment(final String gameLauncherURL, final String orientation, final GameLauncherWebView.GameLauncherWebViewType gameType, GameSupplier gameSupplier) {
        GameLauncherFragment gameLauncherFragment = GameLauncherFragment.newInstance(gameLauncherURL, null, gameType, gameSupplier);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace swaps out any game already shown, which is how a relaunch from a panel takes
        // over the container.
        fragmentTransaction.replace(R.id.game_launcher_fragment_container, gameLauncherFragment);
        // The launch callback can arrive after state was saved; commitAllowingStateLoss avoids the
        // exception commit would throw then.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Does nothing if the panel is already open; otherwise it shows the overlay and panel on top
     * and animates the panel's scale from 0 to 1 over 200 ms.
     */
    private void showLastPlayedLayout(boolean isTopBar, View lastPlayedLayout, ImageView lastPlayedSwitch, View overlay, ViewPropertyAnimator animator) {
        if (lastPlayedLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        lastPlayedSwitch.setImageResource(R.drawable.casino_icon_green);
        overlay.setVisibility(View.VISIBLE);
        overlay.bringToFront();
        lastPlayedLayout.setVisibility(View.VISIBLE);
        lastPlayedLayout.bringToFront();
        if (isTopBar) {
            topBarLastPlayedLayoutClosing = false;
            lastPlayedLayout.setScaleY(0);
            // Pivot at the top edge so the top panel unrolls downward from the bar.
            lastPlayedLayout.setPivotY(0);
            animator.setDuration(200).scaleY(1);
        } else {
            sideBarLastPlayedLayoutClosing = false;
            // Keeps the side bar's own buttons above the panel that grows out next to it.
            findViewById(R.id.game_launcher_sidebar).bringToFront();
            // The pivot sits at the panel's right edge so it grows leftward from the side bar;
            // before the first layout the width is still 0, so a fixed fallback pivot is used.
            float pivotX = lastPlayedLayout.getWidth();
            if (pivotX == 0) {
                pivotX = 500;
            }
            lastPlayedLayout.setScaleX(0);
            lastPlayedLayout.setPivotX(pivotX);
            animator.setDuration(200).scaleX(1);
        }

    }

    /**
     * Needs a non-null tournament view model; the switches that lead here are only wired when one
     * exists.
     */
    private void showTNLayout(boolean isTopBar, View TNlayout, TNSidebarView TNSwitch, TournamentDetailView tournamentDetailView, ViewPropertyAnimator animator) {
        if (TNlayout.getVisibility() == View.VISIBLE) {
            return;
        }

        // Only the side bar on a phone uses the landscape tournament layout; the detail view is
        // rebuilt on every open because the two views share one view model and its mode.
        boolean requiresLandscapeMode = !isTopBar && !isTablet;
        resetTNRecyclerView(tournamentDetailView, requiresLandscapeMode);
        TNSwitch.setTNSidebarIconActive(true, mTournamentVM.getOptinStatus());

        TNlayout.setVisibility(View.VISIBLE);
        TNlayout.bringToFront();
        if (isTopBar) {
            topBarTNLayoutClosing = false;
            TNlayout.setScaleY(0);
            TNlayout.setPivotY(0);
            animator.setDuration(200).scaleY(1);
        } else {
            sideBarTNLayoutClosing = false;
            findViewById(R.id.game_launcher_sidebar).bringToFront();
            float pivotX = TNlayout.getWidth();
            if (pivotX == 0) {
                pivotX = 2000;
            }
            TNlayout.setScaleX(0);
            TNlayout.setPivotX(pivotX);
            animator.setDuration(200).scaleX(1);
        }
    }

    /**
     * The null check covers a hide that comes before the bars were first set up; an already hidden
     * panel is left alone.
     */
    private void hideLastPlayedLayout(boolean isTopBar, View lastPlayedLayout, ImageView lastPlayedSwitch, ViewPropertyAnimator animator) {
        if (lastPlayedLayout == null) {
            return;
        }

        if (lastPlayedLayout.getVisibility() == View.GONE) {
            return;
        }

        if (isTopBar) {
            topBarLastPlayedLayoutClosing = true;
            // The panel only shrinks here; it becomes GONE in onAnimationEndAction, which sees the
            // closing flag set just above.
            animator.setDuration(200).scaleY(0);
        } else {
            sideBarLastPlayedLayoutClosing = true;
            animator.setDuration(200).scaleX(0);
        }

        lastPlayedSwitch.setImageResource(R.drawable.casino_icon);
    }

    /**
     * Same pattern as hiding the last-played panel, but there is no overlay to remove for
     * tournament panels.
     */
    private void hideTNLayout(boolean isTopBar, View TNlayout, TNSidebarView TNSwitch, ViewPropertyAnimator animator) {
        if (TNlayout == null) {
            return;
        }

        if (TNlayout.getVisibility() == View.GONE) {
            return;
        }

        if (isTopBar) {
            topBarTNLayoutClosing = true;
            animator.setDuration(200).scaleY(0);
        } else {
            sideBarTNLayoutClosing = true;
            animator.setDuration(200).scaleX(0);
        }

        TNSwitch.setTNSidebarIconActive(false, mTournamentVM.getOptinStatus());
    }

    /**
     * The two panels of a bar exclude each other: opening one first closes the other, then the
     * chosen one toggles.
     */
    private void showOrHideTopBarLastPlayedLayout() {
        if (topBarTNLayout.getVisibility() == View.VISIBLE) {
            hideTopBarTNLayout();
        }

        if (topBarLastPlayedLayout.getVisibility() == View.GONE) {
            showTopBarLastPlayedLayout();
        } else if (topBarLastPlayedLayout.getVisibility() == View.VISIBLE) {
            hideTopBarLastPlayedLayout();
        }
    }

    private void showOrHideSideBarLastPlayedLayout() {
        if (sideBarTNLayout.getVisibility() == View.VISIBLE) {
            hideSideBarTNLayout();
        }

        if (sideBarLastPlayedLayout.getVisibility() == View.GONE) {
            showSideBarLastPlayedLayout();
        } else if (sideBarLastPlayedLayout.getVisibility() == View.VISIBLE) {
            hideSideBarLastPlayedLayout();
        }
    }


    private void showOrHideTopBarTNLayout() {
        if (topBarLastPlayedLayout.getVisibility() == View.VISIBLE) {
            hideTopBarLastPlayedLayout();
        }

        if (topBarTNLayout.getVisibility() == View.GONE) {
            showTopBarTNLayout();
        } else if (topBarTNLayout.getVisibility() == View.VISIBLE) {
            hideTopBarTNLayout();
        }
    }

    private void showOrHideSideBarTNLayout() {
        if (sideBarLastPlayedLayout.getVisibility() == View.VISIBLE) {
            hideSideBarLastPlayedLayout();
        }

        if (sideBarTNLayout.getVisibility() == View.GONE) {
            showSideBarTNLayout();
        } else if (sideBarTNLayout.getVisibility() == View.VISIBLE) {
            hideSideBarTNLayout();
        }
    }

    private void showTopBarLastPlayedLayout() {
        showLastPlayedLayout(true, topBarLastPlayedLayout, topBarlastPlayedSwitch, topBarOverlay, topBarLastPlayedAnimator);
    }

    private void showTopBarTNLayout() {
        showTNLayout(true, topBarTNLayout, topBarTNSwitch, topBarTournamentDetailView, topBarTNAnimator);
    }

    private void hideTopBarLastPlayedLayout() {
        hideLastPlayedLayout(true, topBarLastPlayedLayout, topBarlastPlayedSwitch, topBarLastPlayedAnimator);
    }

    private void hideTopBarTNLayout() {
        hideTNLayout(true, topBarTNLayout, topBarTNSwitch, topBarTNAnimator);
    }

    private void showSideBarLastPlayedLayout() {
        showLastPlayedLayout(false, sideBarLastPlayedLayout, sideBarlastPlayedSwitch, sideBarOverlay, sideBarLastPlayedAnimator);
    }

    private void showSideBarTNLayout() {
        showTNLayout(false, sideBarTNLayout, sideBarTNSwitch, sideBarTournamentDetailView, sideBarTNAnimator);
    }

    private void hideSideBarLastPlayedLayout() {
        hideLastPlayedLayout(false, sideBarLastPlayedLayout, sideBarlastPlayedSwitch, sideBarLastPlayedAnimator);
    }

    private void hideSideBarTNLayout() {
        hideTNLayout(false, sideBarTNLayout, sideBarTNSwitch, sideBarTNAnimator);
    }

    /**
     * With the deposit page closed, a cashier deposit link is requested and opened; with it open,
     * a tap closes it again.
     */
    private View.OnClickListener depositButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (depositWebView.getVisibility() == View.GONE) {
                ApiVelbelorFactory.get().getClientLink(
                        ((VelbelorApplication) getApplication()).getVelbelorProduct(),
                        GlobalVariables.CLIENT_ID,
                        GlobalVariables.JURISDICTION,
                        GlobalVariables.LOCALE,
                        VelbelorDeepLink.CASHIERDEPOSIT,
                        GlobalVariables.ADVERTISING_ID,
                        new BodyCallback<String>() {
                            @Override
                            public void onSuccess(String clientUrl) {
                                // All four panels are closed before the page opens so none sits on
                                // top of it.
                                if (topBarLastPlayedLayout.getVisibility() == View.VISIBLE) {
                                    hideTopBarLastPlayedLayout();
                                }

                                if (sideBarLastPlayedLayout.getVisibility() == View.VISIBLE) {
                                    hideSideBarLastPlayedLayout();
                                }

                                if (topBarTNLayout.getVisibility() == View.VISIBLE) {
                                    hideTopBarTNLayout();
                                }

                                if (sideBarTNLayout.getVisibility() == View.VISIBLE) {
                                    hideSideBarTNLayout();
                                }

                                openInternalWebView(clientUrl);
                                // Hides every other bar item so only the deposit switch stays
                                // usable while the page is open.
                                removeMenuItemsOtherThanDeposit();
                            }

                            @Override
                            public void onError() {
                            }
                        }
                );
            } else {
                hideDepositWebView();
                restoreMenuItemVisibilty();
            }
        }
    };

    private View.OnClickListener topBarLastPlayedSliderButtonClickListener = v -> showOrHideTopBarLastPlayedLayout();

    private View.OnClickListener sideBarLastPlayedSliderButtonClickListener = v -> showOrHideSideBarLastPlayedLayout();

    private View.OnClickListener topBarTNSliderButtonClickListener = v -> showOrHideTopBarTNLayout();

    private View.OnClickListener sideBarTNSliderButtonClickListener = v -> showOrHideSideBarTNLayout();

    /**
     * Updates the deposit switch of the bar for the current orientation only; those switches are
     * looked up only in real-money mode.
     */
    public void openInternalWebView(String url) {
        depositWebView.loadUrl(url);
        mLoadingProgressBar.setVisibility(View.VISIBLE);
        depositWebView.setVisibility(View.VISIBLE);
        if (isPortrait) {
            topBarDepositSwitch.setImageResource(R.drawable.deposit_active);
        } else {
            sideBarDepositSwitch.setImageResource(R.drawable.deposit_active);
        }
    }

    /**
     * Confirmation for a regulation action: Yes records the game as last played, hands resultCode
     * back to the starting activity and closes, while No only dismisses.
     */
    public void showConfirmationSERegAlert(final int resultCode) {
        Timber.d("show confirmation SE reg alert");

        new AlertDialogBuilderHelper(this)
                .setTitle(getString(R.string.alert_reg_title))
                .setMessage(getString(R.string.alert_reg_msg))
                .setOption1Btn(getString(R.string.alert_reg_no), (di, which) -> {
                })
                .setOption2Btn(getString(R.string.alert_reg_yes), (di, which) -> {
                    addCurrentGameToLastPlayed();
                    setResult(resultCode);
                    finish();
                })
                .createAndShow();
    }

    /**
     * Also puts back the bar items hidden while the page was open, and hides the progress bar in
     * case the page never finished loading.
     */
    private void hideDepositWebView() {
        depositWebView.setVisibility(View.GONE);
        mLoadingProgressBar.setVisibility(View.GONE);

        if (isPortrait) {
            topBarDepositSwitch.setImageResource(R.drawable.deposit_inactive);
        } else {
            sideBarDepositSwitch.setImageResource(R.drawable.deposit_inactive);
        }
        restoreMenuItemVisibilty();
    }

    /**
     * Only VISIBLE items become INVISIBLE, so items already GONE are untouched, and INVISIBLE
     * keeps their space so the deposit switch does not move.
     */
    private void removeMenuItemsOtherThanDeposit() {

        LinearLayout topBarLayout = findViewById(R.id.topbar_content);

        for (int i = 0; i < topBarLayout.getChildCount(); ++i) {
            View view = topBarLayout.getChildAt(i);
            if (view.getId() != R.id.topbar_deposit_menu_btn)
                if (view.getVisibility() == View.VISIBLE)
                    view.setVisibility(View.INVISIBLE);
        }

        LinearLayout sideBarLayout = findViewById(R.id.sidebar_content);

        for (int i = 0; i < sideBarLayout.getChildCount(); ++i) {
            View view = sideBarLayout.getChildAt(i);
            if (view.getId() != R.id.sidebar_deposit_menu_btn)
                if (view.getVisibility() == View.VISIBLE)
                    view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Turns every INVISIBLE child back to VISIBLE, the reverse of removeMenuItemsOtherThanDeposit;
     * GONE items stay GONE.
     */
    private void restoreMenuItemVisibilty() {

        LinearLayout topBarLayout = findViewById(R.id.topbar_content);

        for (int i = 0; i < topBarLayout.getChildCount(); ++i) {
            View view = topBarLayout.getChildAt(i);
            if (view.getVisibility() == View.INVISIBLE)
                view.setVisibility(View.VISIBLE);
        }

        LinearLayout sideBarLayout = findViewById(R.id.sidebar_content);

        for (int i = 0; i < sideBarLayout.getChildCount(); ++i) {
            View view = sideBarLayout.getChildAt(i);
            if (view.getVisibility() == View.INVISIBLE)
                view.setVisibility(View.VISIBLE);
        }
    }

    private void showCloseGameAlert() {
        Timber.d("show close game alert");
        new AlertDialogBuilderHelper(this)
                .setTitle(R.string.alert_warning)
                .setMessage(R.string.alert_close_game_msg)
                .setOption1Btn(R.string.alert_btn_cancel, (di, which) -> {
                })
                .setOption2Btn(R.string.alert_back_to_lobby, (di, which) -> {
                    // The game is recorded before finishing so the last-played list already holds
                    // it when the user is back.
                    addCurrentGameToLastPlayed();
                    finish();
                })
                .createAndShow();
    }

    /**
     * Moves the current game to the front of the list, removing an equal entry first so it appears
     * only once. Nothing is added while no lobby filter model is loaded, e.g. in a screen that a new
     * process restored.
     */
    private void addCurrentGameToLastPlayed() {
        if (lobbyGameFilterModel != null && lobbyGameFilterModel.getLastPlayedFilterModel() != null) {
            // The entry is found by the current game id in the game library; with [A, B, C] and B
            // current, the list becomes [B, A, C].
            GameModel addedGame = lobbyGameFilterModel.getLastPlayedFilterModel().getSingleGameByGameId(currentGameId, GameLibraryModelManager.getInstance().getGameLibraryModel());
            if (lastPlayedGames.contains(addedGame)) {
                lastPlayedGames.remove(addedGame);
            }
            lastPlayedGames.add(0, addedGame);
        }
    }

    private void showErrorDialog(int titleId, int messageId) {
        Timber.e("show game launcher error dialog");
        new AlertDialogBuilderHelper(GameLauncherActivity.this)
                .setTitle(getString(titleId))
                .setMessage(getString(messageId))
                .setOption1Btn(R.string.alert_btn_ok, (di, which) -> finish())
                .setCancellable(false)
                .createAndShow();
    }

    @Override
    public void onItemClickListener(GameModel game, int tournamentId) {
        // The game is only queued; closing the panels starts their animations, and the launch
        // itself happens in onAnimationEndAction.
        nextGameToLaunch = game;
        hideTopBarLastPlayedLayout();
        hideSideBarLastPlayedLayout();
        hideTopBarTNLayout();
        hideSideBarTNLayout();
    }

    private void prepareLaunch() {
        // The outgoing game is recorded before currentGameId switches to the new one.
        addCurrentGameToLastPlayed();

        currentGameId = nextGameToLaunch.getGameId();
        // Rebuilds the bars and shows the progress bar again for the new game.
        initUI();
        String gameId = nextGameToLaunch.getGameIdPrefix();
        GameSupplier gameSupplier = nextGameToLaunch.getGameSupplier();
        String lang = GlobalVariables.LOCALE;
        // A relaunch from a panel always asks for real-money play.
        boolean isReal = true;
        String requestUrl = nextGameToLaunch.getPlayUrl();
        GameLauncherWebView.GameLauncherWebViewType webViewType;
        // The supplier decides which web view type the fragment uses: one supplier has its own
        // type, all others get HTML5.
        if (gameSupplier == GameSupplier.EVOLUTION) {
            webViewType = GameLauncherWebView.GameLauncherWebViewType.EVOLUTION;
        } else {
            webViewType = GameLauncherWebView.GameLauncherWebViewType.HTML5;
        }
        String urlRequest = GameLaunchingURLServiceHelper.getGameLaunchRequestURL(gameSupplier, gameId, lang, requestUrl, isReal);
        // Cleared before the launch starts so later animation ends do not launch the same game
        // again.
        nextGameToLaunch = null;

        // The tournament is looked up again for the new game before its URL is resolved.
        resetTournament();

        startGameLaunch(urlRequest, webViewType, gameSupplier);
    }

    /**  TOURNAMENT */

    private void loadTournamentData() {
        // Tournaments apply only to real-money play, so mTournamentVM stays null otherwise.
        if (!useRealMoney) {
            return;
        }
        Tournament tournament;
        if (mTournamentId != 0) {
            tournament = TournamentHelper.getTournamentById(mTournamentId);
        } else {
            tournament = TournamentHelper.getTournamentByGameId(currentGameId);
        }

        // A view model is built only when the tournament's id is not -1 and its status is ONGOING.
        if (tournament.getId() != -1 && tournament.getStatus() == TNStatuses.ONGOING) {
            mTournamentVM = new TournamentVM(this, this, tournament);
            mTournamentVM.setRequiresTitle(true);
        }
    }

    /**
     * Ends the old countdown, drops the view model and clears both detail views; mTournamentId is
     * zeroed so the lookup then goes by the new game id.
     */
    private void resetTournament() {
        if (mTournamentVM != null) {
            mTournamentVM.endCountDownTimer();
            mTournamentVM = null;
            mTournamentId = 0;
            topBarTournamentDetailView.resetAdapter();
            sideBarTournamentDetailView.resetAdapter();
        }
        loadTournamentData();
        // Runs after the lookup so the bars show or hide tournament UI for the new result.
        initUI();
        if (mTournamentVM != null) {
            mTournamentVM.fetchTournamentData();
            mTournamentVM.checkTimerStatus();
        }
    }

    /**
     * Needs a non-null view model; mode, listener and model are set before updateAdapter so the
     * adapter is built with the new mode.
     */
    private void resetTNRecyclerView(TournamentDetailView tournamentDetailView, boolean requiresGameLaunchLandscapeMode) {
        mTournamentVM.setRequiresGameLaunchLandscapeMode(requiresGameLaunchLandscapeMode);
        tournamentDetailView.setTournamentGameListener(this);
        tournamentDetailView.setTournamentVM(mTournamentVM);
        tournamentDetailView.updateAdapter(true);
    }

    @Override
    public void launchTermsConditionsDialogFragment(int tNID) {
        // Opens the tournament terms dialog for the given id under its fixed tag.
        ActivityKt.addDialogFragment(this, TournamentTCDialogFragment.newInstance(tNID), TournamentTCDialogFragment.getTAG());
    }

    @Override
    public void tournamentDataReload() {
        // Both bars' switches are updated, since only one bar is visible but the other must match
        // after rotation; nothing changes until the opt-in status is known.
        if (mTournamentVM != null && mTournamentVM.getOptinStatus() != null) {
            topBarTNSwitch.setTNSidebarOptinIconActive(mTournamentVM.getOptinStatus());
            sideBarTNSwitch.setTNSidebarOptinIconActive(mTournamentVM.getOptinStatus());
        }
    }

}
