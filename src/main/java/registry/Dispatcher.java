/*
 * Declares how auth, share and profile-message listeners are registered, each together with an
 * Android Context.
 */
package registry;

import android.content.Context;

import app.message.AuthListener;
import app.message.PushMessage;
import app.message.ShareListener;

public interface Dispatcher {

    void setAuthListener(Context context, AuthListener mAuthListener);

    void setShareListener(Context context, ShareListener mShareChink);

    void setProfileListener(Context context, PushMessage mAuthProfileChick);
}
