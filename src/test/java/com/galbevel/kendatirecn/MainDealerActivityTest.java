/*
 * Drives MainDealerActivity under Robolectric after a dealer login and checks what its WebView
 * loads for each tab, bookmark cell, page link, finished page, push extra and resume. startHome
 * logs in, records the session query the activity adds to its own loads, builds the activity and
 * waits until the five bookmark groups have arrived. Most tests start from there and read the
 * result through loaded. WebViewClient and WebChromeClient callbacks are called directly on the
 * WebView's shadow rather than by loading real pages. Shared preferences are read afterwards to
 * check the login state that a log-out or an ended session leaves behind.
 */
package com.galbevel.kendatirecn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;

import com.galbevel.kendatirecn.dealer.purchase.PurchaseScanningActivity;
import com.galbevel.kendatirecn.dealer.shipment.ShipmentScanningActivity;
import com.galbevel.kendatirecn.model.S_getBookMark;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicReference;

public class MainDealerActivityTest extends AppTest {
    /**
     * Query the home screen appends after "?" to URLs it loads from tabs and bookmark cells; it
     * spells the key Authcode, while pages finished inside the WebView get a query that spells it
     * AuthCode (see finishedPagesEndSessionOrGetSessionQuery).
     */
    private String session;

    /** The dealer home as LoginActivity starts it after a dealer's login, bookmarks fetched. */
    private ActivityController<MainDealerActivity> startHome(Intent extras) throws Exception {
        Intent intent = login("dealer01", "pass01").putExtras(extras);
        // Built after login because the auth code in prefs comes from that login; it falls back to
        // an empty string when none is stored.
        session = "IsApp=Y&u_id=dealer01&Authcode=" + prefs.getString("MEMBER_AUTHCODE", "");
        ActivityController<MainDealerActivity> controller = Robolectric.buildActivity(MainDealerActivity.class, intent).setup();
        // The bookmark request is asynchronous; tests index mBookMarkArr up to 4 and compare bar
        // sizes, so all five groups must be present first, one per tab.
        waitFor(() -> controller.get().mBookMarkArr.size() == 5);
        return controller;
    }

    /**
     * The last URL the activity asked the WebView to load, as recorded by its shadow.
     */
    private static String loaded(MainDealerActivity home) {
        return shadowOf(home.binding.contentWebView).getLastLoadedUrl();
    }

    @Test
    public void startLoadsIndexWithSessionAndFetchesBookmarks() throws Exception {
        // An empty Intent carries no push extras, so the first load is the dealer index page with
        // the session query.
        MainDealerActivity home = startHome(new Intent()).get();
        assertEquals(api.url() + "Dealer/Index.aspx?" + session, loaded(home));
        assertEquals("公告", home.mBookMarkArr.get(0).getMenuName());
        // The bookmark bar stays hidden on the index page; only a tab click shows it.
        assertEquals(View.GONE, home.binding.horizontalSV.getVisibility());
    }

