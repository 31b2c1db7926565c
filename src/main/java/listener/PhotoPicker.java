/*
 * Three argument-free hooks; camera capture depends on requestPermission being granted before
 * takePhoto runs.
 */
package listener;

/**
 * The avatar popup's two choices: take a photo with the camera (after {@link #requestPermission()}
 * grants the camera), or pick one from the album.
 */
public interface PhotoPicker {

    void takePhoto();

    void selectLocalPhoto();

    /** Asks for the camera permission; the picker takes the photo once it is granted. */
    void requestPermission();

}
