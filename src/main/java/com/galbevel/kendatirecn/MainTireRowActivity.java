/*
 * Home screen of the tyre shop. initView wires a three-column menu grid, a bookmark bar, five
 * bottom buttons and a WebView. initWebView reads u_id and the authcode from preferences and posts
 * them to getBookMark.aspx, whose entries fill mBookMarkArr for the grid. MenuSwitch opens an
 * entry: it hides the menu, loads the entry's page with IsApp, u_id and Authcode appended, and
 * puts the entry's sub-entries into sBookMarkArr, which the bar's adapter shares. The
 * WebViewClient turns certain links into scanner screens, logs out on the login page and adds the
 * query to API pages that lack it. onResume loads or reloads pages that scanners request through
 * preferences.
 */
package com.galbevel.kendatirecn;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.galbevel.kendatirecn.databinding.ActivityMainTireRowBinding;
import com.galbevel.kendatirecn.model.M_getBookMark;
import com.galbevel.kendatirecn.model.S_getBookMark;
import com.galbevel.kendatirecn.tirerow.add.AddScanningActivity;
import com.galbevel.kendatirecn.tirerow.change.ChangeScanningActivity;
import com.galbevel.kendatirecn.tirerow.purchase.PurchaseScanningActivity;
import com.galbevel.kendatirecn.tirerow.shipment.ShipmentScanningActivity;
import com.galbevel.kendatirecn.tirerow.simple.AddTireInfoActivity;
import com.galbevel.kendatirecn.tools.http.HttpClient;
import com.galbevel.kendatirecn.tools.http.IDataCallListener;
import com.galbevel.kendatirecn.tools.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tyre-shop home. A menu grid shows the getBookMark entries; an entry opens its page in the
 * WebView with its listDetail in the bookmark bar. WebView links start the tyre-shop scanners.
 */
public class MainTireRowActivity extends BaseActivity<ActivityMainTireRowBinding> {
    /**
     * Both are set in initWebView before getBookMark sends them; authcode is emptied when the
     * login page appears.
     */
    private String u_id = "";
    private String authcode = "";

    /**
     * mBookMarkArr backs the home grid and sBookMarkArr the bookmark bar; both adapters hold these
     * same lists, so the lists are changed in place and never replaced.
     */
    ArrayList<M_getBookMark> mBookMarkArr = new ArrayList<>();
    ArrayList<S_getBookMark> sBookMarkArr = new ArrayList<>();

    private HomeRecyclerAdapter homeRecyclerAdapter;
    private TitleBarAdapter titleBarAdapter;
    private ImageView[] menuBtns;