    @Test
    public void tabsLoadTheirPagesAndBookmarkBars() throws Exception {
        MainDealerActivity home = startHome(new Intent()).get();
        // tabs, pages, on and off are parallel arrays in the same order as the groups in
        // mBookMarkArr, so tab i loads pages[i] and fills the bar from group i. For example, the
        // goods tab at index 1 loads TireStore.aspx and shows home01_on. The drawable numbers do
        // not follow tab order.
        ImageView[] tabs = {home.binding.msgBtn, home.binding.goodsBtn, home.binding.giftBtn,
                home.binding.shipmentBtn, home.binding.memberBtn};
        String[] pages = {"Announcement", "TireStore", "StoreGiftOrder", "TireReturn", "MemberData"};
        int[] on = {R.drawable.home05_on, R.drawable.home01_on, R.drawable.home02_on, R.drawable.home04_on, R.drawable.home03_on};
        int[] off = {R.drawable.home05, R.drawable.home01, R.drawable.home02, R.drawable.home04, R.drawable.home03};
        for (int tab = 0; tab < tabs.length; tab++) {
            tabs[tab].performClick();
            assertEquals(api.url() + "Dealer/" + pages[tab] + ".aspx?" + session, loaded(home));
            // Exactly one tab shows its on-image after each click; every other tab is reset to its
            // off-image.
            for (int other = 0; other < tabs.length; other++) {
                assertEquals(other == tab ? on[other] : off[other], imageOf(tabs[other]));
            }
            assertEquals(View.VISIBLE, home.binding.horizontalSV.getVisibility());
            assertEquals(home.mBookMarkArr.get(tab).getListDetail().size(), home.binding.gridView.getAdapter().getCount());
        }
        assertBarCellsReadable(home.binding.gridView);

        // After the loop the bar belongs to the last tab, the member tab, so sBookMarkArr holds
        // that tab's details; clicking cell 1 loads that detail's menu URL followed by "?" and the
        // session.
        home.binding.gridView.performItemClick(null, 1, 1);
        S_getBookMark bookmark = home.sBookMarkArr.get(1);
        assertEquals("修改密码", bookmark.getMenuName());
        assertEquals(bookmark.getMenuUrl() + "?" + session, loaded(home));
        // Selection follows the clicked position: cell 1 is selected and cell 0 is not.
        assertTrue(home.binding.gridView.getAdapter().getView(1, null, home.binding.gridView).isSelected());
        assertFalse(home.binding.gridView.getAdapter().getView(0, null, home.binding.gridView).isSelected());

        // The home button goes back to the index page, hides the bar again and returns the member
        // tab to its off-image.
        home.binding.homeImg.performClick();
        assertEquals(api.url() + "Dealer/Index.aspx?" + session, loaded(home));
        assertEquals(View.GONE, home.binding.horizontalSV.getVisibility());
        assertEquals(R.drawable.home03, imageOf(home.binding.memberBtn));
    }

    @Test
    public void tabAfterFailedBookmarkRequestLoadsItsPageWithEmptyBar() throws Exception {
        // Login happens before goOffline, so the login succeeds and only the home screen's
        // bookmark request fails.
        Intent intent = login("dealer01", "pass01");
        goOffline();
        MainDealerActivity home = Robolectric.buildActivity(MainDealerActivity.class, intent).setup().get();
        // Waiting for the msg02 toast makes sure the failed request has finished before any tab is
        // clicked.
        waitFor(() -> latestToast().endsWith(home.getString(R.string.msg02)));
        home.binding.goodsBtn.performClick();
        // The tab still loads its page. Only the URL prefix is compared because startHome was not
        // used here, so session is not set.
        assertTrue(loaded(home).startsWith(App.API_HOSTNAME + "Dealer/TireStore.aspx?"));
        // With no bookmarks the bar adapter reports zero cells instead of failing.
        assertEquals(0, home.binding.gridView.getAdapter().getCount());
    }

