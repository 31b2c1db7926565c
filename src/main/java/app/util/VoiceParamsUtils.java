/*
 * Reads the voice-change level and dB from SecurePrefs, and both are 0 whenever the enable flag is
 * off or unset.
 */
package app.util;

import app.storage.SecurePrefs;

/**
 * The voice-change setting of the voice settings screen (SettingVoiceActivity), read when a call is
 * activated: the target level and dB, or 0 for both while the setting is off.
 */
public class VoiceParamsUtils {

    private static final VoiceParamsUtils INSTANCE = new VoiceParamsUtils();

    public static VoiceParamsUtils getInstance() {
        return INSTANCE;
    }

    public int getTargetVoiceLevel(SecurePrefs prefs) {
        // When enabled but never set, the level defaults to 5.
        return prefs.getBooleanOr("target_voice_enable", false) ? prefs.getIntOr("target_voice_level", 5) : 0;
    }

    public int getTargetVoiceDb(SecurePrefs prefs) {
        // When enabled but never set, the dB value defaults to 20.
        return prefs.getBooleanOr("target_voice_enable", false) ? prefs.getIntOr("target_voice_db", 20) : 0;
    }
}
