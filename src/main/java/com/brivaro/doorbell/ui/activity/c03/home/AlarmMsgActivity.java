/*
 * Screen that binds its views and then reads a device object from the launching intent, keeping
 * the device's id for later use. A nested handler reaches the activity only through a weak
 * reference, and each message first checks that the activity still exists. The loading dialog is
 * created on the first call to getIntentData and reused after that.
 */
package com.brivaro.doorbell.ui.activity.c03.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.lang.ref.WeakReference;

import app.log.ToastLog;

public class AlarmMsgActivity extends AppCompatActivity  {

    private final String tag =  "AlarmMsgActivity";

    @BindView(R.id.wb_parent)
    WebView wbParent;

    private  DevEntityObj devEntity;

    private  String devId;

    //**********************  Handler  ************************
    private final MyHandler handler = new MyHandler(this);

    /**
     * Static, so it holds no hidden reference to the activity; the only link is the weak reference
     * below.
     */
    private static class MyHandler extends Handler {

        private final String tag = "AlarmMsgActivity_MyHandler";

        /**
         * Weak so that a message still queued after the screen closes does not keep the activity
         * in memory.
         */
        private final WeakReference activityRef;

        public MyHandler(AlarmMsgActivity activity) {
            super();
            activityRef =new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // get returns null once the activity has been collected, and the message is then only
            // logged and dropped.
            AlarmMsgActivity activity = (AlarmMsgActivity) activityRef.get();
            if(null == activity){
                ToastLog.logDebug(tag," activity is null... ");
                return;
            }
            int msgId = msg.what;



        }
    }



    //**********************  initParam  ************************

    private LoadingDialog loadingDialog;



    //***********************  life cycle  **************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c03_cloud_service_buy_layout);
        // Must follow setContentView, since binding looks up the views by id in the layout just
        // inflated.
        ButterKnife.bind(this);


        getIntentData();

    }



    private void  getIntentData(){
        // The null check keeps a repeated call from replacing a dialog that may already be
        // showing.
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this);
        }

        Intent intent = getIntent();
        devEntity = (DevEntityObj) intent.getSerializableExtra("devEntityObj");
        // When the intent carries no "devEntityObj" extra, devEntity and devId both stay null.
        if(null != devEntity){
            devId = devEntity.getDevId();
        }

    }



}
