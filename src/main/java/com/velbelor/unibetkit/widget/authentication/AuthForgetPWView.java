/*
 * A password-reset form with one field that takes a username or an email address. A text watcher
 * keeps isEnterUsername in step with whether the field has text, and that flag controls the send
 * button and the keyboard Go action. Sending checks the text against the username and email
 * patterns. If it passes, the click goes to the registered AuthForgetPWOnClickListener; if not, a
 * warning is shown. The host then calls startLoading, stopLoading or showSuccessfulStaus to show
 * how the request went.
 */
package com.velbelor.unibetkit.widget.authentication;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.lorveren.kindredkit.util.pattern.Patterns;
import com.velbelor.unibetkit.R;
import com.velbelor.unibetkit.util.GeneralUtils;

import java.util.regex.Pattern;

public class AuthForgetPWView extends RelativeLayout implements TextWatcher, View.OnFocusChangeListener, TextView.OnEditorActionListener {

    /**
     * Created in each constructor before init runs, because init registers these listeners on the
     * views and would otherwise register null.
     */
    private BackOnClick mBackOnClick;
    private SendOnClick mSendOnClick;

    /**
     * SendOnClick treats a null pattern as a non-match, so if both were null every send would show
     * the warning.
     */
    private Pattern mUsernamePattern = Patterns.USERNAME;
    private Pattern mEmailPattern = Patterns.EMAIL;

    private RelativeLayout rlSend;

    private InputFilter whitespaceFilter = GeneralUtils.createWhitespaceFilter();

    private TextView ivBack;
    private TextView tvLine;
    private TextView tvMessage;
    private TextView tvWarning;
    private TextView tvSend;
    private TextView tvBackToLogin;
    private TextView tvTitle;
    private TextInputLayout tilUserName;
    private ImageView ivLoader;
    private ImageView ivLogo;
    private EditText etUsername;

    /**
     * True while the field holds at least one character. It gates the send click path and the Go
     * key, and is recomputed on every text change.
     */
    private boolean isEnterUsername;
    private AuthForgetPWOnClickListener mAuthForgetPWOnClickListener;

    public AuthForgetPWView(Context context) {
        super(context);
        mSendOnClick = new SendOnClick();
        mBackOnClick = new BackOnClick();
        init(context);
    }

