package com.brivaro.doorbell.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import app.event.EventMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** WeChat's entries: WeChat starts them with its intent; a pay result goes on to the app as an event. */
@RunWith(RobolectricTestRunner.class)
public class WeChatEntryJobsTest {

    private final List<EventMessage> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMessage event) {
        events.add(event);
    }

    @Test
    public void payResultFromWeChatIsForwardedAsAnEvent() throws Exception {
        EventBus.getDefault().register(this);
        try {
            PayResp cancelled = new PayResp();
            cancelled.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
            cancelled.prepayId = "wx-prepay-1";
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(cancelled)).setup().get();

            assertEquals(1, events.size());
            assertEquals(150, events.get(0).getType());
            assertEquals(PayResp.ErrCode.ERR_USER_CANCEL, events.get(0).getCount());
            assertTrue("the entry closes after each result", entry.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /** The intent WeChat sends back to the app's entry: the response's bundle in WeChat's signed envelope. */
    private static Intent fromWeChat(PayResp resp) throws Exception {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=wx-app";
        int sdkVersion = 0x27000D00;
        byte[] checksum = (byte[]) Class.forName("com.tencent.mm.opensdk.channel.a.a")
                .getMethod("a", String.class, int.class, String.class).invoke(null, content, sdkVersion, "com.tencent.mm");
        return new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", checksum)
                .putExtra("_wxapi_command_type", resp.getType());
    }
}
