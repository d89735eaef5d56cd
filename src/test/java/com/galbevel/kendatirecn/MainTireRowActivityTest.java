/*
 * Drives MainTireRowActivity after a tyre-shop login. It covers the seven-entry menu grid shown
 * until an entry opens the web area, the bottom buttons, WebView links that start the tyre
 * scanners, and what a resume does after a scanner closes. startHome logs in, records the session
 * query and waits until the grid adapter holds seven items. cell binds a fresh view holder so a
 * test can read or click any grid position without laying out the RecyclerView.
 */
package com.galbevel.kendatirecn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.galbevel.kendatirecn.model.M_getBookMark;
import com.galbevel.kendatirecn.tirerow.add.AddScanningActivity;
import com.galbevel.kendatirecn.tirerow.change.ChangeScanningActivity;
import com.galbevel.kendatirecn.tirerow.purchase.PurchaseScanningActivity;
import com.galbevel.kendatirecn.tirerow.shipment.ShipmentScanningActivity;
import com.galbevel.kendatirecn.tirerow.simple.AddTireInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainTireRowActivityTest extends AppTest {
    private String session;

    /** The tyre-shop home as LoginActivity starts it after a tyre shop's login, menu fetched. */
    private ActivityController<MainTireRowActivity> startHome() throws Exception {
        Intent intent = login("shop01", "pass03");
        // Same Authcode spelling as the dealer home uses for its own loads.
        session = "IsApp=Y&u_id=shop01&Authcode=" + prefs.getString("MEMBER_AUTHCODE", "");
        ActivityController<MainTireRowActivity> controller = Robolectric.buildActivity(MainTireRowActivity.class, intent).setup();
        // The menu arrives asynchronously; the test waits until all seven entries are present so
        // that later positions exist.
        waitFor(() -> controller.get().binding.recyclerView.getAdapter().getItemCount() == 7);
        return controller;
    }

    private static HomeRecyclerAdapter.ViewHolder cell(MainTireRowActivity home, int position) {
        HomeRecyclerAdapter adapter = (HomeRecyclerAdapter) home.binding.recyclerView.getAdapter();
        // View type 0 is the only type used here. Binding the holder at a position gives it that
        // entry's title, icon and click action.
        HomeRecyclerAdapter.ViewHolder holder = adapter.createViewHolder(home.binding.recyclerView, 0);
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static String loaded(MainTireRowActivity home) {
        return shadowOf(home.binding.contentWebView).getLastLoadedUrl();
    }

    @Test
    public void startShowsMenuGridWithNamesAndIcons() throws Exception {
        MainTireRowActivity home = startHome().get();
        assertEquals(View.VISIBLE, home.binding.menuRL.getVisibility());
        assertEquals(View.GONE, home.binding.webLl.getVisibility());
        // names and icons are parallel in grid order; positions 4 and 5 use main_menu06 and
        // main_menu05, so the icons are not in numeric order.
        String[] names = {"轮胎入库", "轮胎出库", "退换货", "轮胎登录", "保固理赔", "会员中心", "公告"};
        int[] icons = {R.drawable.main_menu01, R.drawable.main_menu02, R.drawable.main_menu03, R.drawable.main_menu04,
                R.drawable.main_menu06, R.drawable.main_menu05, R.drawable.main_menu07};
        for (int i = 0; i < names.length; i++) {
            HomeRecyclerAdapter.ViewHolder holder = cell(home, i);
            assertEquals(names[i], holder.titleTv.getText().toString());
            assertEquals(icons[i], imageOf(holder.img));
        }
    }

    @Test
    public void gridItemsAndBottomButtonsOpenTheirEntry() throws Exception {
        MainTireRowActivity home = startHome().get();
        // Opening entry 1 swaps the grid for the web area, loads the entry's URL with the session
        // query and fills the bar with its two details. The matching bottom button, menu02Btn,
        // becomes the selected one.
        cell(home, 1).itemLL.performClick();
        M_getBookMark entry = home.mBookMarkArr.get(1);
        assertEquals(View.VISIBLE, home.binding.webLl.getVisibility());
        assertEquals(View.GONE, home.binding.menuRL.getVisibility());
        assertEquals(entry.getMenuUrl() + "?" + session, loaded(home));
        assertEquals(View.VISIBLE, home.binding.horizontalSV.getVisibility());
        assertEquals(2, home.binding.gridView.getAdapter().getCount());
        assertBarCellsReadable(home.binding.gridView);
        assertTrue(home.binding.menu02Btn.isSelected());
        assertFalse(home.binding.menu01Btn.isSelected());

        // A bar cell loads that detail's URL with the session query and becomes the selected cell.
        home.binding.gridView.performItemClick(null, 1, 1);
        assertEquals(entry.getListDetail().get(1).getMenuUrl() + "?" + session, loaded(home));
        assertTrue(home.binding.gridView.getAdapter().getView(1, null, home.binding.gridView).isSelected());

        // menu05Btn loads Claim.aspx directly, with no bar, and moves the selection away from
        // menu02Btn.
        home.binding.menu05Btn.performClick();
        assertEquals(api.url() + "TireStore/Claim.aspx?" + session, loaded(home));
        assertEquals(View.GONE, home.binding.horizontalSV.getVisibility());
        assertTrue(home.binding.menu05Btn.isSelected());
        assertFalse(home.binding.menu02Btn.isSelected());

        // The home button brings the grid back and hides the web area.
        home.binding.homeImg.performClick();
        assertEquals(View.VISIBLE, home.binding.menuRL.getVisibility());
        assertEquals(View.GONE, home.binding.webLl.getVisibility());
        home.binding.settingImg.performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void pageLinksStartTheScanners() throws Exception {
        MainTireRowActivity home = startHome().get();
        WebView web = home.binding.contentWebView;
        String addLink = api.url() + "TireStore/TireInfo_Scanning.aspx?ID=88&SubType=2";
        // Without camera permission the link is consumed, but the only intent started has no
        // component and nothing else follows.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, addLink));
        assertNull(nextStarted(home).getComponent());
        assertNull(nextStarted(home));

        grantCamera();
        // links and scanners are parallel: each link must start the scanner at the same index.
        String[] links = {"TireWarehousing_Scanning.aspx", "TireWarehousingOut_Scanning.aspx",
                "TireReturn_Scanning.aspx", "getCarOwnerData.aspx"};
        Class<?>[] scanners = {PurchaseScanningActivity.class, ShipmentScanningActivity.class,
                ChangeScanningActivity.class, AddTireInfoActivity.class};
        for (int i = 0; i < links.length; i++) {
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, api.url() + "TireStore/" + links[i]));
            assertEquals(scanners[i].getName(), nextStarted(home).getComponent().getClassName());
        }
        // TireInfo_Scanning passes ID as tireId and SubType as subType, so ID=88&SubType=2 gives
        // "88" and "2".
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, addLink);
        Intent add = nextStarted(home);
        assertEquals(AddScanningActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("88", add.getStringExtra("tireId"));
        assertEquals("2", add.getStringExtra("subType"));
        // A non-scanner page returns false and is left for the WebView to load.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, api.url() + "TireStore/Index.aspx"));
    }

    @Test
    public void backFromScannersShowsOrReloadsThePage() throws Exception {
        grantCamera();
        ActivityController<MainTireRowActivity> controller = startHome();
        MainTireRowActivity home = controller.get();
        WebView web = home.binding.contentWebView;
        String[] links = {"TireWarehousing_Scanning.aspx", "TireInfo_Scanning.aspx?ID=1&SubType=1", "getCarOwnerData.aspx"};
        // Each scanner is started, backed out of, and then the home screen is resumed twice. After
        // the stock-in scanner, the first resume loads TireWarehousing_Item.aspx without a session
        // query, shows the web area and clears the webURL pref. After the other two scanners, it
        // reloads the WebView once. The second resume must add nothing.
        for (int i = 0; i < links.length; i++) {
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, api.url() + "TireStore/" + links[i]);
            Activity scanner = start(nextStarted(home));
            scanner.findViewById(R.id.backImg).performClick();
            // Counted after the scanner closes and before the resume, so only reloads caused by
            // the resume are measured.
            int reloads = shadowOf(web).getReloadInvocations();
            controller.pause().resume();
            if (i == 0) {
                assertEquals(api.url() + "TireStore/TireWarehousing_Item.aspx", loaded(home));
                assertEquals(View.VISIBLE, home.binding.webLl.getVisibility());
                assertEquals("", prefs.getString("webURL", "x"));
            } else {
                assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());
            }
            controller.pause().resume();
            assertEquals(i == 0 ? reloads : reloads + 1, shadowOf(web).getReloadInvocations());
        }
    }
}