    public AuthForgetPWView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSendOnClick = new SendOnClick();
        mBackOnClick = new BackOnClick();
        init(context);
    }

    public AuthForgetPWView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSendOnClick = new SendOnClick();
        mBackOnClick = new BackOnClick();
        init(context);
    }

    public AuthForgetPWView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mSendOnClick = new SendOnClick();
        mBackOnClick = new BackOnClick();
        init(context);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty field clears the flag and disables send, but it leaves any visible warning as
        // it is.
        isEnterUsername = !s.toString().equals("");

        //Once a username has been entered the warning is hidden
        if (isEnterUsername) {
            changeWarningStatus(true, "");
        }

        // Text changes re-enable send even after changeWarningStatus(false, …) disabled it, so the
        // user can retry once they edit the field.
        rlSend.setEnabled(isEnterUsername);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        //any focus change hides the warning in forgot pw view
        changeWarningStatus(true, "");
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            if (isEnterUsername) {
                // Go runs the same validation as tapping send, by calling its listener directly
                // with the send group as the view.
                mSendOnClick.onClick(rlSend);
            } else {
                // Showing the warning also disables send, so the state stays consistent with an
                // empty field.
                changeWarningStatus(false, getContext().getString(R.string.forgotPW_please_enter_username_here));
            }
        }
        // Returning false lets the input method carry out its default handling of the action as
        // well.
        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    private void init(Context context) {
        inflate(context, R.layout.view_forget_pw, this);

        ivBack = findViewById(R.id.view_get_password_back);
        tvLine = findViewById(R.id.view_get_password_line);
        tvMessage = findViewById(R.id.view_get_password_message);
        tvWarning = findViewById(R.id.view_get_password_warning);
        tilUserName = findViewById(R.id.view_get_password_username_inputlayout);
        etUsername = findViewById(R.id.view_get_password_username);
        // The filter array replaces any filters set in the layout, so this becomes the field's
        // only input filter.
        etUsername.setFilters(new InputFilter[]{whitespaceFilter});
        rlSend = findViewById(R.id.view_get_password_send_group);
        tvSend = findViewById(R.id.view_get_password_send);
        ivLoader = findViewById(R.id.view_get_password_loader);
        // Send starts disabled because the field starts empty and no text change has fired yet.
        rlSend.setEnabled(false);
        tvBackToLogin = findViewById(R.id.view_get_password_back_to_login);
        etUsername.addTextChangedListener(this);
        etUsername.setOnEditorActionListener(this);
        etUsername.setOnFocusChangeListener(this);
        rlSend.setOnClickListener(mSendOnClick);
        ivBack.setOnClickListener(mBackOnClick);
        tvBackToLogin.setOnClickListener(mBackOnClick);
    }

    public void setAuthForgetPWOnClickListener(AuthForgetPWOnClickListener authForgetPWOnClickListener) {
        mAuthForgetPWOnClickListener = authForgetPWOnClickListener;
    }

    public String getUsername() {
        return etUsername.getText().toString();
    }

    public void setUsername(String username) {
        etUsername.setText(username);
    }

    public void startLoading() {
        // Disabling this layout does not cascade to its children, so the send group is disabled
        // separately below.
        setEnabled(false);
        tvSend.setVisibility(GONE);
        ivLoader.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate));
        ivLoader.setVisibility(VISIBLE);
        rlSend.setEnabled(false);
    }

    public void stopLoading() {
        setEnabled(true);
        ivLoader.setVisibility(GONE);
        ivLoader.clearAnimation();
        tvSend.setVisibility(VISIBLE);
        // Send is re-enabled whether or not the field has text. The next text change recomputes it
        // from isEnterUsername.
        rlSend.setEnabled(true);
    }

    public void changeWarningStatus(boolean isGone, String message) {
        if (isGone) {
            // INVISIBLE rather than GONE keeps the warning's space reserved, so the form does not
            // shift when the warning toggles.
            tvWarning.setVisibility(INVISIBLE);
        } else {
            tvWarning.setVisibility(VISIBLE);
            tvWarning.setText(message);
            // Send stays disabled after a warning until afterTextChanged runs again with non-empty
            // text.
            rlSend.setEnabled(false);
        }
    }

    public void showSuccessfulStaus() {
        // Once reset succeeds, the input and send controls are hidden and only the back-to-login
        // link stays active.
        tvWarning.setVisibility(GONE);
        etUsername.setVisibility(GONE);
        rlSend.setVisibility(GONE);
        tilUserName.setVisibility(GONE);
        tvBackToLogin.setVisibility(VISIBLE);

        tvLine.setText(R.string.forgotPW_success_line);
        tvMessage.setText(R.string.forgotPW_success_message);
    }

    private class SendOnClick implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (isEnterUsername) {
                String username = etUsername.getText().toString();
                // The text is accepted if it fully matches either pattern. For example, text that
                // matches the email pattern but not the username pattern still passes.
                if (TextUtils.isEmpty(username) || !((mUsernamePattern != null && mUsernamePattern.matcher(username).matches()) ||
                        (mEmailPattern != null && mEmailPattern.matcher(username).matches()))) {
                    changeWarningStatus(false, getContext().getString(R.string.username_is_required));
                } else {
                    changeWarningStatus(true, "");
                    if (mAuthForgetPWOnClickListener != null) {
                        mAuthForgetPWOnClickListener.onSendClick(v);
                    }
                }
            }
        }
    }

    private class BackOnClick implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (mAuthForgetPWOnClickListener != null) {
                mAuthForgetPWOnClickListener.onBackClick(v);
            }
        }
    }
}
