/*
 * Drives the login screen in Robolectric against the local API server that AppTest starts for each
 * test. Most tests build LoginActivity, act through its binding, and check toasts, the saved
 * config preferences and the next started activity. Logins go through submitLogin and login from
 * AppTest, which play the WebView's script step, so the server's answer decides which home opens.
 * The failure cases check that no activity was started.
 */
package com.galbevel.kendatirecn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginActivityTest extends AppTest {

    /**
     * Takes the launcher intent of the installed package, so the test also proves the manifest
     * makes LoginActivity the entry screen.
     */
    private LoginActivity start() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.galbevel.kendatirecn");
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
    }

    @Test
    public void launcherShowsLoginScreen() {
        LoginActivity activity = start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertTrue(activity.binding.getRoot().isShown());
        // With fresh preferences the language label reads text28.
        assertEquals(activity.getString(R.string.text28), activity.binding.langTv.getText().toString());
    }

    @Test
    public void dealerAndTyreShopLoginOpenTheirHomes() throws Exception {
        Intent home = login("dealer01", "pass01");
        assertEquals(MainDealerActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("dealer01", prefs.getString("u_id", ""));
        assertEquals("D0001", prefs.getString("Midno", ""));
        assertEquals(10, prefs.getString("MEMBER_AUTHCODE", "").length());
        assertTrue(prefs.getBoolean("ISLOGIN", false));
        // The password must not be kept in preferences; only the auth code is.
        assertFalse(prefs.contains("PASSWORD"));

        home = login("shop01", "pass03");
        assertEquals(MainTireRowActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("2", prefs.getString("MemberType", ""));
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        LoginActivity activity = start();
        submitLogin(activity, "dealer01", "wrong");
        // The toast shows the server's own message text, compared exactly.
        waitFor(() -> "账号或密码错误".equals(latestToast()));
        assertNull(nextStarted(activity));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void missingFieldsOrTermsSendNothing() throws Exception {
        LoginActivity activity = start();
        // Checks run in order: an empty account gives msg04, then an empty password gives msg05,
        // then terms not fully accepted give str09.
        activity.binding.loginBtn.performClick();
        assertEquals(activity.getString(R.string.msg04), latestToast());
        activity.binding.accountEd.setText("dealer01");
        activity.binding.loginBtn.performClick();
        assertEquals(activity.getString(R.string.msg05), latestToast());
        activity.binding.pwdEd.setText("pass01");
        // Only the first of the two boxes that submitLogin ticks is clicked here, which is what
        // leaves str09.
        activity.binding.checkImg.performClick();
        activity.binding.loginBtn.performClick();
        assertEquals(activity.getString(R.string.str09), latestToast());
        // No URL was ever loaded into the script WebView, so the script step never began.
        assertNull(shadowOf((WebView) field(activity, "jsWebView")).getLastLoadedUrl());
    }

    @Test
    public void keptAccountIsFilledInOnNextStart() throws Exception {
        LoginActivity activity = start();
        // The first run clicks the keep-account row and the next start shows dealer01. The second
        // run makes the same click on a screen that already remembers, and the account then comes
        // up empty, so the test expects the click to switch the choice.
        activity.binding.KeepAccountLi.performClick();
        submitLogin(activity, "dealer01", "pass01");
        waitFor(activity::isFinishing);
        assertEquals("dealer01", start().binding.accountEd.getText().toString());

        activity = start();
        activity.binding.KeepAccountLi.performClick();
        submitLogin(activity, "dealer01", "pass01");
        waitFor(activity::isFinishing);
        assertEquals("", start().binding.accountEd.getText().toString());
    }

    @Test
    public void secondLanguageStoresCnAndReloads() {
        LoginActivity activity = start();
        activity.binding.langLi.performClick();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Item index 1 is the second language in the list; choosing it saves CN and restarts the
        // login screen.
        dialog.clickOnItem(1);
        assertEquals("CN", prefs.getString("lg_ID", ""));
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void linksOpenWebViewActivity() {
        LoginActivity activity = start();
        TextView[] links = {activity.binding.forgotBtn, activity.binding.storeApplyBtn,
                activity.binding.tireTermTv, activity.binding.privacyTermTv};
        // Each pair gives the string resource name of the expected title and the page path under
        // the API address, in the same order as links.
        String[][] expected = {{"text02", "Forget.aspx"}, {"btn07", "ApplyAccount.aspx"},
                {"str07", "PrivacyPolicy2.aspx"}, {"str08", "PrivacyPolicy.aspx"}};
        for (int i = 0; i < links.length; i++) {
            links[i].performClick();
            Intent intent = nextStarted(activity);
            // getIdentifier turns the resource name into its id, so the title can be compared as
            // shown text.
            int title = activity.getResources().getIdentifier(expected[i][0], "string", activity.getPackageName());
            assertEquals(activity.getString(title), intent.getStringExtra("wvTitle"));
            assertEquals(api.url() + expected[i][1], intent.getStringExtra("wvUrl"));
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            assertEquals(activity.getString(title), page.binding.titleTv.getText().toString());
            assertEquals(api.url() + expected[i][1], shadowOf(page.binding.webView).getLastLoadedUrl());
            page.binding.backImg.performClick();
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void unreachableServerShowsNetworkError() throws Exception {
        LoginActivity activity = start();
        // Stopping the server before submitting makes the login post fail.
        api.stop();
        submitLogin(activity, "dealer01", "pass01");
        // Only the toast's ending is compared with msg02.
        waitFor(() -> latestToast() != null && latestToast().endsWith(activity.getString(R.string.msg02)));
        assertNull(nextStarted(activity));
    }

    @Test
    public void backTwiceExitsTheApp() {
        LoginActivity activity = start();
        activity.binding.forgotBtn.performClick();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, nextStarted(activity)).setup().get();
        // The first back press warns with msg06 and keeps the screen; a second press finishes it
        // along with the WebViewActivity opened before.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(activity.getString(R.string.msg06), latestToast());
        assertTrue(!activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertTrue(page.isFinishing());
    }
}
