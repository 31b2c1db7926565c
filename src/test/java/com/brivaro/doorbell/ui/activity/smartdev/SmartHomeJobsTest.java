/*
 * Robolectric tests for the smart plug and the socket, opened from the home list, and for the
 * plug's clock, countdown, details and account-link screens. homeList, openFromHome and
 * plugWithDetails build on each other: seed one account and one device in the CloudServer store,
 * sign in, wait for the single home row, tap it, then wait until the plug screen holds its
 * details. Tests act through clicks, then wait for shown text to change and check the state that
 * the store or the local device records hold. Screens that return a result are joined by hand with
 * receiveResult. openDetails skips the home list and opens the details screen directly.
 */
package com.brivaro.doorbell.ui.activity.smartdev;

import static com.brivaro.doorbell.AppTestSupport.waitForDevice;
import static com.brivaro.doorbell.AppTestSupport.action;
import static com.brivaro.doorbell.AppTestSupport.open;
import static com.brivaro.doorbell.AppTestSupport.settle;
import static com.brivaro.doorbell.AppTestSupport.signIn;
import static com.brivaro.doorbell.AppTestSupport.startApp;
import static com.brivaro.doorbell.AppTestSupport.viewWithText;
import static com.brivaro.doorbell.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.AppTestSupport;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.bean.SmartPlugBean;
import com.brivaro.doorbell.ui.activity.socket.socket_main.SocketMain;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.db3.BuddyInfoService;
import cloud.standin.CloudServer;