    @Override
    protected void initView() {
        homeRecyclerAdapter = new HomeRecyclerAdapter(this, getResources().getDisplayMetrics().widthPixels, mBookMarkArr);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        binding.recyclerView.setAdapter(homeRecyclerAdapter);
        titleBarAdapter = new TitleBarAdapter(this, sBookMarkArr);
        binding.gridView.setAdapter(titleBarAdapter);
        showMenu(true);
        initWebView();

        binding.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A bar cell loads its own sub-entry page with the same login query and highlights
                // that cell.
                binding.contentWebView.loadUrl(sBookMarkArr.get(position).getMenuUrl() + "?IsApp=Y&u_id=" + u_id + "&Authcode=" + authcode);
                titleBarAdapter.isSelected(position);
            }
        });

        binding.homeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(true);
            }
        });

        binding.settingImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SettingActivity.class);
            }
        });

        // menu01Btn..menu05Btn open the entries of Types 1..5.
        menuBtns = new ImageView[]{binding.menu01Btn, binding.menu02Btn, binding.menu03Btn, binding.menu04Btn, binding.menu05Btn};
        for (int i = 0; i < menuBtns.length; i++) {
            // Copied into a final local so each listener keeps its own value from 1 to 5.
            final int type = i + 1;
            menuBtns[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picks the first entry whose Type equals the button's number as text; if
                    // there is none, for example before getBookMark answers, the tap does nothing.
                    for (int position = 0; position < mBookMarkArr.size(); position++) {
                        if (mBookMarkArr.get(position).getType().equals(String.valueOf(type))) {
                            MenuSwitch(type, position);
                            return;
                        }
                    }
                }
            });
        }
    }

    /**
     * Opens the entry at position: its page in the web part, its listDetail in the bookmark bar
     * (hidden when empty), and the bottom button of its Type selected.
     */
    public void MenuSwitch(int type, int position) {
        M_getBookMark bookMark = mBookMarkArr.get(position);
        showMenu(false);
        binding.contentWebView.loadUrl(bookMark.getMenuUrl() + "?IsApp=Y&u_id=" + u_id + "&Authcode=" + authcode);

        sBookMarkArr.clear();
        sBookMarkArr.addAll(bookMark.getListDetail());
        binding.horizontalSV.setVisibility(sBookMarkArr.isEmpty() ? View.GONE : View.VISIBLE);
        ViewGroup.LayoutParams param = binding.gridView.getLayoutParams();
        // Each cell is a quarter of the screen and the bar is at least four cells wide: on a
        // 1080-pixel screen, 6 entries give 270 × 6 = 1620 pixels to scroll, while 2 entries give
        // 270 × 4 = 1080 pixels split over 2 columns.
        param.width = (getResources().getDisplayMetrics().widthPixels / 4) * Math.max(sBookMarkArr.size(), 4);
        binding.gridView.setLayoutParams(param);
        binding.gridView.setNumColumns(sBookMarkArr.size());
        // The first cell is highlighted, though the page just loaded is the entry's own address
        // and not that cell's.
        titleBarAdapter.isSelected(0);

        // Only the button matching type is selected; a type outside 1 to 5 clears all five.
        for (int i = 0; i < menuBtns.length; i++) {
            menuBtns[i].setSelected(type == i + 1);
        }
    }

    private void showMenu(boolean show) {
        binding.menuRL.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.webLl.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void initWebView() {
        u_id = sharedPreferences.getString("u_id", "");
        authcode = sharedPreferences.getString("MEMBER_AUTHCODE", "");

        getBookMark();

        binding.contentWebView.getSettings().setJavaScriptEnabled(true);
        binding.contentWebView.getSettings().setDomStorageEnabled(true);
        binding.contentWebView.getSettings().setDatabaseEnabled(true);
        binding.contentWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        binding.contentWebView.getSettings().setUseWideViewPort(true);
        binding.contentWebView.getSettings().setLoadWithOverviewMode(true);
        binding.contentWebView.getSettings().setAppCacheEnabled(true);
        binding.contentWebView.getSettings().setSupportZoom(true);
        binding.contentWebView.getSettings().setBuiltInZoomControls(true);
        binding.contentWebView.getSettings().setDisplayZoomControls(false);
        binding.contentWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        binding.contentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent scanner;
                // Returning true keeps the WebView from loading a scanner link itself. Each match
                // builds that scanner's Intent, and the tests run in this order; any other address
                // returns false, so the WebView loads it.
                if (url.contains("TireWarehousing_Scanning")) {
                    scanner = new Intent(MainTireRowActivity.this, PurchaseScanningActivity.class);
                } else if (url.contains("TireWarehousingOut_Scanning")) {
                    scanner = new Intent(MainTireRowActivity.this, ShipmentScanningActivity.class);
                } else if (url.contains("TireReturn_Scanning")) {
                    scanner = new Intent(MainTireRowActivity.this, ChangeScanningActivity.class);
                } else if (url.contains("TireInfo_Scanning")) {
                    // Passes the link's ID and SubType query values on as tireId and subType; a
                    // missing one becomes a null extra.
                    Uri uri = Uri.parse(url);
                    scanner = new Intent(MainTireRowActivity.this, AddScanningActivity.class)
                            .putExtra("tireId", uri.getQueryParameter("ID"))
                            .putExtra("subType", uri.getQueryParameter("SubType"));
                } else if (url.contains("getCarOwnerData")) {
                    scanner = new Intent(MainTireRowActivity.this, AddTireInfoActivity.class);
                } else {
                    return false;
                }
                // Without camera permission, the tap only requests it and no scanner opens.
                if (ActivityCompat.checkSelfPermission(MainTireRowActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // The link stays consumed either way, so once permission is granted the user
                    // must tap it again.
                    if (!permissionUtil.checkPermissionGranted(PERMISSION))
                        permissionUtil.performCodeWithPermission(PERMISSION);
                } else {
                    startActivity(scanner);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Each finished page closes the progress dialog, including one left open by
                // getBookMark.
                dismissDialog();
                // Landing on the login page means the session has ended.
                if (url.contains("/Login.aspx")) {
                    sharedPreferences.edit().putBoolean("ISLOGIN", false).commit();
                    sharedPreferences.edit().putString("MemberType", "").commit();
                    sharedPreferences.edit().putString("MEMBER_AUTHCODE", "").commit();
                    authcode = "";
                    // Cache and cookies are cleared too, so the WebView keeps no session from the
                    // old login.
                    binding.contentWebView.clearCache(true);
                    CookieSyncManager.createInstance(MainTireRowActivity.this);
                    CookieManager.getInstance().removeAllCookie();
                    CookieSyncManager.getInstance().sync();
                    startActivity(LoginActivity.class);
                    // finish closes this screen, so pressing back on the login screen does not
                    // return here.
                    finish();
                } else if (url.contains("?") && isApiUrl(url) && !url.contains("u_id=")) {
                    // Adds the login query to an API page that has a query but no u_id. For
                    // example, a page ending ?id=7 reloads as ?id=7&IsApp=Y&u_id=…&AuthCode=…; the
                    // reloaded address contains u_id=, so it is not reloaded again.
                    view.loadUrl(url + "&IsApp=Y" + "&u_id=" + u_id + "&AuthCode=" + authcode);
                } else if (isApiUrl(url) && !url.contains("?")) {
                    // An API page without any query gets one starting with ?; pages outside
                    // API_HOSTNAME are left alone.
                    view.loadUrl(url + "?IsApp=Y" + "&u_id=" + u_id + "&AuthCode=" + authcode);
                }
            }
        });
    }

    private boolean isApiUrl(String url) {
        // Case-insensitive prefix test: true when url starts with API_HOSTNAME in any letter case,
        // false for null or any other host.
        return url != null && url.regionMatches(true, 0, App.API_HOSTNAME, 0, App.API_HOSTNAME.length());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pages that the scanners leave behind: a page to show, or a reload of the current one.
        String webURL = sharedPreferences.getString("webURL", "");
        // The address is cleared before loading, so it is shown only once.
        if (!webURL.isEmpty()) {
            sharedPreferences.edit().putString("webURL", "").commit();
            showMenu(false);
            binding.contentWebView.loadUrl(webURL);
        }
        // Either flag causes one reload of the current page, and both are cleared together first.
        if (sharedPreferences.getBoolean("canReload", false) || sharedPreferences.getBoolean("isClaimScan", false)) {
            sharedPreferences.edit().putBoolean("canReload", false).putBoolean("isClaimScan", false).commit();
            binding.contentWebView.reload();
        }
    }

    private void getBookMark() {
        String[][] params = new String[][]{{"u_id", u_id}, {"Authcode", authcode}};
        LogUtil.e("123", App.API_HOSTNAME + "app/getBookMark.aspx?u_id=" + u_id);
        // start and end open and close the progress dialog around the request.
        HttpClient.post(App.API_HOSTNAME + "app/getBookMark.aspx", params, new IDataCallListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultJSON = new JSONObject(result);
                    // The first three characters of message are dropped before success is checked,
                    // so a message shorter than three characters lands in the catch below even on
                    // success.
                    String RESULT = resultJSON.getString("message").substring(3);
                    if (resultJSON.getBoolean("success")) {
                        JSONArray resultArray = resultJSON.getJSONArray("result");
                        for (int i = 0; i < resultArray.length(); i++) {
                            // Entries are appended after any earlier ones, and the grid is
                            // refreshed once after the loop.
                            mBookMarkArr.add(new M_getBookMark(resultArray.getJSONObject(i)));
                        }
                        homeRecyclerAdapter.notifyDataSetChanged();
                    } else {
                        LogUtil.e("tirerow", "homeBook error: " + RESULT);
                    }
                } catch (Exception e) {
                    LogUtil.e("123", e.toString());
                    // Any parse error is shown as its message followed by msg02.
                    toast(e.getMessage() + getString(R.string.msg02));
                }
            }

            @Override
            public void onFailure(String result) {
                toast(result + getString(R.string.msg02));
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
