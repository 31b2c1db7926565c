/*
 * Dialog button handler that closes the dialog, shows the activity's loading indicator, then sends
 * the unlock command through the activity's static accessor.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.DialogInterface;

class DialogHangUpListener implements DialogInterface.OnClickListener {
  final VideoCallE6Activity activity;

  DialogHangUpListener(VideoCallE6Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    dialog.cancel();
    activity.showLoading();
    VideoCallE6Activity.accessSendUnlockCommand(this.activity);
  }
}
