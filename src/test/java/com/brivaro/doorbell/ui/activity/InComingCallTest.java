package com.brivaro.doorbell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.StandInServers;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import app.db3.BuddyInfoService;
import app.util.Prefs;
import app.util.ServerConfig;

/** Ring job: a saved doorbell rings, the user answers with video, and the call screen takes over. */
@RunWith(RobolectricTestRunner.class)
public class InComingCallTest {

    @Test
    public void answeringWithVideoOpensTheCallScreenForThatDoorbell() throws Exception {
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        ServerConfig.getInstance(app);
        // A ring reaches the phone through the running DoorBellService, which screens bind to.
        DoorBellService service = Robolectric.setupService(DoorBellService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DoorBellService.class),
                service.onBind(new Intent(app, DoorBellService.class)));
        service.setUserName("alice"); // the signed-in account, as the login stores it
        Prefs.setUserName("alice");
        TabBuddyInfo doorbell = new TabBuddyInfo();
        doorbell.setBid("bell-1");
        doorbell.setUserName("alice");
        doorbell.setNick("Front door");
        doorbell.setRole(1005);
        doorbell.setBuddyStatus(1);
        BuddyInfoService.getInstance().insert3(doorbell);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The ring screen plays the phone's default ringtone; the host has no sound file, so the player gets a one-second one.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));

        // The push handler opens the ring screen by its action with the ringing device's bid.
        Intent intent = new Intent("com.brivaro.doorbell.InComingCallActivity").setPackage(app.getPackageName())
                .putExtra("bid", "bell-1");
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull("InComingCallActivity is registered for its action", info);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        Activity ring = Robolectric.buildActivity(cls, intent).setup().get();

        ring.findViewById(R.id.btn_video_call).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent call = shadowOf(ring).getNextStartedActivity();
        assertNotNull("answering starts the call screen", call);
        assertEquals("com.brivaro.doorbell.VideoCallE6Activity", call.getAction());
        assertEquals("bell-1", call.getStringExtra("bid"));
        assertEquals(1005, call.getIntExtra("role", 0));
        assertTrue(call.getBooleanExtra("inComingFlag", false));
        assertTrue("the ring screen closes", ring.isFinishing());
    }
}
