/*
 * Runs the dealer home screen: a WebView that loads dealer pages from App.API_HOSTNAME with IsApp,
 * u_id and Authcode query parameters, a row of five section buttons, and a horizontally scrolled
 * grid of sub-bookmarks. initView calls initWebView, which reads the credentials from shared
 * preferences, starts the bookmark request and loads the index page. Each section button then
 * resets every icon through initStatus, highlights itself, loads its page and refills the grid
 * from the bookmark list by its index. The WebViewClient sends scanning and external links to
 * native screens, re-adds credentials to host pages that lack them, and logs out when a login page
 * loads. onResume runs a server version check and handles push extras, and onActivityResult hands
 * chosen images back to whichever file callback the page registered.
 */
package com.galbevel.kendatirecn;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.galbevel.kendatirecn.databinding.ActivityMainDealerBinding;
import com.galbevel.kendatirecn.dealer.purchase.PurchaseScanningActivity;
import com.galbevel.kendatirecn.dealer.shipment.ShipmentScanningActivity;
import com.galbevel.kendatirecn.model.M_getBookMark;
import com.galbevel.kendatirecn.model.S_getBookMark;
import com.galbevel.kendatirecn.tools.http.HttpClient;
import com.galbevel.kendatirecn.tools.http.IDataCallListener;
import com.galbevel.kendatirecn.tools.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainDealerActivity extends BaseActivity<ActivityMainDealerBinding> {
    /**
     * Filled in initWebView from shared preferences and appended to every page URL. authcode is
     * set again from the cleared preference when a login page finishes loading.
     */
    private String u_id = "";
    private String authcode = "";

    /**
     * Holds one entry per section, in the order the server returns them. initGridView reads it by
     * button index: message 0, goods 1, gift 2, shipment 3, member 4. The server order therefore
     * decides which sub-menu each button shows.
     */
    ArrayList<M_getBookMark> mBookMarkArr = new ArrayList<>();
    /**
     * The grid's data, and the same instance passed to TitleBarAdapter, so it is only changed in
     * place.
     */
    ArrayList<S_getBookMark> sBookMarkArr = new ArrayList<>();

    private TitleBarAdapter titleBarAdapter;

    /**
     * uploadMessage serves the openFileChooser overloads and uploadMessageAboveL serves
     * onShowFileChooser. Each is cleared once its value has been delivered in onActivityResult.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Request code that links openImageChooserActivity to the branch in onActivityResult.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;

    @Override
    protected void initView() {
        // initWebView starts the bookmark request asynchronously, so mBookMarkArr may still be
        // empty when the buttons below are first tapped.
        initWebView();
        initStatus();

        titleBarAdapter = new TitleBarAdapter(this, sBookMarkArr);
        binding.gridView.setAdapter(titleBarAdapter);

        binding.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes sBookMarkArr, which is the adapter's current data, so the
                // loaded URL always belongs to the item that was tapped.
                binding.contentWebView.loadUrl(sBookMarkArr.get(position).getMenuUrl() + "?IsApp=Y&u_id=" + u_id + "&Authcode=" + authcode);
                titleBarAdapter.isSelected(position);
            }
        });

        binding.homeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home hides the bookmark bar and deselects every section icon. Unlike the section
                // buttons it does not call initGridView, so sBookMarkArr keeps its last contents
                // while the bar is hidden.
                binding.horizontalSV.setVisibility(View.GONE);
                initStatus();
                binding.contentWebView.loadUrl(App.API_HOSTNAME + "Dealer/Index.aspx?IsApp=Y&u_id=" + u_id + "&Authcode=" + authcode);
            }
        });

        binding.settingImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SettingActivity.class);
            }
        });

        //公告
        binding.msgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every section button follows the same order: reset all icons, switch its own
                // icon to the "_on" drawable, load its page, show the bar, then refill the grid
                // with its index. Calling initStatus after the highlight would undo it.
                initStatus();
                binding.msgBtn.setImageDrawable(getDrawable(R.drawable.home05_on));
                binding.contentWebView.loadUrl(App.API_HOSTNAME + "Dealer/Announcement.aspx?IsApp=Y&u_id=" + u_id + "&Authcode=" + authcode);
                binding.horizontalSV.setVisibility(View.VISIBLE);
                initGridView(0);
            }
        });

        //輪胎庫存
        binding.goodsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initStatus();
                binding.goodsBtn.setImageDrawable(getDrawable(R.drawable.home01_on));
                binding.contentWebView.loadUrl(App.API_HOSTNAME + "Dealer/TireStore.aspx?IsApp=Y&u_id=" + u_id + "&Authcode=" + authcode);
                binding.horizontalSV.setVisibility(View.VISIBLE);
                initGridView(1);
            }
        });

        //禮品兌換
        binding.giftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initStatus();
                binding.giftBtn.setImageDrawable(getDrawable(R.drawable.home02_on));
                binding.contentWebView.loadUrl(App.API_HOSTNAME + "Dealer/StoreGiftOrder.aspx?IsApp=Y&u_id=" + u_id + "&Authcode=" + authcode);
                binding.horizontalSV.setVisibility(View.VISIBLE);
                initGridView(2);
            }
        });

        //需求出貨
        binding.shipmentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initStatus();
                binding.shipmentBtn.setImageDrawable(getDrawable(R.drawable.home04_on));
                binding.contentWebView.loadUrl(App.API_HOSTNAME + "Dealer/TireReturn.aspx?IsApp=Y&u_id=" + u_id + "&Authcode=" + authcode);
                binding.horizontalSV.setVisibility(View.VISIBLE);
                initGridView(3);
            }
        });

        //會員中心
        binding.memberBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initStatus();
                binding.memberBtn.setImageDrawable(getDrawable(R.drawable.home03_on));
                binding.contentWebView.loadUrl(App.API_HOSTNAME + "Dealer/MemberData.aspx?IsApp=Y&u_id=" + u_id + "&Authcode=" + authcode);
                binding.horizontalSV.setVisibility(View.VISIBLE);
                initGridView(4);
            }
        });
    }

    /**
     * Sets all five buttons to their unselected drawables. Callers then select one, so exactly one
     * icon is highlighted after a section tap, and none after home.
     */
    private void initStatus(){
        binding.msgBtn.setImageDrawable(getDrawable(R.drawable.home05));
        binding.goodsBtn.setImageDrawable(getDrawable(R.drawable.home01));
        binding.giftBtn.setImageDrawable(getDrawable(R.drawable.home02));
        binding.shipmentBtn.setImageDrawable(getDrawable(R.drawable.home04));
        binding.memberBtn.setImageDrawable(getDrawable(R.drawable.home03));
    }

    private void initGridView(int index){
        // The list is cleared and refilled rather than replaced, so the instance handed to
        // TitleBarAdapter is the one that changes. mBookMarkArr fills only after getBookMark
        // succeeds; until then the bar stays empty.
        sBookMarkArr.clear();
        if (index < mBookMarkArr.size()) {
            sBookMarkArr.addAll((mBookMarkArr.get(index).getListDetail()));
        }

        Display display = this.getWindowManager().getDefaultDisplay();
        ViewGroup.LayoutParams param = binding.gridView.getLayoutParams();
        // Each cell is a quarter of the screen width, and the grid is at least one screen wide.
        // With a 1080 px screen and 6 bookmarks, the width is 270 * 6 = 1620 px and scrolls. With
        // 2 bookmarks it is 270 * 4 = 1080 px, split into 2 columns of 540 px.
        param.width = (display.getWidth() / 4)* (sBookMarkArr.size()>= 4? sBookMarkArr.size():4);
        binding.gridView.setLayoutParams(param);
        binding.gridView.setNumColumns(sBookMarkArr.size());

        // After a refill, the first item is marked selected, and the notify call makes the adapter
        // redraw from the new list contents.
        titleBarAdapter.isSelected(0);
        titleBarAdapter.notifyDataSetChanged();
    }

    private void initWebView() {
        // These keys supply the credentials for every URL built in this class. onPageFinished
        // clears MEMBER_AUTHCODE on logout.
        u_id = sharedPreferences.getString("u_id", "");
        authcode = sharedPreferences.getString("MEMBER_AUTHCODE", "");

        // The call is asynchronous. Its start and end callbacks share the same loading dialog that
        // is shown below for the first page load.
        getBookMark();

        binding.contentWebView.getSettings().setJavaScriptEnabled(true);
        binding.contentWebView.getSettings().setDomStorageEnabled(true);
        binding.contentWebView.getSettings().setDatabaseEnabled(true);
        binding.contentWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        //双击缩放
        binding.contentWebView.getSettings().setUseWideViewPort(true);
        binding.contentWebView.getSettings().setLoadWithOverviewMode(true);
        //缓存
        binding.contentWebView.getSettings().setAppCacheEnabled(true);
        binding.contentWebView.getSettings().setSupportZoom(true);
        //设置内置缩放控件
        binding.contentWebView.getSettings().setBuiltInZoomControls(true);
        binding.contentWebView.getSettings().setDisplayZoomControls(false);
        binding.contentWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // The dialog is dismissed in onPageFinished, so it stays up until the index page has
        // finished loading.
        showDialog("");
        binding.contentWebView.loadUrl(App.API_HOSTNAME + "Dealer/Index.aspx?IsApp=Y&u_id=" + u_id + "&Authcode=" + authcode);
        LogUtil.e("dealer", App.API_HOSTNAME + "Dealer/Index.aspx?IsApp=Y&u_id=" + u_id);
        binding.contentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL itself, and false lets it
                // load normally. Only the three matched patterns below are intercepted.
                if (url.contains("StoreGiftOrder_Scanning.aspx")) {
                    //解析網址進行 字串分割出所需的參數，再利用intent傳遞到下一頁
                    String valueStr = url.toLowerCase().split("storegiftorder_scanning.aspx?", 2)[1];
                    String any_id = "";
                    String[] valueList = valueStr.split("&");
                    for (int i = 0; i < valueList.length; i++) {
                        if (valueList[i].toLowerCase().contains("id")) {
                            String[] subValue = valueList[i].split("=");
                            if (subValue.length > 1) {
                                any_id = subValue[1];
                            }
                        }
                    }

                    // When the camera is not granted, this branch only asks permissionUtil and
                    // does not start the scanner. The URL is still consumed by returning true.
                    if (ActivityCompat.checkSelfPermission(MainDealerActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        if (!permissionUtil.checkPermissionGranted(PERMISSION))
                            permissionUtil.performCodeWithPermission(PERMISSION);
                    } else {
                        startActivity(new Intent(MainDealerActivity.this, ShipmentScanningActivity.class).putExtra("shipmentId", any_id));
                    }
                    return true;
                } else if (url.contains("GiftWarehousing_Scanning")) {
                    if (ActivityCompat.checkSelfPermission(MainDealerActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        if (!permissionUtil.checkPermissionGranted(PERMISSION))
                            permissionUtil.performCodeWithPermission(PERMISSION);
                    } else {
                        startActivity(PurchaseScanningActivity.class);
                    }
                    return true;
                } else if(url.contains("EDTB/pcr/")){
                    Intent intent_WEB = new Intent(Intent.ACTION_VIEW);
                    intent_WEB.setData(Uri.parse(url));
                    startActivity(intent_WEB);
                    return true;
                } else{
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissDialog();

                LogUtil.e("dealer", "home url: " + url);
                // Logout order: clear the login flag, member type and auth code, reload the
                // authcode field, then clear the cache and cookies, open LoginActivity and finish.
                // Calling finish removes this screen from the back stack.
                if (url.contains("/Login.aspx")) {
                    sharedPreferences.edit().putBoolean("ISLOGIN", false).commit();
                    sharedPreferences.edit().putString("MemberType", "").commit();
                    sharedPreferences.edit().putString("MEMBER_AUTHCODE", "").commit();
                    authcode = sharedPreferences.getString("MEMBER_AUTHCODE", "");
                    binding.contentWebView.clearCache(true);
                    removeCookie(MainDealerActivity.this);
                    CookieSyncManager.getInstance().sync();
                    startActivity(LoginActivity.class);
                    MainDealerActivity.this.finish();
                } else if (url.contains("?") && isApiUrl(url) && !url.contains("u_id=")) {
                    view.loadUrl(url + "&IsApp=Y" + "&u_id=" + u_id + "&AuthCode=" + authcode);
                } else if (isApiUrl(url) && !url.contains("?")) {
                    view.loadUrl(url + "?IsApp=Y" + "&u_id=" + u_id + "&AuthCode=" + authcode);
                }
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                // Form resubmission is always sent again without asking the user.
                resend.sendToTarget();
            }

        });

        binding.contentWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Replaces the page's alert with a native dialog that cannot be cancelled.
                // result.confirm lets the page's script continue, and returning true tells the
                // WebView the alert has been handled.
                new AlertDialog.Builder(MainDealerActivity.this).setTitle("提示").setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        result.confirm();
                                    }
                                }).setCancelable(false).create().show();
                return true;
            }

            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            // Tracks the full-screen custom view a page requests, such as video. A non-null
            // callback means a custom view is currently shown.
            private View myView = null;
            private CustomViewCallback myCallback = null;

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // A second request while a view is already shown is not displayed: its own
                // callback is told at once that its view is hidden.
                if (myCallback != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                // The WebView is taken out of its parent and the custom view is added in its
                // place. onHideCustomView reverses the swap.
                ViewGroup parent = (ViewGroup) binding.contentWebView.getParent();
                parent.removeView(binding.contentWebView);
                parent.addView(view);
                myView = view;
                myCallback = callback;
            }

            @Override
            public void onHideCustomView() {
                if (myView != null) {
                    if (myCallback != null) {
                        myCallback.onCustomViewHidden();
                        myCallback = null;
                    }
                    // The WebView is added back to the parent that held the custom view, which is
                    // the same parent it was removed from.
                    ViewGroup parent = (ViewGroup) myView.getParent();
                    parent.removeView(myView);
                    parent.addView(binding.contentWebView);
                    myView = null;
                }
            }

            // These overloads carry no @Override. Older WebView versions call them by signature,
            // and each stores a single-Uri callback before opening the picker.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            //打開本地瀏覽,通過onActivityResult方法回調
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            //js上传文件
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Storing the callback and returning true commits this class to call
                // onReceiveValue. onActivityResultAboveL always does so, passing null when the
                // picker is cancelled.
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                return true;
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // Returning true without using resultMsg means requests for a new window, such as
                // window.open, open nothing.
                return true;
            }

        });

        // The listener only logs the current URL on key down and returns false, so keys still
        // reach onKeyDown.
        binding.contentWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    LogUtil.e("123", "返回的網址：" + binding.contentWebView.getUrl());
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the version check repeats each time the user comes back to this
        // screen.
        getsys();

        // fromHtml is a one-shot flag: it is cleared before homeUrl loads, so a later resume does
        // not load it again.
        if (sharedPreferences.getBoolean("fromHtml", false)) {
            sharedPreferences.edit().putBoolean("fromHtml", false).commit();
            binding.contentWebView.loadUrl(sharedPreferences.getString("homeUrl", ""));
        }
        LogUtil.e("dealer", "fromHtml: " + sharedPreferences.getString("homeUrl", ""));
        // Push extras: fcmtype "0" opens fcmmsg in another app, and "1" loads it here only if it
        // is on the API host, with credentials appended. If an extra is absent, the resulting
        // exception is swallowed by the empty catch.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Log.e("321", "test push！");
            try {
                String fcmType = extras.getString("fcmtype");
                String fcmMsg = extras.getString("fcmmsg");
                if (fcmType.equals("0")) {
                    if (!fcmMsg.isEmpty()) {
                        Intent intent_WEB = new Intent(Intent.ACTION_VIEW);
                        intent_WEB.setData(Uri.parse(fcmMsg));
                        startActivity(intent_WEB);
                    }
                } else if (fcmType.equals("1")) {
                    if (!fcmMsg.isEmpty()) {
                        if (fcmMsg.contains("?") && isApiUrl(fcmMsg)) {
                            String url = fcmMsg + "&IsApp=Y" + "&u_id=" + u_id + "&AuthCode=" + authcode;
                            binding.contentWebView.loadUrl(url);
                        } else if (!fcmMsg.contains("?") && isApiUrl(fcmMsg)) {
                            String url = fcmMsg + "?IsApp=Y" + "&u_id=" + u_id + "&AuthCode=" + authcode;
                            binding.contentWebView.loadUrl(url);
                        }
                    }
                }
                // The extras are removed so that later resumes of the same intent do not act on
                // the push again.
                extras.clear();
                getIntent().removeExtra("fcmtype");
                getIntent().removeExtra("fcmmsg");
                getIntent().removeExtra("fcmtitle");
            } catch (Exception e) {
            }
        }
    }

    private boolean isApiUrl(String url) {
        return url != null && url.regionMatches(true, 0, App.API_HOSTNAME, 0, App.API_HOSTNAME.length());
    }

    private void openImageChooserActivity() {
        // Asks for openable image content through a system chooser. The result comes back under
        // FILE_CHOOSER_RESULT_CODE.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Results that arrive with no pending callback are ignored.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // null on cancel or when there is no data, which tells the page that nothing was
            // chosen.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // If both callbacks are set, the array callback takes precedence and uploadMessage is
            // left pending.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // A multi-select result fills the array from ClipData. If the intent also carries
                // a data string, the next step replaces the array with that single Uri. For
                // example, 3 clip items plus data give a result of length 1.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // Delivered exactly once per chooser, null included, and then cleared so the next
        // onShowFileChooser can register a new callback.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    private void removeCookie(Context context) {
        // The legacy CookieSyncManager needs createInstance before getInstance. removeAllCookie
        // clears every WebView cookie, including the login session.
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Double back to exit. mExitTime starts at 0, so the first press always takes this
            // branch: it flushes and clears cookies, shows a toast and records the time. A second
            // press within 2000 ms ends the process. Back never moves through the WebView's
            // history.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                CookieManager.getInstance().flush();
                removeCookie(MainDealerActivity.this);
                Toast.makeText(MainDealerActivity.this, getString(R.string.msg06), Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getBookMark() {
        // Sent as form pairs. The loop below only builds the masked string for logging.
        String[][] params = new String[][]{{"u_id", u_id}, {"Authcode", authcode}};

        String UrlData = "";
        for (String[] s : params) {
            // the auth code is masked so it never reaches the log
            UrlData += (s[0] + "=" + ("Authcode".equals(s[0]) ? "***" : s[1])) + "&";
            Log.e("123", UrlData);
        }
        LogUtil.e("123", App.API_HOSTNAME + "app/getBookMark.aspx?" + UrlData);
        HttpClient.post(App.API_HOSTNAME + "app/getBookMark.aspx", params, new IDataCallListener() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject resultJSON = new JSONObject(result);

                    // Expected response: a boolean "success", a string "message" and, on success,
                    // a "result" array. RESULT is the message from its fourth character on. A
                    // message shorter than three characters throws, and the catch turns that into
                    // a toast.
                    boolean SUCCESS = resultJSON.getBoolean("success");
                    String MESSAGE = resultJSON.getString("message");
                    MESSAGE.substring(0, 2);
                    String RESULT = MESSAGE.substring(3);
                    if (SUCCESS) {
                        JSONArray resultArray = resultJSON.getJSONArray("result");
                        for (int i = 0; i < resultArray.length(); i++) {
                            // Entries are appended, not replaced. getBookMark is called only from
                            // initWebView, so the list fills once per activity creation.
                            mBookMarkArr.add(new M_getBookMark(resultArray.getJSONObject(i)));
                        }
                    } else {
                        LogUtil.e("dealer", "homeBook error: " + RESULT);
                    }
                } catch (Exception e) {
                    LogUtil.e("123", e.toString());
                    // Parse or missing-key errors show the exception text followed by the msg02
                    // string.
                    toast(e.getMessage() + getString(R.string.msg02));
                }
            }

            @Override
            public void onFailure(String result) {
                toast(result + getString(R.string.msg02));
            }

            @Override
            public void start() {
                // start and end drive the shared loading dialog from BaseActivity.
                showDialog("");
            }

            @Override
            public void end() {
                dismissDialog();
            }
        });
    }


    void getsys() {
        // The server answers with "success" and, on success, an "AppVersion" string that is
        // compared against this package's versionName.
        String[][] params = {{"os", "Android"}, {"AppName", "KENDA"}};
        HttpClient.post(App.API_HOSTNAME + "app/app_sys.aspx", params, new IDataCallListener() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject resultJSON = new JSONObject(result);
                    Log.e("更新", result);


                    boolean SUCCESS = resultJSON.getBoolean("success");

                    if (SUCCESS) {
                        String appVersion = "";
                        try {
                            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                            appVersion = pInfo.versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                        String resultVersion = resultJSON.getString("AppVersion");

                        // Both versions must have at least three dot-separated numeric parts.
                        // Otherwise indexing or parseInt throws, the outer catch logs the error,
                        // and no dialog appears.
                        String[] web_a = resultVersion.split("\\.");
                        String[] app_a = appVersion.split("\\.");

                        int web_major = Integer.parseInt(web_a[0]);
                        int web_minor = Integer.parseInt(web_a[1]);
                        int web_patch = Integer.parseInt(web_a[2]);

                        int app_major = Integer.parseInt(app_a[0]);
                        int app_minor = Integer.parseInt(app_a[1]);
                        int app_patch = Integer.parseInt(app_a[2]);

                        // The dialog appears only when the server version is strictly greater,
                        // comparing major, then minor, then patch. With app 1.2.3: server 1.3.0
                        // shows it (minor 3 > 2), 2.0.0 shows it, while 1.1.9 and 1.2.3 do not.
                        // "1.2.03" differs as text but parses equal, so no dialog.
                        if (resultVersion.equals(appVersion)) {
                            //同版號 不更新
                        } else if (web_major >= app_major) {
                            if (web_major == app_major) {
                                if (web_minor >= app_minor) {
                                    if (web_minor == app_minor) {
                                        if (web_patch > app_patch) {
                                            // Posted with runOnUiThread so the dialog is built on
                                            // the main thread, whatever thread HttpClient delivers
                                            // on.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    updateAppDialog();
                                                }
                                            });
                                        }
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                updateAppDialog();
                                            }
                                        });

                                    }
                                }
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateAppDialog();
                                    }
                                });
                            }

                        }
                    }

                } catch (Exception e) {
                    Log.e("123", e.toString());
                }
            }

            @Override
            public void onFailure(String result) {
                Log.e("123", result + "網路異常");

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

    private void updateAppDialog() {
        //建立AlertDialog的Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(MainDealerActivity.this);
        //設定標題文字
        builder.setTitle(getString(R.string.msg07));
        //設定訊息內容
        builder.setMessage(getString(R.string.msg08));

        DialogInterface.OnClickListener set = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens this package's app-store details page through ACTION_VIEW. The dialog
                // cannot be cancelled and this is its only button. Because getsys runs on every
                // resume, the dialog appears again on return while the server version is still
                // newer.
                String url = "http://play.google.com/store/apps/details?id=" + getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);

            }
        };
        builder.setNeutralButton(getString(R.string.btn01), set);
        //true，按BACK可以取消
        //false，按BACK不可取消
        builder.setCancelable(false);
        //使用builder來產生AlertDialog物件
        AlertDialog alertDialog = builder.create();
        //顯示
        alertDialog.show();
    }
}
