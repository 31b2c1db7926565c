/*
 * A static registry through which the message manager and its list screens find each other. Each
 * slot holds the latest callback registered for it, replacing any earlier one, and its getter
 * returns null until something registers. A slot is cleared only by registering null. Only the
 * edit-state slot holds several listeners, one per runtime class, and the fan-out listener from
 * getEditStateListener calls each of them in turn.
 */
package alarm;

import java.util.ArrayList;
import java.util.List;

import app.callback.ItemCallback;
import app.callback.StateCallback;
import listener.AlarmTypeListener;
import listener.EditCallback;
import listener.EditStateListener;
import listener.SelectCountListener;

/**
 * Hands the message manager's edit state between NewMessageManagerFragment and the message list
 * screens it hosts: each side registers its callbacks here and looks up the other side's.
 */
public final class AlarmCenter {
    /**
     * Every slot is static and unsynchronized except the listener list, which is guarded by the
     * class lock.
     */
    private static StateCallback stateCallback;
    private static StateCallback pirStateCallback;
    private static StateCallback lockStateCallback;
    private static StateCallback lockAlarmStateCallback;
    private static AlarmTypeListener alarmTypeListener;
    private static final List<EditStateListener> editStateListeners = new ArrayList<>();
    private static EditCallback editCallback;
    private static ItemCallback itemCallback;
    private static SelectCountListener countChangedListener;

    private AlarmCenter() {
    }

    /** The message manager's callback: a list screen tells it that editing started or ended. */
    public static void setStateCallback(StateCallback callback) {
        stateCallback = callback;
    }

    public static StateCallback getStateCallback() {
        return stateCallback;
    }

    /** Tells the message manager, when one is registered, that editing started or ended. */
    public static void setEditMode(boolean editing, int selectType, boolean hasFaceGroup) {
        // With no manager registered the change is dropped, not queued.
        if (stateCallback != null) {
            stateCallback.onStateChanged(editing, selectType, hasFaceGroup);
        }
    }

    public static void registerPirStateCallback(StateCallback callback) {
        pirStateCallback = callback;
    }

    public static StateCallback getPirStateCallback() {
        return pirStateCallback;
    }

    public static void registerLockStateCallback(StateCallback callback) {
        lockStateCallback = callback;
    }

    public static StateCallback getLockStateCallback() {
        return lockStateCallback;
    }

    public static void registerLockAlarmStateCallback(StateCallback callback) {
        lockAlarmStateCallback = callback;
    }

    public static StateCallback getLockAlarmStateCallback() {
        return lockAlarmStateCallback;
    }

    public static void registerAlarmTypeListener(AlarmTypeListener listener) {
        alarmTypeListener = listener;
    }

    public static AlarmTypeListener getAlarmTypeListener() {
        return alarmTypeListener;
    }

    /** Each lock list adds its own listener; a replaced instance of the same class drops the old one. */
    public static synchronized void addEditStateListener(EditStateListener listener) {
        // Walks backwards so that removing an entry does not shift the ones still to be checked.
        // Matching on getClass() lets a re-created screen replace its stale instance, while
        // screens of other classes stay. A null listener throws here.
        for (int i = editStateListeners.size() - 1; i >= 0; i--) {
            if (editStateListeners.get(i).getClass() == listener.getClass()) {
                editStateListeners.remove(i);
            }
        }
        editStateListeners.add(listener);
    }

    /** One listener that hands "select all" on to every registered lock list; each checks the type. */
    public static EditStateListener getEditStateListener() {
        // Returns a new wrapper on every call; it keeps no state of its own, so it sees whatever
        // listeners are registered at the moment selectAll runs.
        return new EditStateListener() {
            @Override
            public void selectAll(boolean isChecked, String type) {
                List<EditStateListener> copy;
                synchronized (AlarmCenter.class) {
                    // Copies the list under the same lock that addEditStateListener holds, since a
                    // static synchronized method locks the class object. The listeners are then
                    // called outside the lock, so a listener that registers another during the
                    // call cannot cause a ConcurrentModificationException.
                    copy = new ArrayList<>(editStateListeners);
                }
                for (EditStateListener listener : copy) {
                    listener.selectAll(isChecked, type);
                }
            }
        };
    }

    public static void registerEditCallback(EditCallback callback) {
        editCallback = callback;
    }

    public static EditCallback getEditCallback() {
        return editCallback;
    }

    public static void registerItemCallback(ItemCallback callback) {
        itemCallback = callback;
    }

    public static ItemCallback getItemCallback() {
        return itemCallback;
    }

    public static void setCountChangedListener(SelectCountListener listener) {
        countChangedListener = listener;
    }

    public static SelectCountListener getCountChangedListener() {
        return countChangedListener;
    }
}
