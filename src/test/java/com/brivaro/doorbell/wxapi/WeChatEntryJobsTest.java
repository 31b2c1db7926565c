/*
 * Builds the intents WeChat delivers to the app's two entry activities and checks how each reacts.
 * A pay response becomes an EventBus event and closes the pay entry, a show-message request toasts
 * its extra info, and a get-message request starts the splash screen. fromWeChat packs the SDK's
 * own bundle with envelope extras and a checksum produced by the SDK over the same content,
 * version and package. Events are collected in the events list through onEvent, and the test
 * instance is registered on the default bus only during the pay test.
 */
package com.brivaro.doorbell.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import app.event.EventMessage;
import com.brivaro.doorbell.ui.activity.SplashActivity;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** WeChat's entries: WeChat starts them with its intent; a message is shown or opens the app, a pay result goes on as an event. */
@RunWith(RobolectricTestRunner.class)
public class WeChatEntryJobsTest {

    /**
     * Filled by onEvent only while the pay test has this instance registered; the message test
     * never registers, so the list stays empty there.
     */
    private final List<EventMessage> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMessage event) {
        events.add(event);
    }

    @Test
    public void payResultFromWeChatIsForwardedAsAnEvent() throws Exception {
        // Registration comes before the activity is built because the event is posted during
        // setup. Unregistering in finally keeps the default bus from holding this instance if an
        // assertion fails.
        EventBus.getDefault().register(this);
        try {
            PayResp cancelled = new PayResp();
            cancelled.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
            cancelled.prepayId = "wx-prepay-1";
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(cancelled)).setup().get();

            // Exactly one event is expected, of type 150, whose count carries the SDK error code
            // of the cancelled payment.
            assertEquals(1, events.size());
            assertEquals(150, events.get(0).getType());
            assertEquals(PayResp.ErrCode.ERR_USER_CANCEL, events.get(0).getCount());
            // The pay entry finishes after handling the result.
            assertTrue("the entry closes after each result", entry.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void messagesFromWeChatAreShownOrOpenTheApp() throws Exception {
        ShowMessageFromWX.Req show = new ShowMessageFromWX.Req();
        // The app-extend object carries "dev=BID-9" as its extInfo, and the entry shows that text
        // as a toast.
        show.message = new WXMediaMessage(new WXAppExtendObject("dev=BID-9", (String) null));
        Bundle shown = new Bundle();
        show.toBundle(shown);
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(shown, show.getType(), WXEntryActivity.class)).setup();
        assertEquals("dev=BID-9", ShadowToast.getTextOfLatestToast());

        GetMessageFromWX.Req ask = new GetMessageFromWX.Req();
        Bundle asked = new Bundle();
        // An empty get-message request, which the entry answers by starting SplashActivity.
        ask.toBundle(asked);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(asked, ask.getType(), WXEntryActivity.class)).setup().get();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    private static Intent fromWeChat(PayResp resp) throws Exception {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // The response's own type becomes the command type, and the intent targets
        // WXPayEntryActivity.
        return fromWeChat(extras, resp.getType(), WXPayEntryActivity.class);
    }

    /** The intent WeChat sends to the app's entry: the request's or response's bundle in WeChat's signed envelope. */
    private static Intent fromWeChat(Bundle extras, int type, Class<?> entry) throws Exception {
        String content = "weixin://sendresp?appid=wx-app";
        // The same version goes into the checksum and into the sdkVersion extra, so both uses must
        // stay equal.
        int sdkVersion = 0x27000D00;
        // The checksum comes from a reflective call to the SDK's static method with the content,
        // the version and "com.tencent.mm", the same three values placed in the extras below.
        byte[] checksum = (byte[]) Class.forName("com.tencent.mm.opensdk.channel.a.a")
                .getMethod("a", String.class, int.class, String.class).invoke(null, content, sdkVersion, "com.tencent.mm");
        // The request or response fields sit beside the envelope extras, and _wxapi_command_type
        // tells the entry which kind of message the bundle holds.
        return new Intent(RuntimeEnvironment.getApplication(), entry)
                .putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", checksum)
                .putExtra("_wxapi_command_type", type);
    }
}
