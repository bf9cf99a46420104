/*
 * Hosts a game page in a GameLauncherWebView. newInstance packs the launch URL, script URL, web
 * view type and supplier into the argument bundle, and onCreate reads them back into fields.
 * onCreateView then configures the web view from those fields and starts loading, so onCreate must
 * fill them before the view is built. On destroy the web view is pointed at a blank page unless
 * the activity is finishing.
 */
package com.velbelor.casino.views.game.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbelor.casino.R;
import com.velbelor.unibetkit.api.gamelaunching.models.GameSupplier;
import com.velbelor.unibetkit.view.fragment.BaseFragment;
import com.velbelor.unibetkit.widget.GameLauncherWebView;
import com.velbelor.unibetkit.widget.GameLauncherWebView.GameLauncherWebViewType;

public class GameLauncherFragment extends BaseFragment {
    private static final String TAG = GameLauncherFragment.class.getSimpleName();
    private GameLauncherWebView gameLauncherWebView;
    private GameLauncherWebViewType gameLauncherWebViewType;
    private GameSupplier gameSupplier;
    private String launchUrl;
    private String scriptUrl;

    /**
     * The keys param1 to param4 must match those read in onCreate. The enum and the supplier are
     * stored as Serializable values and are read back there with get plus a cast.
     */
    public static GameLauncherFragment newInstance(String launchUrl, String scriptUrl, GameLauncherWebViewType gameLauncherWebViewType, GameSupplier gameSupplier) {
        GameLauncherFragment gameLauncherFragment = new GameLauncherFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param1", launchUrl);
        bundle.putString("param2", scriptUrl);
        bundle.putSerializable("param3", gameLauncherWebViewType);
        bundle.putSerializable("param4", gameSupplier);
        gameLauncherFragment.setArguments(bundle);
        return gameLauncherFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, all four fields stay null and are handed to the web view as null in
        // onCreateView.
        if (getArguments() != null) {
            this.launchUrl = getArguments().getString("param1");
            this.scriptUrl = getArguments().getString("param2");
            this.gameLauncherWebViewType = (GameLauncherWebViewType) getArguments().get("param3");
            this.gameSupplier = (GameSupplier) getArguments().get("param4");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_launcher, container, false);
        this.gameLauncherWebView = view.findViewById(R.id.game_launcher_webview);
        this.gameLauncherWebView.setGameLauncherWebViewType(this.gameLauncherWebViewType);
        this.gameLauncherWebView.setGameSupplier(this.gameSupplier);
        // String.replace inserts the app identifier in front of every occurrence of Chrome in the
        // default user agent. A default string without a Chrome token is set back unchanged.
        this.gameLauncherWebView.setUserAgentString(this.gameLauncherWebView.getSettings().getUserAgentString().replace("Chrome", "(VelbelorCasino/3.0.9) Chrome"));
        this.gameLauncherWebView.loadUrl(this.launchUrl, this.scriptUrl);
        return view;
    }

    @Override
    public void onDestroy() {
        GameLauncherWebView webView = this.gameLauncherWebView;
        // The page is blanked only when the view exists and the activity is still live, for
        // example when this fragment is removed while its activity stays. When the activity is
        // finishing, the page is left as it is.
        if (!(webView == null || getActivity() == null || getActivity().isFinishing())) {
            webView.loadUrl("about:blank");
        }
        super.onDestroy();
    }
}
