/*
 * Extends BaseView with the alarm screen's callbacks. The raw List carries no element type, so
 * implementations cast its rows, and getContext gives the presenter a Context.
 */
package contract;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

import app.mvp.BaseView;

/** The camera's alarm message list that CloudAlarmPresenter reports to. */
public interface AlarmView extends BaseView {

    /** The day's alarm messages after the filter, as AlarmMessageInfo rows. */
    void showAlarmMessages(List list);

    void onDeleteResult(boolean success);

    /** An alarm picture or thumbnail was fetched (or failed). */
    void onImageDownloaded(boolean success, Bitmap bitmap);

    Context getContext();
}
