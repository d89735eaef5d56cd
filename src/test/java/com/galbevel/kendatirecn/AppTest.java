package com.galbevel.kendatirecn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.galbevel.kendatirecn.databinding.ActivityScanningBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Scriptable;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/**
 * Runs each test against a fresh API stand-in, with App's address pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiServer api;
    protected SharedPreferences prefs;

    @Before
    public void startApi() throws Exception {
        api = ApiServer.start(0);
        App.API_SIMPLE = api.url();
        App.API_HOSTNAME = api.url();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /** Runs the main looper until the condition holds; fails after five seconds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for a while, for answers that should change nothing. */
    protected static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Points the app at a port of this machine where nothing listens, so that every request fails. */
    protected static void goOffline() {
        App.API_HOSTNAME = "http://127.0.0.1:1/";
    }

    /** A camera scan whose request can't reach the API: the camera runs again after the failure. */
    protected void failedScanRestartsCamera(BaseActivity<ActivityScanningBinding> scanner) throws InterruptedException {
        goOffline();
        ShadowToast.reset();
        ((QRCodeView.Delegate) scanner).onScanQRCodeSuccess("TC00000000000001");
        waitFor(() -> latestToast() != null && latestToast().endsWith(scanner.getString(R.string.msg02)));
        assertTrue(scanner.binding.zxingview.isCameraStarted());
        App.API_HOSTNAME = api.url();
    }

    protected static void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** The resource a view's image was loaded from. */
    protected static int imageOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Lays the screen out and checks that the bookmark bar's first cell is readable: at least the
     * quarter of the screen width that the homes give each column.
     */
    protected static void assertBarCellsReadable(GridView bar) {
        shadowOf(Looper.getMainLooper()).idle();
        int quarter = bar.getResources().getDisplayMetrics().widthPixels / 4;
        assertTrue(bar.getChildAt(0).getWidth() + " px", bar.getChildAt(0).getWidth() >= quarter);
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Fills in the login form and presses login; then does the WebView's part: test.html finishes
     * loading, the evaluated script runs JSFunction1 from the asset in a JS engine, and its result
     * reaches ExtObj.responseResult, which posts app/login.aspx.
     */
    protected static void submitLogin(LoginActivity activity, String account, String password) throws Exception {
        activity.binding.accountEd.setText(account);
        activity.binding.pwdEd.setText(password);
        activity.binding.checkImg.performClick();
        activity.binding.checkImg02.performClick();
        activity.binding.loginBtn.performClick();

        WebView jsWebView = (WebView) field(activity, "jsWebView");
        ShadowWebView page = shadowOf(jsWebView);
        page.getWebViewClient().onPageFinished(jsWebView, page.getLastLoadedUrl());
        String html;
        try (InputStream in = activity.getAssets().open("test.html")) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String script = html.substring(html.indexOf("<script>") + 8, html.indexOf("</script>"));
        org.mozilla.javascript.Context js = org.mozilla.javascript.Context.enter();
        String result;
        try {
            Scriptable scope = js.initStandardObjects();
            js.evaluateString(scope, "var window = {ExtObj: {responseResult: function (r) { result = r; }}};"
                    + script + page.getLastEvaluatedJavascript(), "test.html", 1, null);
            result = (String) scope.get("result", scope);
        } finally {
            org.mozilla.javascript.Context.exit();
        }
        Object extObj = page.getJavascriptInterface("ExtObj");
        Method responseResult = extObj.getClass().getMethod("responseResult", String.class);
        responseResult.setAccessible(true);
        responseResult.invoke(extObj, result);
    }

    /**
     * Opens a scanner as its home screen does: logs in as a dealer for Dealer/ links, else as a
     * tyre shop, starts the home, and follows the page link with the camera permission granted.
     */
    protected <T extends Activity> T openScanner(String link, Class<T> scanner) throws Exception {
        grantCamera();
        boolean dealer = link.startsWith("Dealer/");
        Intent intent = login(dealer ? "dealer01" : "shop01", dealer ? "pass01" : "pass03");
        Activity home = start(intent);
        WebView web = home.findViewById(R.id.contentWebView);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, api.url() + link));
        return scanner.cast(start(nextStarted(home)));
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    protected static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs in through LoginActivity and returns the intent of the home screen it starts. */
    protected static Intent login(String account, String password) throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submitLogin(activity, account, password);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return nextStarted(activity);
    }
}
