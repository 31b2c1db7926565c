/*
 * Checks the H5 web screens, the store screen and a device's product grid, each opened with the
 * intent its caller builds. Pages are never rendered. The WebView's shadow only records the last
 * URL loaded and the JavaScript interfaces added, so the tests read the chosen URL and call the
 * android bridge object directly, as page script would. Server-side choices, such as the page
 * named for a key or the goods in a category, are set in CloudServer's store before a screen
 * opens, and waitFor polls until the asynchronous load shows.
 */
package com.brivaro.doorbell.ui.activity;

import static com.brivaro.doorbell.AppTestSupport.action;
import static com.brivaro.doorbell.AppTestSupport.open;
import static com.brivaro.doorbell.AppTestSupport.settle;
import static com.brivaro.doorbell.AppTestSupport.signIn;
import static com.brivaro.doorbell.AppTestSupport.startApp;
import static com.brivaro.doorbell.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.custom.CustomMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.brivaro.doorbell.ui.activity.youzanactivity.YouzanActivity;

import app.data.entity.DeviceDetailsInfo;
import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsManager;
import app.url.ApiUrls;
import app.util.DeviceToolsHelper;
import app.util.ServerConfig;
import cloud.standin.CloudServer;
import jsbridge.JsBridge;

/** Web page jobs: the H5 screens open from their callers, load the page the app picks, and the page's bridge reaches the app; the store page; a device's product grid. */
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

        // The object the screen registered under the name android, which is the one page scripts
        // reach.
        JsBridge bridge = (JsBridge) shadowOf(page).getJavascriptInterface("android");
        // Only checks that the device list handed to the page carries a dev_list key.
        assertTrue(bridge.getDevListStr().contains("dev_list"));
        bridge.clickEventCallbackFromJs(1); // the page's back button
        assertTrue(help.isFinishing());

        // a page to download (type 17): fetched into the cache, then shown from there
        String url = "http://" + ServerConfig.getServerIpNew() + "/h5/guide.html";
        // Type 17 takes the page's address from h5_type_url.
        WebView_Html5Activity download = open(WebView_Html5Activity.class, action("WebView_Html5Activity").putExtra("h5_type", 17).putExtra("h5_type_url", url));
        WebView cached = webView(download);
        assertTrue("the downloaded page loads", waitFor(() -> shadowOf(cached).getLastLoadedUrl() != null, 5000));
        // The loaded URL must be a local file ending in help.html, which is the cached copy rather
        // than the server address. The message argument shows the actual URL if the match fails.
        assertTrue(shadowOf(cached).getLastLoadedUrl(), shadowOf(cached).getLastLoadedUrl().matches("file:///.*help\\.html"));
    }

    @Test
    public void e1WifiHelpLoadsThePageTheServerNamesForIt() throws Exception {
        startApp();
        // E1ProDetailsActivity's Wi-Fi mode row; no page is set for the key yet: the screen stays blank
        Intent fromDetails = new Intent(RuntimeEnvironment.getApplication(), WebViewE1Html5Activity.class).putExtra("h5_type", 19);
        WebView blank = webView(open(WebViewE1Html5Activity.class, new Intent(fromDetails)));
        // Gives the screen time to load anything at all before the check that nothing was loaded.
        settle(1500);
        assertNull(shadowOf(blank).getLastLoadedUrl());

        String page = "http://" + ServerConfig.getServerIpNew() + "/h5/e1pro_wifi_en.html";
        // Names the page for e1pro_wifi_operation on the server, so the second screen, opened from
        // the same intent, must load exactly this URL.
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
        // A bare host activity gives openYouzanPage a context whose started intents can be read
        // back.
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
        // Only the title bar's back button closes the screen.
        store.getBackButton().performClick();
        assertTrue(store.isFinishing());
    }

    @Test
    public void devicesProductGridPagesTheStoresGoodsAndATapOpensTheStore() throws Exception {
        Application app = startApp();
        String uid = signIn("goods@example.com", "secret1");
        // Device type 68, which the help row must later pass on as dev_type.
        CloudServer.store().addDevice(uid, "bell-g1", 68);
        // the device's category as its details report carried it (another area's job), stored as the report stores it
        DeviceDetailsInfo details = new DeviceDetailsInfo();
        details.setBid("bell-g1");
        details.setUserName("goods@example.com");
        // cat-7 is what ties this device to the goods added under that category.
        details.setMsgTypeId("cat-7");
        DeviceDetailsManager.getInstance().insertDevice(details);
        // Twelve goods go into cat-7, each with the two numbers 10 + i and 20 + i, and only item 2
        // is labelled New. For example, i = 2 adds "Chime 2" with 12 and 22. The single cat-9 item
        // must never show.
        for (int i = 1; i <= 12; i++) {
            CloudServer.store().addGoods("cat-7", "Chime " + i, "http://shop.invalid/item/" + i, 10 + i, 20 + i, i == 2 ? "New" : "");
        }
        CloudServer.store().addGoods("cat-9", "Other", "http://shop.invalid/other", 1, 2, "");
        assertTrue("the device list arrives", waitFor(() -> BuddyInfoService.getInstance().findByBidAndUser("bell-g1", "goods@example.com") != null, 10000));

        // DevMainActivity's "user guide" row
        CustomMainActivity grid = open(CustomMainActivity.class,
                new Intent(app, CustomMainActivity.class).setPackage(app.getPackageName()).putExtra("bid", "bell-g1"));
        RecyclerView list = grid.findViewById(R.id.recycler_product_list);
        // The first page holds 10 of the 12 goods.
        assertTrue("the first page of the device's category comes", waitFor(() -> list.getAdapter().getItemCount() == 10, 5000));
        // The list has no real window, so it is measured and laid out at 720 by 4000 pixels to
        // create view holders for its rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Chime 2", ((TextView) second.findViewById(R.id.tv_product)).getText().toString());
        // Chime 2 was added with 10 + 2 = 12, which the row shows as the price 12.0.
        assertEquals("12.0", ((TextView) second.findViewById(R.id.tv_product_price)).getText().toString());
        assertEquals("New", ((TextView) second.findViewById(R.id.tv_product_lable)).getText().toString());
        // Chime 1 has an empty label, so its label view is hidden rather than shown blank.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_product_lable).getVisibility());

        // A tap on a row starts the store screen, with that item's URL in the url extra.
        second.performClick();
        Intent toStore = shadowOf(grid).getNextStartedActivity();
        assertEquals(YouzanActivity.class.getName(), toStore.getComponent().getClassName());
        assertEquals("http://shop.invalid/item/2", toStore.getStringExtra("url"));

        // the last item in sight asks for the next page, which holds the other two
        list.scrollBy(0, 10);
        assertTrue("the next page is added", waitFor(() -> list.getAdapter().getItemCount() == 12, 5000));

        // the help row opens the guide page of the device's type
        grid.findViewById(R.id.rl_help_guide).performClick();
        Intent toGuide = shadowOf(grid).getNextStartedActivity();
        // The help row starts the guide by its action, carrying the device type stored for
        // bell-g1.
        assertEquals("com.brivaro.doorbell.WebView_Html5Activity", toGuide.getAction());
        assertEquals(68, toGuide.getIntExtra("dev_type", 0));
    }

    /**
     * Takes the WebView as the first child of linear_webView. The cast fails if that container
     * holds anything else first.
     */
    private static WebView webView(Activity screen) {
        return (WebView) ((ViewGroup) screen.findViewById(R.id.linear_webView)).getChildAt(0);
    }
}
