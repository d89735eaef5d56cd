/*
 * Runs the login screen: it checks the account and password and requires both agreement boxes to
 * be ticked. It then builds a random ten-digit code and the current date, and runs JSFunction1
 * from a local asset page in an off-screen WebView. The page hands its result back through the
 * ExtObj bridge into RA and calls GoLogin. GoLogin posts device details, the account and RA to the
 * login endpoint. On success it stores the session values in shared preferences and opens the
 * dealer or tire-row main screen by member type. The same screen switches language and API host,
 * remembers the account, opens help pages, and exits on a double back press.
 */
package com.galbevel.kendatirecn;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.galbevel.kendatirecn.databinding.ActivityLoginBinding;
import com.galbevel.kendatirecn.tools.http.HttpClient;
import com.galbevel.kendatirecn.tools.http.IDataCallListener;
import com.galbevel.kendatirecn.tools.utils.LogUtil;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity<ActivityLoginBinding> {

    /**
     * Time of the last back press, compared against a two-second window in onKeyDown.
     */
    long mExitTime;
    /**
     * The login click sets these fields, and the page-finished callback and GoLogin read them
     * later, so they carry state between the asynchronous steps.
     */
    private String u_id = "";
    private String pwd = "";
    private String AppVar = "";
    private String authcodeNum = "";
    /**
     * Value returned by the JavaScript function, sent to the server as the RA parameter.
     */
    private String RA = "";
    private String version = "";
    private String account = "";
    private boolean keepAccount = false;

    /**
     * Both entries are set to the same string resource, and only choosing index 1 changes the
     * language.
     */
    String[] langArr = new String[2];
    /**
     * Each flag is only ever set to true by its image click, and login goes on only when both are
     * true.
     */
    boolean isChecked = false;
    boolean isChecked02 = false;

    private WebView jsWebView;

    private Configuration config;

    /**
     * Exposed to the page as window.ExtObj; the page's call to responseResult stores the result
     * and starts the network login.
     */
    private class JsCallBack {
        @JavascriptInterface
        public void responseResult(String result) {
            RA = result;
            GoLogin();
        }
    }

    @Override
    protected void initView() {
        langArr[0] = getString(R.string.text28);
        langArr[1] = getString(R.string.text28);

        // The WebView is never added to the layout; it only hosts the asset page so its JavaScript
        // can run.
        jsWebView = new WebView(this);
        WebSettings settings = jsWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        jsWebView.clearCache(true);
        jsWebView.addJavascriptInterface(new JsCallBack(), "ExtObj");

        // Kept so the language dialog can change the locale on this configuration.
        config = getResources().getConfiguration();
        binding.langLi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                new AlertDialog.Builder(LoginActivity.this)
                        .setTitle(getString(R.string.text30))
                        .setItems(langArr, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                binding.langTv.setText(langArr[which]);
                                // Index 1 stores "CN", switches resources to Simplified Chinese
                                // and points the API host at API_SIMPLE; index 0 changes nothing
                                // but still restarts the screen.
                                if (which == 1) {
                                    sharedPreferences.edit().putString("lg_ID", "CN").apply();
                                    config.setLocale(Locale.SIMPLIFIED_CHINESE);
                                    LoginActivity.this.getResources().updateConfiguration(config,
                                            LoginActivity.this.getResources().getDisplayMetrics());
                                    App.API_HOSTNAME = App.API_SIMPLE;
                                }

                                /****** 重新載入Activity以更新內容******/
                                Intent intent = getIntent();
                                // Finishing and starting the same intent rebuilds the activity so
                                // every string is reloaded in the new locale.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                finish();
                                startActivity(intent);
                            }
                        })
                        .show();
            }
        });

        binding.loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                u_id = binding.accountEd.getText().toString();
                pwd = binding.pwdEd.getText().toString();
                // The account and u_id fields are both read from the same input field.
                account = binding.accountEd.getText().toString();
                if (u_id.equals("")) {
                    Toast.makeText(LoginActivity.this, getString(R.string.msg04), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (pwd.equals("")) {
                    Toast.makeText(LoginActivity.this, getString(R.string.msg05), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isChecked && isChecked02) {
                    // The keep-account choice is only saved here, at login; when it is off the
                    // stored account is overwritten with an empty string.
                    sharedPreferences.edit().putBoolean("keepAccount", keepAccount).apply();
                    if (keepAccount) {
                        sharedPreferences.edit().putString("account", account).apply();
                    } else {
                        sharedPreferences.edit().putString("account", "").apply();
                    }
                    try {
                        PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
                        AppVar = info.versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Ten draws of 1 + nextInt(9) give digits 1 to 9 only, so the code is always
                    // ten characters with no zero, for example "3817264959".
                    authcodeNum = "";
                    SecureRandom random = new SecureRandom();
                    for (int i = 0; i < 10; i++) {
                        int num = 1 + random.nextInt(9);
                        authcodeNum = String.format("%s%d", authcodeNum, num);
                    }
                    final Date d = new Date();
                    // Gives eight digits in year, month, day order, in the device's default locale
                    // and time zone.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    final String fDate = sdf.format(d);
                    // Each click reloads the page and installs a new client, so every finished
                    // load makes one JavaScript call with the values of that click.
                    jsWebView.loadUrl("file:///android_asset/test.html");
                    jsWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            // JSONObject.quote turns the text into a quoted, escaped JavaScript
                            // string literal, so quotes or backslashes in the password cannot
                            // break the script; with password "abc" and code "1234567891" the
                            // argument is "0000000000000000KENDA;;abc;;1234567891;;" followed by
                            // the date.
                            String arg = JSONObject.quote("0000000000000000"
                                    + "KENDA;;" + pwd
                                    + ";;" + authcodeNum
                                    + ";;" + fDate);
                            // The JavaScript result goes straight to ExtObj.responseResult, which
                            // sets RA and calls GoLogin; the Java callback is null because the
                            // value comes back through the bridge.
                            view.evaluateJavascript("window.ExtObj.responseResult(JSFunction1("
                                    + arg + "))", null);
                            // Only the fixed prefix and the date are logged, not the password or
                            // code.
                            Log.e("QQQA", "0000000000000000" + "KENDA;;" + fDate);
                        }
                    });
                } else {
                    toast(getString(R.string.str09));
                }
            }
        });

        //保持賬號
        binding.KeepAccountLi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the icon and the in-memory flag only; nothing is saved until login.
                if (keepAccount) {
                    binding.keepImg.setImageDrawable(getDrawable(R.drawable.keep_not_account));
                    keepAccount = false;
                } else {
                    binding.keepImg.setImageDrawable(getDrawable(R.drawable.keep_account));
                    keepAccount = true;
                }
            }
        });

        // This and the three link buttons below build their URL from the current API_HOSTNAME, so
        // they follow the language chosen.
        binding.forgotBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, WebViewActivity.class)
                        .putExtra("wvTitle", getString(R.string.text02))
                        .putExtra("wvUrl", App.API_HOSTNAME + "Forget.aspx"));
            }
        });

        binding.storeApplyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, WebViewActivity.class)
                        .putExtra("wvTitle", getString(R.string.btn07))
                        .putExtra("wvUrl", App.API_HOSTNAME + "ApplyAccount.aspx"));
            }
        });

        binding.tireTermTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, WebViewActivity.class)
                        .putExtra("wvTitle", getString(R.string.str07))
                        .putExtra("wvUrl", App.API_HOSTNAME + "PrivacyPolicy2.aspx"));
            }
        });

        binding.privacyTermTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, WebViewActivity.class)
                        .putExtra("wvTitle", getString(R.string.str08))
                        .putExtra("wvUrl", App.API_HOSTNAME + "PrivacyPolicy.aspx"));
            }
        });

        // Tapping again does not untick; once set, the box stays on until the activity is
        // recreated.
        binding.checkImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isChecked = true;
                binding.checkImg.setImageDrawable(getDrawable(R.drawable.checkbox_on));
            }
        });

        binding.checkImg02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isChecked02 = true;
                binding.checkImg02.setImageDrawable(getDrawable(R.drawable.checkbox_on));
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs each time the screen shows, so the saved account and language settings are applied
        // again after the restart in the language dialog.
        super.onResume();
        //保持賬號
        keepAccount();

        //語言版本提示
        UpdateActivity();
    }

    /**
     * 保持賬號
     */
    private void keepAccount() {
        Log.e("123", sharedPreferences.getBoolean("keepAccount", false) + "");
        // When keep-account is saved as true, the stored account is restored; otherwise the field
        // is cleared.
        if (sharedPreferences.getBoolean("keepAccount", false)) {
            account = sharedPreferences.getString("account", "");
            keepAccount = true;
            binding.keepImg.setImageDrawable(getDrawable(R.drawable.keep_account));
        } else {
            account = "";
            keepAccount = false;
            binding.keepImg.setImageDrawable(getDrawable(R.drawable.keep_not_account));
        }

        binding.accountEd.setText(account);
    }

    /**
     * 根據語系更改元件
     */
    private void UpdateActivity() {
        // A missing lg_ID counts as "TW", and both "TW" and "CN" set the same views and host; any
        // other value leaves the views and host as they are.
        if (sharedPreferences.getString("lg_ID", "TW").equals("TW")) {
            binding.langTv.setText(langArr[1]);
            binding.storeApplyBtn.setVisibility(View.VISIBLE);
            binding.logoImg.setImageDrawable(getDrawable(R.drawable.logo_rcn));
            App.API_HOSTNAME = App.API_SIMPLE;
        }
        if (sharedPreferences.getString("lg_ID", "TW").equals("CN")) {
            binding.langTv.setText(langArr[1]);
            binding.storeApplyBtn.setVisibility(View.VISIBLE);
            binding.logoImg.setImageDrawable(getDrawable(R.drawable.logo_rcn));
            App.API_HOSTNAME = App.API_SIMPLE;
        }
    }

    /**
     * Clears every WebView cookie and syncs the store through the older sync manager.
     */
    private void removeCookie(Context mContext) {
        CookieSyncManager.createInstance(mContext);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A press more than two seconds after the last one clears cookies, shows a hint and
        // restarts the window. A press within it exits: with a first press at t, a second at
        // t+1500 ms exits, but one at t+2500 ms only shows the hint again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000L) {
                CookieManager.getInstance().flush();
                removeCookie(this);

                Toast.makeText(this, getString(R.string.msg06), Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                exitApp();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 執行登入
     */
    private void GoLogin() {
        Point size = new Point();
        // getRealSize gives the full display size in pixels, including system bars.
        this.getWindowManager().getDefaultDisplay().getRealSize(size);
        int width = size.x;
        int height = size.y;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Pixels divided by dots per inch give inches on each axis, and the diagonal follows:
        // 1080x2340 at 400 dpi gives sqrt(2.7² + 5.85²) ≈ 6.44.
        double x = Math.pow(width / dm.xdpi, 2);
        double y = Math.pow(height / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        // A diagonal over 50 is divided by ten, so 64.4 becomes 6.44.
        if (screenInches > 50) {
            screenInches = screenInches / 10;
        }

        //取出應用程序版本名稱
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The account is sent both as mpMobile and as u_id; mpIMEI is always empty, and mpDeviceID
        // falls back to an empty string when none is stored.
        String[][] params = {
                {"os", "Android"},
                {"mpMobile", u_id},
                {"mpPhoneType", Build.MODEL},
                {"mpPhoneSize", "" + screenInches},
                {"Vers", Build.VERSION.SDK_INT + ""},
                {"AppVers", version},
                {"mpDeviceID", sharedPreferences.getString("mpDeviceID", "")},
                {"mpIMEI", ""},
                {"u_id", u_id},
                {"RA", RA}
        };
        // Builds a query string only for the log: each pair becomes "key=value&" with no encoding
        // and a trailing ampersand.
        String mUrl = "";
        for (int i = 0; i < params.length; i++) {
            mUrl = mUrl + params[i][0] + "=" + params[i][1] + "&";
            Log.e("123", mUrl);
        }
        LogUtil.e("123", App.API_HOSTNAME + "app/login.aspx?" + mUrl);
        // The request itself goes as the params array; start and end show and hide the progress
        // dialog around it.
        HttpClient.post(App.API_HOSTNAME + "app/login.aspx", params, new IDataCallListener() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject obj = new JSONObject(data);
                    boolean success = obj.getBoolean("success");
                    String message = obj.getString("message");
                    // The message is taken to start with a two-character code and one separator,
                    // so "01,Login ok" shows "Login ok"; a message shorter than three characters
                    // throws and is reported in the catch below.
                    String messageCode = message.substring(0, 2);
                    message = message.substring(3);
                    toast(message);
                    if (success) {
                        // Each value is written with its own synchronous commit before the next
                        // screen opens.
                        sharedPreferences.edit().putBoolean("ISLOGIN", true).commit();
                        // The password is not kept: one stored by an earlier version is dropped.
                        sharedPreferences.edit().remove("PASSWORD").commit();
                        sharedPreferences.edit().putString("u_id", u_id).commit();
                        // Keeps the same ten-digit code that went into the JavaScript argument for
                        // this login.
                        sharedPreferences.edit().putString("MEMBER_AUTHCODE", authcodeNum).commit();
                        sharedPreferences.edit().putString("Midno", obj.getString("Midno")).commit();
                        sharedPreferences.edit().putString("MemberType", obj.getString("MemberType")).commit();
                        // MemberType "1" opens the dealer screen; any other value opens the
                        // tire-row screen.
                        if (sharedPreferences.getString("MemberType", "").equals("1")) {
                            startActivity(MainDealerActivity.class);
                        } else {
                            startActivity(MainTireRowActivity.class);
                        }

                        // Login is removed from the back stack only on success; on failure the
                        // user stays here with the server message shown.
                        finish();
                    }
                } catch (Exception e) {
                    // Missing keys, a bad JSON body or a short message all end here and show the
                    // error text with the common failure suffix.
                    LogUtil.e("123", e.toString());
                    toast(e.getMessage() + getString(R.string.msg02));
                }
            }

            @Override
            public void onFailure(String error) {
                // Transport failures show the error text followed by the same failure suffix.
                toast(error + getString(R.string.msg02));
            }

            @Override
            public void start() {
                showDialog("");
            }

            @Override
            public void end() {
                dismissDialog();
            }
        });
    }
}