    @Test
    public void settingsLogOut() throws Exception {
        MainDealerActivity home = startHome(new Intent()).get();
        // The settings button starts SettingActivity; the test then builds that activity from the
        // started intent and logs out through it.
        home.binding.settingImg.performClick();
        Intent settings = nextStarted(home);
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        setting.binding.logoutBtn.performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(setting).getComponent().getClassName());
        assertTrue(setting.isFinishing());
        // The default of true makes a missing ISLOGIN key fail. Concatenating two lookups that
        // both default to "x" passes only if MemberType and MEMBER_AUTHCODE are both stored and
        // empty.
        assertFalse(prefs.getBoolean("ISLOGIN", true));
        assertEquals("", prefs.getString("MemberType", "x") + prefs.getString("MEMBER_AUTHCODE", "x"));
    }

    @Test
    public void pageLinksOpenScannersWithCameraPermission() throws Exception {
        MainDealerActivity home = startHome(new Intent()).get();
        WebView web = home.binding.contentWebView;
        String shipment = api.url() + "Dealer/StoreGiftOrder_Scanning.aspx?ID=1001";
        // Without camera permission the scanner link is still consumed (true), but the one intent
        // started has no component, nothing else is started, and CAMERA is requested.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, shipment));
        assertNull(nextStarted(home).getComponent());
        assertNull(nextStarted(home));
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);

        // Once the camera is granted the same link starts ShipmentScanningActivity, with the
        // link's ID value passed as shipmentId; ID=1001 gives "1001".
        grantCamera();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, shipment);
        Intent scanner = nextStarted(home);
        assertEquals(ShipmentScanningActivity.class.getName(), scanner.getComponent().getClassName());
        assertEquals("1001", scanner.getStringExtra("shipmentId"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, api.url() + "Dealer/GiftWarehousing_Scanning.aspx");
        assertEquals(PurchaseScanningActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        // Without an ID parameter, shipmentId is an empty string rather than absent.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, api.url() + "Dealer/StoreGiftOrder_Scanning.aspx");
        assertEquals("", nextStarted(home).getStringExtra("shipmentId"));

        // This catalogue link is handed out of the WebView as an ACTION_VIEW intent carrying the
        // same URL. An ordinary page such as Index.aspx returns false, so the WebView loads it
        // itself.
        String pcr = "https://example.com/EDTB/pcr/catalog.pdf";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, pcr));
        Intent view = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(pcr, view.getDataString());
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, api.url() + "Dealer/Index.aspx"));
    }

    @Test
    public void finishedPagesEndSessionOrGetSessionQuery() throws Exception {
        MainDealerActivity home = startHome(new Intent()).get();
        WebView web = home.binding.contentWebView;
        // Spelled AuthCode, unlike session, because this is the query appended to pages that
        // finish loading in the WebView.
        String query = "IsApp=Y&u_id=dealer01&AuthCode=" + prefs.getString("MEMBER_AUTHCODE", "");
        // A finished API page without a query is loaded again with "?" and the query. One that
        // already has a query, such as ID=2, gets "&" and the query instead.
        shadowOf(web).getWebViewClient().onPageFinished(web, api.url() + "Dealer/News.aspx");
        assertEquals(api.url() + "Dealer/News.aspx?" + query, loaded(home));
        shadowOf(web).getWebViewClient().onPageFinished(web, api.url() + "Dealer/News.aspx?ID=2");
        assertEquals(api.url() + "Dealer/News.aspx?ID=2&" + query, loaded(home));
        // A page that is not on the API host is left alone, so the last loaded URL is still the
        // News page.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://example.com/page");
        assertEquals(api.url() + "Dealer/News.aspx?ID=2&" + query, loaded(home));

        // When Login.aspx finishes loading, the session ends: LoginActivity starts, the home
        // screen finishes and the login prefs are cleared.
        shadowOf(web).getWebViewClient().onPageFinished(web, api.url() + "Login.aspx");
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertFalse(prefs.getBoolean("ISLOGIN", true));
        assertEquals("", prefs.getString("MEMBER_AUTHCODE", "x"));
    }

    /**
     * True only while the latest alert dialog is showing with msg07 as its title, so a dismissed
     * dialog or an unrelated one does not count.
     */
    private static boolean updateDialogShown(Activity activity) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing()
                && activity.getString(R.string.msg07).equals(shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void newerServerVersionAsksForUpdate() throws Exception {
        ActivityController<MainDealerActivity> controller = startHome(new Intent());
        MainDealerActivity home = controller.get();
        // Gives the start-up version check time to answer; the server's initial version must not
        // prompt.
        idleFor(300);
        assertFalse(updateDialogShown(home));
        // Each pair is a server version and whether it must prompt. The expected answers prompt
        // for 1.0.1, 1.1.0 and 2.0.0 and stay silent for 0.9.9 and 1.0.0, so the comparison goes
        // part by part rather than by string length.
        String[][] versions = {{"1.0.1", "yes"}, {"1.1.0", "yes"}, {"2.0.0", "yes"}, {"0.9.9", "no"}, {"1.0.0", "no"}};
        for (String[] version : versions) {
            // Reset so a dialog left from the previous round cannot satisfy updateDialogShown.
            ShadowAlertDialog.reset();
            api.appVersion = version[0];
            // Pausing and resuming reruns the version check, which shows that it runs on every
            // resume.
            controller.pause().resume();
            if (version[1].equals("yes")) {
                waitFor(() -> updateDialogShown(home));
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                assertEquals(home.getString(R.string.msg08), shadowOf(dialog).getMessage().toString());
                assertEquals(home.getString(R.string.btn01), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
                // Dismissed so the next round starts with no dialog showing.
                dialog.dismiss();
            } else {
                idleFor(300);
                assertFalse(version[0], updateDialogShown(home));
            }
        }
    }

    @Test
    public void pushExtrasOpenTheirPage() throws Exception {
        String news = api.url() + "Dealer/News.aspx?ID=7";
        // fcmtype "1" loads fcmmsg inside the WebView. The URL already has ID=7, so the AuthCode
        // query is joined with "&".
        MainDealerActivity home = startHome(new Intent().putExtra("fcmtype", "1").putExtra("fcmmsg", news)).get();
        assertEquals(news + "&IsApp=Y&u_id=dealer01&AuthCode=" + prefs.getString("MEMBER_AUTHCODE", ""), loaded(home));
        // The push extra is consumed: the activity's intent no longer carries fcmtype.
        assertNull(home.getIntent().getStringExtra("fcmtype"));

        // A second startHome logs in again. fcmtype "0" opens fcmmsg outside the app as an
        // ACTION_VIEW intent.
        home = startHome(new Intent().putExtra("fcmtype", "0").putExtra("fcmmsg", "https://example.com/promo")).get();
        Intent view = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/promo", view.getDataString());
    }

    @Test
    public void pageFileChooserAndAlert() throws Exception {
        MainDealerActivity home = startHome(new Intent()).get();
        WebView web = home.binding.contentWebView;
        AtomicReference<Uri[]> chosen = new AtomicReference<>();
        ValueCallback<Uri[]> callback = chosen::set;
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null));
        Intent chooser = nextStarted(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Uri image = Uri.parse("content://media/images/5");
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, chosen.get());

        AtomicReference<Boolean> confirmed = new AtomicReference<>(false);
        // confirmed records whatever result the JsResult ends with, so it turns true only when the
        // alert is confirmed.
        JsResult result = new JsResult(r -> confirmed.set(r.getResult()));
        // onJsAlert returns true and shows the page's message in a native dialog; the positive
        // button confirms result.
        assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, api.url(), "已送出", result));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("已送出", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(confirmed::get);
    }

    @Test
    public void backFromGiftScannerLoadsItsPageOnce() throws Exception {
        grantCamera();
        ActivityController<MainDealerActivity> controller = startHome(new Intent());
        MainDealerActivity home = controller.get();
        // With the camera already granted, the gift intake link starts the dealer
        // PurchaseScanningActivity, which the test builds and leaves with its back button.
        shadowOf(home.binding.contentWebView).getWebViewClient()
                .shouldOverrideUrlLoading(home.binding.contentWebView, api.url() + "Dealer/GiftWarehousing_Scanning.aspx");
        PurchaseScanningActivity scanner = Robolectric.buildActivity(PurchaseScanningActivity.class, nextStarted(home)).setup().get();
        scanner.binding.backImg.performClick();
        assertTrue(scanner.isFinishing());

        // The first resume after that scanner closes loads GiftWarehousing_Item.aspx with the
        // session query.
        controller.pause().resume();
        assertEquals(api.url() + "Dealer/GiftWarehousing_Item.aspx?" + session, loaded(home));
        // about:blank marks the WebView so the second resume can show that the item page is not
        // loaded again.
        home.binding.contentWebView.loadUrl("about:blank");
        controller.pause().resume();
        assertEquals("about:blank", loaded(home));
    }

    @Test
    public void backOnceWarns() throws Exception {
        MainDealerActivity home = startHome(new Intent()).get();
        // The first back press is consumed: it shows the msg06 toast and leaves the activity
        // running.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(home.getString(R.string.msg06), latestToast());
        assertFalse(home.isFinishing());
    }
}
