/*
 * Callback pair reporting an integer's new value and its reset value.
 */
package listener;

public interface OnValueChangeListener {

    void onValueChanged(int curVal);

    void onReset(int resetVal);

}
