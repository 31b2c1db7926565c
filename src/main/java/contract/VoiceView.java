package contract;

import app.mvp.BaseView;

/** The screen the voice-service presenter reports to: loading, result and error, as every MVP view. */
public interface VoiceView extends BaseView {
}
