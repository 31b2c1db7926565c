/*
 * Drives the platform BiometricPrompt for the whole process. A screen calls initBiometricPrompt,
 * setCallback and authenticate in that order, and release when it closes. The screen, prompt,
 * callback and cancellation signal are shared state, so a later screen's init and callback replace
 * the earlier ones. Success reaches onAuthSucceeded; an error, a press on the cancel button or a
 * missing prompt reaches onAuthFailed.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;

import com.brivaro.doorbell.R;

/**
 * The system's biometric prompt for unlocking a door from a call or device screen: one prompt at a
 * time, its result handed to the AuthCallback that was set.
 */
public class BiometricAuthHelper {

    /**
     * Not volatile; getInstance is synchronized, so creating and reading it both go through the
     * class lock.
     */
    private static BiometricAuthHelper instance;

    private final Context appContext;
    private BiometricPrompt prompt;
    private Activity activity;
    private CancellationSignal cancellationSignal;
    private AuthCallback callback;

    public interface AuthCallback {
        void onAuthSucceeded();

        void onAuthFailed();
    }

    private BiometricAuthHelper(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized BiometricAuthHelper getInstance(Context context) {
        if (instance == null) {
            instance = new BiometricAuthHelper(context);
        }
        return instance;
    }

    /** True when the device has biometrics enrolled that the prompt can use. */
    public boolean isBiometricAvailable() {
        // BiometricManager is used only from Android Q (API 29) on; older devices always report no
        // biometrics.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        BiometricManager manager = appContext.getSystemService(BiometricManager.class);
        // canAuthenticate must return exactly BIOMETRIC_SUCCESS; no hardware, nothing enrolled or
        // any other result gives false.
        return manager != null && manager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
    }

    /** Builds the prompt shown over the given screen. */
    public void initBiometricPrompt(Activity activity) {
        this.activity = activity;
        prompt = new BiometricPrompt.Builder(activity)
                .setTitle(activity.getString(R.string.fingerprint))
                .setSubtitle(activity.getString(R.string.biometric_or_safe_pwd))
                .setNegativeButton(activity.getString(R.string.cancel), activity.getMainExecutor(),
                        (dialog, which) -> notifyFailed())
                .build();
    }

    public BiometricAuthHelper setCallback(AuthCallback callback) {
        this.callback = callback;
        return this;
    }

    /** Shows the prompt; the callback hears the outcome. */
    public void authenticate() {
        // Called before initBiometricPrompt or after release: the callback hears a failure at
        // once, so the caller is never left waiting.
        if (prompt == null || activity == null) {
            notifyFailed();
            return;
        }
        // A new signal for each attempt; cancel uses it to close this prompt.
        cancellationSignal = new CancellationSignal();
        prompt.authenticate(cancellationSignal, activity.getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                // Cleared whenever the prompt ends, so a later cancel does nothing.
                cancellationSignal = null;
                if (callback != null) {
                    callback.onAuthSucceeded();
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                cancellationSignal = null;
                // Errors include the user closing the prompt and cancel being called, so each of
                // these also reaches onAuthFailed.
                notifyFailed();
            }

            @Override
            public void onAuthenticationFailed() {
                // one finger not recognised: the prompt stays for another try
            }
        });
    }

    /** Closes a prompt that is still showing. */
    public void cancel() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    /** Drops the screen and callback, so a closed screen is not kept. */
    public void release() {
        cancel();
        prompt = null;
        activity = null;
        callback = null;
    }

    private void notifyFailed() {
        if (callback != null) {
            callback.onAuthFailed();
        }
    }
}
