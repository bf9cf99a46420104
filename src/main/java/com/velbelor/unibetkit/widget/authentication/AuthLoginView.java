/*
 * A login form with username and password fields, a show/hide password toggle, a clear or "not me"
 * control, forgot-username and forgot-password links, register, and BankID sign-in. Two text
 * watchers keep isEnterUsername and isEnterPassword up to date, and the login group is enabled
 * only while both are true. Clicks are forwarded to an optional AuthLoginOnClickListener and are
 * ignored while none is set. Focus changes and taps on either field hide the warning. Constructors
 * that take an AttributeSet call obtainAttributes after init, because it adjusts the title view
 * that init looks up. The forgot-username link switches between a "not me" reset and the
 * forgot-username callback, depending on whether setUsername marked the name as stored.
 */
package com.velbelor.unibetkit.widget.authentication;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelor.unibetkit.R;
import com.velbelor.unibetkit.util.GeneralUtils;

public class AuthLoginView extends RelativeLayout implements TextView.OnEditorActionListener,
    View.OnFocusChangeListener,
    View.OnClickListener {

  /**
   * All five click handlers are built in each constructor before init, which registers them on
   * views.
   */
  private NotMeOnClick mNotMeOnClick;
  private LoginOnClick mLoginOnClick;
  private RegisterOnClick mRegisterOnClick;
  private ForgotUsernameOnClick mForgotUsernameOnClick;
  private ForgotPasswordOnClick mForgotPasswordOnClick;

  private RelativeLayout rlLogin;
  private FrameLayout rlUsername;
  private FrameLayout rlPassword;
  private TextView tvClearUsername;
  private CheckedTextView tvShowHidePW;

  private InputFilter whitespaceFilter = GeneralUtils.createWhitespaceFilter();

  private TextView tvWarning;
  private TextView tvTitle;
  private TextView tvForgotUsername;
  private TextView tvForgotPassword;
  private TextView tvLogin;
  private TextView tvRegister;
  private EditText etUsername;
  private EditText etPassword;
  private ImageView ivLoader;

  private boolean isEnterUsername;
  private boolean isEnterPassword;
  private AuthLoginOnClickListener mAuthLoginOnClickListener;
  private boolean isInDrawer;
  /**
   * Field initialisers run before the constructor body, so this is always false when init chooses
   * the forgot-username handler. Only setUsername or NotMeOnClick change the binding afterwards.
   */
  private boolean isUsernameFromStore = false;


  private TextWatcher mTextUsernameChange = new UsernameWatcher();
  private TextWatcher mTextPasswordChange = new PasswordWatcher();
  private OnClickListener clearUsernameListener = new OnClickListener() {
    @Override
    public void onClick(View view) {
      // mNotMeOnClick is read at click time rather than when this field is set up. It is assigned
      // in the constructor, so it is non-null by the time any click can arrive.
      mNotMeOnClick.onClick(view);
    }
  };

  private OnClickListener mShowHidePW = new OnClickListener() {
    @Override
    public void onClick(View v) {

    }
  };

  public AuthLoginView(Context context) {
    // This constructor has no attributes, so obtainAttributes is skipped and isInDrawer stays
    // false.
    super(context);
    mNotMeOnClick = new NotMeOnClick();
    mLoginOnClick = new LoginOnClick();
    mRegisterOnClick = new RegisterOnClick();
    mForgotUsernameOnClick = new ForgotUsernameOnClick();
    mForgotPasswordOnClick = new ForgotPasswordOnClick();
    init(context);
  }

  public AuthLoginView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mNotMeOnClick = new NotMeOnClick();
    mLoginOnClick = new LoginOnClick();
    mRegisterOnClick = new RegisterOnClick();
    mForgotUsernameOnClick = new ForgotUsernameOnClick();
    mForgotPasswordOnClick = new ForgotPasswordOnClick();
    init(context);
    obtainAttributes(context, attrs);
  }

  public AuthLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mNotMeOnClick = new NotMeOnClick();
    mLoginOnClick = new LoginOnClick();
    mRegisterOnClick = new RegisterOnClick();
    mForgotUsernameOnClick = new ForgotUsernameOnClick();
    mForgotPasswordOnClick = new ForgotPasswordOnClick();
    init(context);
    obtainAttributes(context, attrs);
  }

  public AuthLoginView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    mNotMeOnClick = new NotMeOnClick();
    mLoginOnClick = new LoginOnClick();
    mRegisterOnClick = new RegisterOnClick();
    mForgotUsernameOnClick = new ForgotUsernameOnClick();
    mForgotPasswordOnClick = new ForgotPasswordOnClick();
    init(context);
    obtainAttributes(context, attrs);
  }

  private void checkUsernameInput(String s) {
    // The clear control is shown only while the username field has text.
    if (TextUtils.isEmpty(s)) {
      tvClearUsername.setVisibility(GONE);
    } else {
      tvClearUsername.setVisibility(VISIBLE);
    }
  }

  private void init(Context context) {
    inflate(context, R.layout.view_login, this);

    tvTitle = findViewById(R.id.view_login_logo);
    tvWarning = findViewById(R.id.view_login_warning);


    rlUsername = findViewById(R.id.view_login_username_group);
    etUsername = findViewById(R.id.view_login_username);
    tvForgotUsername = findViewById(R.id.view_login_forgot_username);
    tvClearUsername = findViewById(R.id.view_login_clear_username);
    tvClearUsername.setOnClickListener(clearUsernameListener);

    rlPassword = findViewById(R.id.view_login_password_group);
    etPassword = findViewById(R.id.view_login_password);

    tvForgotPassword = findViewById(R.id.view_login_forgot_password);
    tvShowHidePW = findViewById(R.id.view_login_show_pw);
    tvShowHidePW.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        CheckedTextView checkedView = (CheckedTextView) view;
        checkedView.toggle();
        // The caret position is saved before the transformation method changes and restored
        // afterwards, so the caret stays where the user left it.
        int selStart = etPassword.getSelectionStart();
        if (checkedView.isChecked()) {
          // Revealed text uses the username field's typeface, and masked text uses monospace.
          etPassword.setTransformationMethod(null);
          etPassword.setTypeface(etUsername.getTypeface());
          tvShowHidePW.setText(R.string.hide_pw);
        } else {
          etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
          etPassword.setTypeface(Typeface.MONOSPACE);
          tvShowHidePW.setText(R.string.show_pw);
        }
        etPassword.setSelection(selStart);
      }
    });

    rlLogin = findViewById(R.id.view_login_login_group);
    // Login starts disabled until both watchers report non-empty text.
    rlLogin.setEnabled(false);

    tvLogin = findViewById(R.id.view_login_login);
    ivLoader = findViewById(R.id.view_login_loader);
    tvRegister = findViewById(R.id.view_login_register);

    // Only the password field handles the Go action; the username field's editor action is left as
    // it is.
    etPassword.setOnEditorActionListener(this);
    etUsername.addTextChangedListener(mTextUsernameChange);
    etPassword.addTextChangedListener(mTextPasswordChange);
    etUsername.setFilters(new InputFilter[]{whitespaceFilter});
    etUsername.setOnFocusChangeListener(this);
    etPassword.setOnFocusChangeListener(this);
    etUsername.setOnClickListener(this);
    etPassword.setOnClickListener(this);
    tvForgotUsername.setOnClickListener(isUsernameFromStore ? mNotMeOnClick : mForgotUsernameOnClick);
    tvForgotPassword.setOnClickListener(mForgotPasswordOnClick);
    rlLogin.setOnClickListener(mLoginOnClick);
    tvRegister.setOnClickListener(mRegisterOnClick);

    ivLoader.setVisibility(GONE);

    findViewById(R.id.view_login_bankid).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mAuthLoginOnClickListener != null) {
          mAuthLoginOnClickListener.onLoginWithBankIDClick();
        }
      }
    });
  }

  private void obtainAttributes(Context context, AttributeSet attrs) {
    // The TypedArray is recycled in finally, so it is released even if reading the attribute
    // throws.
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoginView);
    try {
      isInDrawer = ta.getBoolean(R.styleable.LoginView_isLoginInDrawer, false);
    } finally {
      ta.recycle();
    }

    if (isInDrawer) {
      // The cast assumes the title's parent is a RelativeLayout. addRule changes the existing
      // params object in place.
      LayoutParams params = (LayoutParams)tvTitle.getLayoutParams();
      params.addRule(ALIGN_PARENT_LEFT);
    }
  }

  private void setBackgroundFields(boolean hideWarning) {
    // The message is used only when hideWarning is false. Every call in this class passes true, so
    // here it only hides the warning.
    changeWarningStatus(hideWarning, getContext().getString(R.string.login_please_try_again));
  }

  public void setAuthLoginInterfaces(AuthLoginOnClickListener authLoginOnClickListener) {
    mAuthLoginOnClickListener = authLoginOnClickListener;
  }

  public String getUsername() {
    return etUsername.getText().toString();
  }

  public void setUsername(String username, boolean isUsernameFromStore) {
    this.isUsernameFromStore = isUsernameFromStore;
    // setText triggers UsernameWatcher, which refreshes isEnterUsername, the login enabled state
    // and the clear control.
    etUsername.setText(username);
    if (isUsernameFromStore) {
      // A stored username makes the forgot-username link act as "not me", which clears the field
      // instead of asking for a reminder.
      tvForgotUsername.setOnClickListener(mNotMeOnClick);
    } else {
      tvForgotUsername.setOnClickListener(mForgotUsernameOnClick);
    }
  }

  public String getPassword() {
    return etPassword.getText().toString();
  }

  public void setPassword(String password) {
    etPassword.setText(password);
  }

  public void startLoading() {
    // Disabling this layout does not reach child views, so the login group is disabled explicitly.
    setEnabled(false);
    tvLogin.setVisibility(GONE);
    ivLoader.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate));
    ivLoader.setVisibility(VISIBLE);
    rlLogin.setEnabled(false);
  }

  public void stopLoading() {
    setEnabled(true);
    ivLoader.setVisibility(GONE);
    ivLoader.clearAnimation();
    tvLogin.setVisibility(VISIBLE);
    // Login is re-enabled without checking the two flags. The next text change recomputes it.
    rlLogin.setEnabled(true);
  }

  public void changeWarningStatus(boolean isGone, String message) {
    if (isGone) {
      // GONE here collapses the warning's space.
      tvWarning.setVisibility(GONE);
    } else {
      tvWarning.setVisibility(VISIBLE);
      tvWarning.setText(message);
    }
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_GO) {
      // showErrorMsg runs first, so a missing field shows its message even though login is
      // skipped.
      showErrorMsg();
      if (isEnterUsername && isEnterPassword) {
        // When both fields have text, any warning is hidden and the listener gets the login group
        // as the clicked view, the same as tapping login.
        setBackgroundFields(true);
        if (mAuthLoginOnClickListener != null) {
          mAuthLoginOnClickListener.onLoginClick(rlLogin);
        }
      }
    }
    return false;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    // Gaining or losing focus in either field hides the warning.
    setBackgroundFields(true);
  }

  private void showErrorMsg() {
    // The username is checked first and the method returns early, so with both fields empty only
    // the username message appears.
    if (!isEnterUsername) {
      changeWarningStatus(false, getContext().getString(R.string.please_enter_your_username));
      return;
    }

    if (!isEnterPassword) {
      changeWarningStatus(false, getContext().getString(R.string.please_enter_your_password));
    }
  }

  @Override
  public void onClick(View view) {
    setBackgroundFields(true);
  }

  private class UsernameWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      // Each watcher recomputes the button from both flags. For example, username "a" with an
      // empty password gives true && false, which is false, so login stays disabled.
      isEnterUsername = !s.toString().equals("");
      rlLogin.setEnabled(isEnterUsername && isEnterPassword);
      checkUsernameInput(s.toString());
    }
  }

  private class PasswordWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      isEnterPassword = !s.toString().equals("");
      rlLogin.setEnabled(isEnterUsername && isEnterPassword);
    }
  }

  private class ForgotPasswordOnClick implements OnClickListener {

    @Override
    public void onClick(View v) {
      if (mAuthLoginOnClickListener != null) {
        mAuthLoginOnClickListener.onForgotPasswordClick(v);
      }
    }
  }

  private class ForgotUsernameOnClick implements OnClickListener {

    @Override
    public void onClick(View v) {
      if (mAuthLoginOnClickListener != null) {
        mAuthLoginOnClickListener.onForgotUsernameClick(v);
      }
    }
  }

  private class RegisterOnClick implements OnClickListener {

    @Override
    public void onClick(View v) {
      if (mAuthLoginOnClickListener != null) {
        mAuthLoginOnClickListener.onRegisterClick(v);
      }
    }
  }

  private class LoginOnClick implements OnClickListener {

    @Override
    public void onClick(View v) {
      // No validation happens here. This relies on the login group being enabled only while both
      // fields have text.
      if (mAuthLoginOnClickListener != null) {
        mAuthLoginOnClickListener.onLoginClick(v);
      }
    }
  }

  private class NotMeOnClick implements OnClickListener {

    @Override
    public void onClick(View v) {
      tvForgotUsername.setText(R.string.login_forgot_username);
      // Clearing the text runs UsernameWatcher, which sets isEnterUsername to false, disables
      // login and hides the clear control.
      etUsername.setText("");
      etUsername.setFocusable(true);
      isUsernameFromStore = false;

      if (mAuthLoginOnClickListener != null) {
        // The host is notified before the forgot-username handler is rebound, so at that point the
        // link still points to this handler.
        mAuthLoginOnClickListener.onNotMeClick(v);
      }

      tvForgotUsername.setOnClickListener(mForgotUsernameOnClick);
    }
  }
}
