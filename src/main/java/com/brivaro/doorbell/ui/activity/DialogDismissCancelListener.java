/*
 * Dialog button handler that only closes the dialog, dismissing and then cancelling it, and does
 * nothing else with the click.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.DialogInterface;

class DialogDismissCancelListener implements DialogInterface.OnClickListener {
  final VideoCallE6Activity activity;

  DialogDismissCancelListener(VideoCallE6Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    dialog.cancel();
  }
}
