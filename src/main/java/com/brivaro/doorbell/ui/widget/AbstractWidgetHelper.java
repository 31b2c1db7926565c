/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.brivaro.doorbell.ui.widget;

public abstract class AbstractWidgetHelper {
}
