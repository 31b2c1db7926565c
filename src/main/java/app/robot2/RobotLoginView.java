/*
 * View for robot login; errors arrive as a Throwable, results as a plain Object.
 */
package app.robot2;

import contract.VoiceView;

public interface RobotLoginView extends VoiceView {
    void showLoading();

    void hideLoading();

    void onError(Throwable e);

    void onSuccess(Object robotLoginResultBean);
}
