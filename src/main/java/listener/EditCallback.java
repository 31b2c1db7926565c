package listener;

/** Registered by the message screens with AlarmCenter while they are in the edit list; it carries no call of its own. */
public interface EditCallback {
}