/** Smart home from the home list: the plug's and the socket's switch, sent or stored, and shown. */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeJobsTest {

    /** Signs in to an account holding this device: the home list, showing its row. */
    private static RecyclerView homeList(String user, String bid, int role) throws Exception {

        startApp();
        // The account and its device are put in the store before signIn, so the device list loaded
        // at sign-in already holds this device.
        String uid = CloudServer.store().addAccount(user, "secret3");
        CloudServer.store().addDevice(uid, bid, role);
        signIn(user, "secret3");
        Activity home = open(Activity.class, action("MainHomeActivity"));
        RecyclerView list = home.findViewById(R.id.recycler_main_dev_parent);
        // The device list loads asynchronously, so the test waits for exactly one row. Any other
        // count means seeding or sign-in went wrong.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 3000));
        list.scrollToPosition(0);
        // Idling after the scroll lays out row 0, so callers can get its view holder.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** Signs in to an account holding this device and taps its row in the home list. */
    private static Activity openFromHome(String user, String bid, int role) throws Exception {
        RecyclerView list = homeList(user, bid, role);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_dev_item_parent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list's context is the home activity, and that activity's shadow holds the intent
        // queued by the row's click.
        return open(Activity.class, shadowOf((Activity) list.getContext()).getNextStartedActivity());
    }

    /** The plug's page once its details came: its taps pass them on. */
    private static Activity plugWithDetails(String user, String bid) throws Exception {
        Activity plug = openFromHome(user, bid, 32000);
        // smartPlugBean is a private field read by reflection, and it stays null until the plug's
        // details arrive. Taps that pass details on need it set.
        assertTrue(waitFor(() -> ReflectionHelpers.getField(plug, "smartPlugBean") != null, 3000));
        return plug;
    }

    @Test
    public void smartPlugSwitchIsSentToThePlugAndShown() throws Exception {
        Activity plug = openFromHome("carol@x.com", "plug-1", 32000);
        TextView state = plug.findViewById(R.id.tv_hub);
        // A newly added plug is shown as off before any tap.
        assertTrue(waitFor(() -> plug.getString(R.string.plug_close).equals(state.getText().toString()), 3000));

        plug.findViewById(R.id.img_hub).performClick();
        assertTrue(waitFor(() -> plug.getString(R.string.plug_open).equals(state.getText().toString()), 3000));
        // The store records the switch as 1 for on and 0 for off.
        assertEquals(1, CloudServer.store().smartStateOf("plug-1").getInt("switch"));

        plug.findViewById(R.id.img_hub).performClick();
        assertTrue(waitFor(() -> plug.getString(R.string.plug_close).equals(state.getText().toString()), 3000));
        assertEquals(0, CloudServer.store().smartStateOf("plug-1").getInt("switch"));
    }

    @Test
    public void plugPageShowsThePlugGoingOfflineAndComingBack() throws Exception {
        Activity plug = openFromHome("lina@x.com", "plug-9", 32000);
        TextView state = plug.findViewById(R.id.tv_hub);
        assertTrue(waitFor(() -> plug.getString(R.string.plug_close).equals(state.getText().toString()), 3000));

        CloudServer.store().setDeviceStatus("plug-9", 0);
        // The screen sees a status change only through its own updates, so this wait allows 5000
        // ms rather than 3000. Status 0 must show the offline text.
        assertTrue(waitFor(() -> plug.getString(R.string.device_offline).equals(state.getText().toString()), 5000));
        CloudServer.store().setDeviceStatus("plug-9", 1);
        // Status 1 must bring back the switch text, still off, because the switch itself was never
        // changed.
        assertTrue(waitFor(() -> plug.getString(R.string.plug_close).equals(state.getText().toString()), 5000));
    }

    @Test
    public void plugSwitchOnTheHomeRowTurnsItOnAndOffAsItsPageShows() throws Exception {
        RecyclerView list = homeList("kira@x.com", "plug-8", 32000);
        // The suppliers look up the row again on each call, because a rebind after a state change
        // can put new views under position 0.
        java.util.function.Supplier<View> row = () -> list.findViewHolderForAdapterPosition(0).itemView;
        java.util.function.Supplier<String> shown = () -> ((TextView) row.get().findViewById(R.id.tv_dev_pir_status)).getText().toString();
        // No wait is needed, because homeList already laid out the row.
        assertEquals(list.getContext().getString(R.string.plug_close), shown.get());

        row.get().findViewById(R.id.iv_switch).performClick();
        assertTrue(waitFor(() -> list.getContext().getString(R.string.plug_open).equals(shown.get()), 3000));
        assertEquals(1, CloudServer.store().smartStateOf("plug-8").getInt("switch"));
        row.get().findViewById(R.id.rl_dev_item_parent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A page opened after the row's switch went on must show it on.
        Activity plug = open(Activity.class, shadowOf((Activity) list.getContext()).getNextStartedActivity());
        TextView state = plug.findViewById(R.id.tv_hub);
        assertTrue(waitFor(() -> plug.getString(R.string.plug_open).equals(state.getText().toString()), 3000));

        row.get().findViewById(R.id.iv_switch).performClick();
        assertTrue(waitFor(() -> list.getContext().getString(R.string.plug_close).equals(shown.get()), 3000));
        assertEquals(0, CloudServer.store().smartStateOf("plug-8").getInt("switch"));
        // The open page must also follow a switch made from the home row, without being reopened.
        assertTrue(waitFor(() -> plug.getString(R.string.plug_close).equals(state.getText().toString()), 3000));
    }

    @Test
    public void socketSwitchIsStoredAndShown() throws Exception {
        Activity socket = openFromHome("dave@x.com", "hgz_socket_1", 1118);
        // For this device the row must open SocketMain.
        assertEquals(SocketMain.class, socket.getClass());
        TextView state = socket.findViewById(R.id.tv_socket_switch_status);
        // The shown status is socket_switch_status filled with the on or off word, so both
        // expected strings are built the same way.
        String on = socket.getString(R.string.socket_switch_status, socket.getString(R.string.socket_switch_on));
        String off = socket.getString(R.string.socket_switch_status, socket.getString(R.string.socket_switch_off));
        assertEquals(off, state.getText().toString());

        socket.findViewById(R.id.tv_socket_switch_btn).performClick();
        assertTrue(waitFor(() -> on.equals(state.getText().toString()), 2000));
        // The socket's switch is checked in the local device record through getC03DevPirState, not
        // in the cloud store.
        assertTrue(BuddyInfoService.getInstance().findByBidAndUser("hgz_socket_1", "dave@x.com").getC03DevPirState());

        socket.findViewById(R.id.tv_socket_switch_btn).performClick();
        assertTrue(waitFor(() -> off.equals(state.getText().toString()), 2000));
        assertFalse(BuddyInfoService.getInstance().findByBidAndUser("hgz_socket_1", "dave@x.com").getC03DevPirState());
    }

    @Test
    public void plugClockAddedIsSentToThePlugAndListed() throws Exception {
        Activity plug = plugWithDetails("gina@x.com", "plug-2");
        plug.findViewById(R.id.tv_clock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SmartClockActivity clocks = open(SmartClockActivity.class, shadowOf(plug).getNextStartedActivity());
        RecyclerView list = clocks.findViewById(R.id.rec_data);
        // A new plug has no clocks, so the list starts empty.
        assertEquals(0, list.getAdapter().getItemCount());

        // Add: the clock type popup, then the clock editor, whose result the list screen sends on.
        clocks.findViewById(R.id.btn_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The type choice opens as a popup window. Its rows are scanned for the one whose text is
        // add_clock_open, and only that row is tapped.
        ViewGroup choices = (ViewGroup) shadowOf(clocks.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < choices.getChildCount(); i++) {
            View row = choices.getChildAt(i);
            if (row instanceof TextView && clocks.getString(R.string.add_clock_open).equals(((TextView) row).getText().toString())) {
                row.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The choice starts the editor for a result. request keeps that intent so the result can
        // be handed back below.
        ShadowActivity.IntentForResult request = shadowOf(clocks).getNextStartedActivityForResult();
        Activity editor = open(Activity.class, new Intent(request.intent));
        ((NumberPicker) editor.findViewById(R.id.np_start_hour)).setValue(7);
        ((NumberPicker) editor.findViewById(R.id.np_start_minute)).setValue(30);
        editor.findViewById(R.id.btn_save_clock).performClick();
        // Saving must finish the editor and set its result.
        assertTrue(editor.isFinishing());
        // Robolectric does not pass results between activities it creates on its own, so the
        // editor's code and data are delivered to the clock list by hand.
        shadowOf(clocks).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1, 3000));
        // The list screen must have sent exactly one timer to the plug, as the store's timer_list
        // shows.
        assertEquals(1, CloudServer.store().smartStateOf("plug-2").getJSONArray("timer_list").length());
    }

    @Test
    public void plugCountdownSetIsSentToThePlugAndClosesOnItsAnswer() throws Exception {
        Activity plug = plugWithDetails("hank@x.com", "plug-3");
        plug.findViewById(R.id.tv_limit_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CountdownActivity countdown = open(CountdownActivity.class, shadowOf(plug).getNextStartedActivity());
        // Before any countdown exists, the no-data pane shows and the data pane is gone.
        assertEquals(View.VISIBLE, countdown.findViewById(R.id.rel_nodata).getVisibility());
        assertEquals(View.GONE, countdown.findViewById(R.id.rel_data).getVisibility());

        // The wheels start at 0 h 1 m; the plug is off, so it is set on when the minute is up.
        long before = System.currentTimeMillis() / 1000;
        countdown.findViewById(R.id.btn_add).performClick();
        assertTrue(waitFor(countdown::isFinishing, 3000));
        JSONArray sent = CloudServer.store().smartStateOf("plug-3").getJSONArray("countdown");
        // The first value is the countdown's end in epoch seconds, expected one minute after
        // before, within 2 s. For example, before = 1000 expects about 1060.
        assertEquals(60, sent.getLong(0) - before, 2);
        // The second and third values must both be 1 for this plug, which is off.
        assertEquals(1, sent.getInt(1));
        assertEquals(1, sent.getInt(2));
    }

    @Test
    public void plugCountdownAddedAgainAfterACancelledClashListsEachClashOnceAndDropsIt() throws Exception {
        Activity plug = openFromHome("iris@x.com", "plug-4", 32000);
        TextView state = plug.findViewById(R.id.tv_hub);
        assertTrue(waitFor(() -> plug.getString(R.string.plug_close).equals(state.getText().toString()), 3000));
        // The plug keeps a timer that is off and an hour's delay-off that is on, which any countdown clashes with.
        CloudServer.store().smartStateOf("plug-4").put("timer_list", new JSONArray().put("00071e0800017f"))
                .put("delayOffSec", 3600).put("delayOffEnabled", 1);
        plug.findViewById(R.id.img_hub).performClick(); // the switch's answer makes the screen ask the plug again
        assertTrue(waitFor(() -> plug.getString(R.string.plug_open).equals(state.getText().toString()), 3000));
        // Waiting for delayOffSec to reach 3600 shows that the screen's details now include the
        // delay-off, which the countdown's clash check reads.
        assertTrue(waitFor(() -> ReflectionHelpers.<SmartPlugBean>getField(plug, "smartPlugBean").getDelayOffSec() == 3600, 3000)); // its answer, with the delay-off
        plug.findViewById(R.id.tv_limit_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CountdownActivity countdown = open(CountdownActivity.class, shadowOf(plug).getNextStartedActivity());

        countdown.findViewById(R.id.btn_add).performClick();
        // The clashes are listed as rows of a popup window. Their count is kept to compare with
        // the second attempt.
        ViewGroup clashes = (ViewGroup) shadowOf(countdown.getApplication()).getLatestPopupWindow().getContentView();
        int rows = clashes.getChildCount();
        assertTrue(AppTestSupport.tapText(clashes, countdown.getString(R.string.cancel)));
        // Adding again after cancelling must rebuild the clash list rather than append to it, so
        // the row count must match the first time.
        countdown.findViewById(R.id.btn_add).performClick();
        clashes = (ViewGroup) shadowOf(countdown.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("the clash is listed once, as the first time", rows, clashes.getChildCount());
        // Confirming with ok lets the countdown go ahead, so the screen must finish.
        assertTrue(AppTestSupport.tapText(clashes, countdown.getString(R.string.ok)));
        assertTrue(waitFor(countdown::isFinishing, 3000));
        // timer_list still holds only the original entry.
        assertEquals("[\"00071e0800017f\"]", CloudServer.store().smartStateOf("plug-4").getJSONArray("timer_list").toString());
    }

    @Test
    public void aWeeklyTimerOnSundayClashesWithACountdownEndingOnASunday() {
        ClockRules rules = ClockRules.Companion.getInstance();
        // Noon on a Sunday in the system zone keeps the date away from midnight, so weekdayOf
        // gives the same day in any zone.
        long sunday = java.time.LocalDate.of(2026, 12, 13).atTime(12, 0).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        // As CountdownActivity.scheduleCommands reads the day of the countdown's end against a timer's day bits.
        assertTrue(rules.hasCommonDay(app.util.HexBinaryUtils.hexToBinary("01"), rules.weekdayToBits(rules.weekdayOf(sunday))));
    }

    @Test
    public void plugDetailsRenameAndChildLockAreSentAndShown() throws Exception {
        Activity plug = plugWithDetails("ivan@x.com", "plug-4");
        plug.findViewById(R.id.iv_main_right_top_hint).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SmartDevDetailsActivity details = open(SmartDevDetailsActivity.class, shadowOf(plug).getNextStartedActivity());
        TextView name = details.findViewById(R.id.tv_device_name);
        // A new plug's shown name is its bid.
        assertEquals("plug-4", name.getText().toString());

        // The child lock: the tap is sent, the plug's answer switches the row on.
        details.findViewById(R.id.rel_children).performClick();
        // The lock row changes only after the plug answers, so the test polls the drawable's
        // resource until it is the on image.
        assertTrue(waitFor(() -> shadowOf(((ImageView) details.findViewById(R.id.img_children)).getDrawable())
                .getCreatedFromResId() == R.mipmap.button_switch_on, 3000));
        // The store records the lock as childLockEnabled = 1.
        assertEquals(1, CloudServer.store().smartStateOf("plug-4").getInt("childLockEnabled"));

        // Renaming: a blank name or another device's name is refused, a good one is shown and stored.
        rename(details, "   ");
        assertEquals(details.getString(R.string.device_name_not_empty), ShadowToast.getTextOfLatestToast());
        // Adds a second device under this user. Its local record appears only after a sync, so the
        // test waits for it.
        CloudServer.store().addDevice(CloudServer.store().addAccount("ivan@x.com", "secret3"), "Lamp7", 32000);
        assertTrue(waitFor(() -> BuddyInfoService.getInstance().findByBidAndUser("Lamp7", "ivan@x.com") != null, 3000));
        // Reusing the other device's stored nick must be refused as a duplicate name.
        rename(details, BuddyInfoService.getInstance().findByBidAndUser("Lamp7", "ivan@x.com").getNick());
        assertEquals(details.getString(R.string.device_name_already_exists), ShadowToast.getTextOfLatestToast());
        // After both refusals, the shown name is still unchanged.
        assertEquals("plug-4", name.getText().toString());
        rename(details, "Kettle");
        assertEquals("Kettle", name.getText().toString());
        // An accepted name is shown and also saved as the nick in the local device record.
        assertEquals("Kettle", BuddyInfoService.getInstance().findByBidAndUser("plug-4", "ivan@x.com").getNick());
    }

    /**
     * Taps the name, idles so the rename dialog appears, types the nick, and taps the dialog's
     * button that shows the ok text. A final idle lets the result land before callers check toasts
     * and views.
     */
    private static void rename(Activity details, String nick) {
        details.findViewById(R.id.tv_device_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.ed_devName)).setText(nick);
        viewWithText(dialog, details.getString(R.string.ok)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The plug's details screen as the plug screen's settings icon opens it. */
    private static SmartDevDetailsActivity openDetails(String user, String bid) throws Exception {
        startApp();
        String uid = CloudServer.store().addAccount(user, "secret3");
        CloudServer.store().addDevice(uid, bid, 32000);
        signIn(user, "secret3");
        waitForDevice(bid);
        return open(SmartDevDetailsActivity.class, action("SmartDevDetailsActivity")
                .putExtra("bid", bid).putExtra("deviceNick", bid).putExtra("dev_role", 32000));
    }

    @Test
    public void alexaLinkIsMadeFromTheSignInsCodeAndUnlinked() throws Exception {
        SmartDevDetailsActivity details = openDetails("judy@x.com", "plug-5");
        details.findViewById(R.id.img_plug_logo).performClick();
        DeeplinkActivity alexa = open(DeeplinkActivity.class, shadowOf(details).getNextStartedActivity());
        // Not linked yet: the connect pane; the connect button opens Amazon's sign-in page.
        assertTrue(waitFor(() -> alexa.findViewById(R.id.rel_not_connect).isShown(), 3000));
        alexa.findViewById(R.id.tv_connect).performClick();
        ShadowActivity.IntentForResult signInPage = shadowOf(alexa).getNextStartedActivityForResult();
        // The sign-in page is started for a result with request code 99, which the link screen
        // needs to match the reply.
        assertEquals(99, signInPage.requestCode);
        // The page's address travels in the protocol_type extra and must ask for an authorization
        // code.
        assertTrue(signInPage.intent.getStringExtra("protocol_type").contains("response_type=code"));

        // The sign-in page: Amazon's page ends by sending its WebView to the redirect address with the code and the state it was sent.
        Activity page = open(Activity.class, signInPage.intent);
        android.webkit.WebView web = page.findViewById(R.id.wv_html);
        assertEquals(signInPage.intent.getStringExtra("protocol_type"), shadowOf(web).getLastLoadedUrl());
        // The state is read back from that address, so the redirect carries the same state and
        // passes the screen's check.
        String state = android.net.Uri.parse(signInPage.intent.getStringExtra("protocol_type")).getQueryParameter("state");
        String redirect = "https://link.redirect.example?code=amzn-code-1&state=" + state;
        // The WebResourceRequest stands for the redirect. shouldOverrideUrlLoading must return
        // true, meaning the client takes the code itself and finishes the page instead of loading
        // the address.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(redirect); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        }));
        assertTrue(page.isFinishing());

        // With the sign-in's code the server links the account; the screen says so.
        shadowOf(alexa).receiveResult(signInPage.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertTrue(waitFor(() -> alexa.findViewById(R.id.rel_connect).isShown(), 3000)); // bind_success shows from the start
        // The server must have received the sign-in's code on its redirect path.
        assertTrue(CloudServer.store().requestsTo("/amazon/redirect").toString().contains("code=amzn-code-1"));
        assertEquals(View.VISIBLE, alexa.findViewById(R.id.bind_success).getVisibility());
        // Tapping the success banner's button hides it.
        alexa.findViewById(R.id.btn_bind_success).performClick();
        assertEquals(View.GONE, alexa.findViewById(R.id.bind_success).getVisibility());

        // Unlinking asks first, then the server drops the link.
        alexa.findViewById(R.id.tv_dis).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Unlinking asks for confirmation through a dialog, and only its ok button goes on.
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), alexa.getString(R.string.ok)).performClick();
        assertTrue(waitFor(() -> alexa.findViewById(R.id.rel_not_connect).isShown(), 3000));
        // A new link screen, given 500 ms to load, must not show the linked pane. This proves the
        // server dropped the link, not just the old screen.
        DeeplinkActivity again = open(DeeplinkActivity.class, new Intent(alexa, DeeplinkActivity.class));
        settle(500);
        assertEquals(View.GONE, again.findViewById(R.id.rel_connect).getVisibility());
    }

    @Test
    public void googleLinkShowsTheAccountsLinkStatus() throws Exception {
        SmartDevDetailsActivity details = openDetails("kim@x.com", "plug-6");
        details.findViewById(R.id.img_google_logo).performClick();
        Intent opened = shadowOf(details).getNextStartedActivity();
        GooglelinkActivity google = open(GooglelinkActivity.class, opened);
        // Both panes show until the link status answer arrives. Waiting for the success pane to
        // hide marks that answer, and for an unlinked account the failed pane stays.
        assertTrue(waitFor(() -> google.findViewById(R.id.lin_bind_success).getVisibility() == View.GONE, 3000)); // both show till the answer
        assertTrue(google.findViewById(R.id.lin_bind_failed).isShown());
        // The link is made on Google's page, which the button opens.
        google.findViewById(R.id.btn_click).performClick();
        Intent page = shadowOf(google).getNextStartedActivity();
        // The page intent is limited to this app's package.
        assertEquals(google.getPackageName(), page.getPackage()); // only this app shows it
        // An h5_type of 6 and an address ending in /google/en.html select the linking page that
        // the web screen shows.
        assertEquals(6, page.getIntExtra("h5_type", 0));
        assertTrue(page.getStringExtra("h5_type_url").endsWith("/google/en.html"));

        // The link is made in the store directly. A second screen opened with the same intent must
        // then show the success pane and hide the failed one.
        CloudServer.store().linkAccount(CloudServer.store().addAccount("kim@x.com", "secret3"), "google");
        GooglelinkActivity linked = open(GooglelinkActivity.class, opened);
        assertTrue(waitFor(() -> linked.findViewById(R.id.lin_bind_failed).getVisibility() == View.GONE, 3000));
        assertTrue(linked.findViewById(R.id.lin_bind_success).isShown());
    }
}
