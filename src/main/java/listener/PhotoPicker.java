package listener;

/** The avatar popup's two choices: take a photo with the camera, or pick one from the album. */
public interface PhotoPicker {

    void takePhoto();

    void selectLocalPhoto();

}
