package com.brivaro.doorbell.ui.activity;

import static com.brivaro.doorbell.AppTestSupport.action;
import static com.brivaro.doorbell.AppTestSupport.open;
import static com.brivaro.doorbell.AppTestSupport.settle;
import static com.brivaro.doorbell.AppTestSupport.startApp;
import static com.brivaro.doorbell.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brivaro.doorbell.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.brivaro.doorbell.ui.activity.youzanactivity.YouzanActivity;

import app.url.ApiUrls;
import app.util.DeviceToolsHelper;
import app.util.ServerConfig;
import cloud.standin.CloudServer;
import jsbridge.JsBridge;

/** Web page jobs: the H5 screens open from their callers, load the page the app picks, and the page's bridge reaches the app; the store page. */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobsTest {

    @Test
    public void helpPageOpensFromItsCallerAndItsBridgeCallReachesTheApp() throws Exception {
        startApp();
        // ActivityUsingHelp's "operation guide": the server names no page for the key, so the app's own guide of the type loads
        WebView_Html5Activity help = open(WebView_Html5Activity.class, action("WebView_Html5Activity").putExtra("h5_type", 20).putExtra("dev_type", 1005));
        WebView page = webView(help);
        assertTrue("the page loads", waitFor(() -> shadowOf(page).getLastLoadedUrl() != null, 5000));
        assertEquals(ApiUrls.operatingManualUrl("en", 1005), shadowOf(page).getLastLoadedUrl());

        JsBridge bridge = (JsBridge) shadowOf(page).getJavascriptInterface("android");
        assertTrue(bridge.getDevListStr().contains("dev_list"));
        bridge.clickEventCallbackFromJs(1); // the page's back button
        assertTrue(help.isFinishing());

        // a page to download (type 17): fetched into the cache, then shown from there
        String url = "http://" + ServerConfig.getServerIpNew() + "/h5/guide.html";
        WebView_Html5Activity download = open(WebView_Html5Activity.class, action("WebView_Html5Activity").putExtra("h5_type", 17).putExtra("h5_type_url", url));
        WebView cached = webView(download);
        assertTrue("the downloaded page loads", waitFor(() -> shadowOf(cached).getLastLoadedUrl() != null, 5000));
        assertTrue(shadowOf(cached).getLastLoadedUrl(), shadowOf(cached).getLastLoadedUrl().matches("file:///.*help\\.html"));
    }

    @Test
    public void e1WifiHelpLoadsThePageTheServerNamesForIt() throws Exception {
        startApp();
        // E1ProDetailsActivity's Wi-Fi mode row; no page is set for the key yet: the screen stays blank
        Intent fromDetails = new Intent(RuntimeEnvironment.getApplication(), WebViewE1Html5Activity.class).putExtra("h5_type", 19);
        WebView blank = webView(open(WebViewE1Html5Activity.class, new Intent(fromDetails)));
        settle(1500);
        assertNull(shadowOf(blank).getLastLoadedUrl());

        String page = "http://" + ServerConfig.getServerIpNew() + "/h5/e1pro_wifi_en.html";
        CloudServer.store().setCustomValue("e1pro_wifi_operation", page);
        WebViewE1Html5Activity e1 = open(WebViewE1Html5Activity.class, new Intent(fromDetails));
        WebView shown = webView(e1);
        assertTrue("the page loads", waitFor(() -> shadowOf(shown).getLastLoadedUrl() != null, 5000));
        assertEquals(page, shadowOf(shown).getLastLoadedUrl());
        ((JsBridge) shadowOf(shown).getJavascriptInterface("android")).clickEventCallbackFromJs(1);
        assertTrue("the page's back button closes the screen", e1.isFinishing());
    }

    @Test
    public void storePageOpensFromTheStoreTabTitledForItsKind() throws Exception {
        startApp();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // MainStoreFragment opens the shop (0), DeviceItemFragment the device's store page (5)
        DeviceToolsHelper.openYouzanPage(host, null, 0);
        YouzanActivity shop = open(YouzanActivity.class, shadowOf(host).getNextStartedActivity());
        assertEquals(shop.getString(R.string.main_shop_hint), shop.getTitleTextView().getText().toString());
        DeviceToolsHelper.openYouzanPage(host, "http://shop.invalid/item", 5);
        YouzanActivity store = open(YouzanActivity.class, shadowOf(host).getNextStartedActivity());
        assertEquals(store.getString(R.string.main_store_hint), store.getTitleTextView().getText().toString());

        store.onBackPressed(); // the system back key is meant to do nothing here
        assertFalse(store.isFinishing());
        store.getBackButton().performClick();
        assertTrue(store.isFinishing());
    }

    private static WebView webView(Activity screen) {
        return (WebView) ((ViewGroup) screen.findViewById(R.id.linear_webView)).getChildAt(0);
    }
}
