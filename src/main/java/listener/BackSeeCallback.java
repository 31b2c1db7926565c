/*
 * Three host-screen hooks; the orientation flag is true for portrait and false otherwise.
 */
package listener;

/** What the playback fragments ask of their host screen: show or hide its loading view, and whether the preview is now portrait. */
public interface BackSeeCallback {

    void showLoading();

    void hideLoading();

    void onOrientationChanged(boolean portrait);

}
