/*
 * One untyped callback, so receivers check the object's type before using it.
 */
package listener;

/** A device settings row asks its screen to open the page for the given item (an Integer row code or its data). */
public interface DevCloudSetCallback {

    void onCustomEvent(Object object);

}
