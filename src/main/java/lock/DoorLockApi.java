/*
 * Every command goes through send, which drops it silently when DoorBellService.client is null, so
 * nothing is queued for later. Commands that neither add nor delete pass sequence -1, deleteFlag 0
 * and no extra data. The int after userId carries the method type for add and edit.
 */
package lock;

import org.json.JSONArray;
import org.json.JSONObject;

import app.garvetia.DeviceApi;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

/**
 * The lock-user commands of the lock management screens (add, edit, delete users and their
 * fingerprints, cards, faces and passwords), sent to the lock through the device engine's
 * "lock_management_v2" message (DeviceApi.sendLockManage). add_user, edit_user and del_user are the
 * types the engine knows; commit_user, exit_edit, cancel_add and user_record close an edit session.
 */
public final class DoorLockApi {
    /**
     * Fixed IV used for every password encryption; CBC needs it to be 16 bytes long.
     */
    private static final String IV = "16-Bytes--String";

    private DoorLockApi() {
    }

    private static void send(String bid, String type, String groupId, String userId, int index, JSONObject extra,
                             JSONArray extraList, int deleteFlag, int protocol, int sequence) {
        DeviceApi client = DoorBellService.client;
        if (client != null) {
            client.sendLockManage(bid, type, groupId, userId, index, extra, extraList, deleteFlag, protocol, sequence);
        }
    }

    /** Adds a user or one of its unlock methods (type and content say which). */
    public static void addUser(String bid, String userId, String groupId, int type, JSONObject content, int protocol, int sequence) {
        send(bid, "add_user", groupId, userId, type, content, null, 0, protocol, sequence);
    }

    public static void editUser(String bid, String userId, String groupId, JSONObject content, int type, int protocol) {
        // The sequence is always -1 for edits; here content comes before type, the reverse of
        // addUser's parameter order.
        send(bid, "edit_user", groupId, userId, type, content, null, 0, protocol, -1);
    }

    /** Deletes the listed unlock methods (deleteFlag 1) or the whole user (0). */
    public static void deleteLockUsers(String bid, String userId, String groupId, JSONArray deletes, int deleteFlag, int protocol, int sequence) {
        // The index slot is 0, and the deletions travel as the list argument rather than as the
        // JSON object.
        send(bid, "del_user", groupId, userId, 0, null, deletes, deleteFlag, protocol, sequence);
    }

    /** Ends an add or edit: the lock keeps the change. */
    public static void commitUserChange(String bid, String userId, int protocol) {
        send(bid, "commit_user", "", userId, 0, null, null, 0, protocol, -1);
    }

    /** Leaves the edit without a change. */
    public static void exitUserEdit(String bid, String userId, int protocol) {
        send(bid, "exit_edit", "", userId, 0, null, null, 0, protocol, -1);
    }

    /** Stops an add that is still recording (a finger, palm or face). */
    public static void cancelAddUser(String bid, String userId, int protocol) {
        send(bid, "cancel_add", "", userId, 0, null, null, 0, protocol, -1);
    }

    /** Asks the lock to report the user's stored methods. */
    public static void userRecord(String bid, String userId, int protocol) {
        send(bid, "user_record", "", userId, 0, null, null, 0, protocol, -1);
    }

    /** Asks the lock which kinds of users and unlock methods it offers (answered as "get_menu_list"). */
    public static void requestMenuList(String bid, String userId, int protocol) {
        send(bid, "get_menu_list", "", userId, 0, null, null, 0, protocol, -1);
    }

    /** Checks that the lock answers (answered as "pong"). */
    public static void sendPing(String bid, String userId) {
        // Ping is the only command that always sends protocol 0, whatever the lock.
        send(bid, "ping", "", userId, 0, null, null, 0, 0, -1);
    }

    /** A password as the lock stores it: AES with key = last 8 of the user id + first 8 of the lock id (zero-padded). */
    public static String encryptPassword(String password, String userId, String bid) {
        return PasswordCrypto.encrypt(password, aesKey(userId, bid), IV);
    }

    /** The same 16-character key the screens build for PasswordCrypto. */
    static String aesKey(String userId, String bid) {
        // Null ids are handled as empty text, so the method never throws; each half is always 8
        // characters.
        String u = userId == null ? "" : userId;
        String b = bid == null ? "" : bid;
        // The user half is the last 8 characters and the lock half the first 8: user id
        // user12345678 and lock id lockABCDEFGH give 12345678lockABCD.
        String part1 = u.length() >= 8 ? u.substring(u.length() - 8) : pad(u);
        String part2 = b.length() >= 8 ? b.substring(0, 8) : pad(b);
        return part1 + part2;
    }

    /**
     * Pads on the left with zeros up to 8 characters, so abc becomes 00000abc; callers pass only
     * shorter strings, so nothing is cut.
     */
    private static String pad(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = s.length(); i < 8; i++) {
            sb.append('0');
        }
        return sb.append(s).toString();
    }
}
