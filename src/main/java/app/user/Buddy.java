/*
 * Holds one device's identity, status, upgrade values and its server and LAN connections; setters
 * fill it and merge refreshes it. forRole and merge return this, so calls can be chained.
 */
package app.user;

import com.brivaro.garvetia.core.iface.GARVETIARoleType;
import com.brivaro.garvetia.core.module.user.BuddyStatus;
import com.brivaro.garvetia.nio.base.Connection;

/**
 * One device (buddy) of the signed-in account as the engine knows it: its ids, names, role, online
 * status, upgrade states and the connections it is reached through (server or LAN).
 */
public class Buddy {
    private String uid;
    private String bid;
    private String name;
    private String nick;
    private int role;
    /**
     * Starts as OFFLINE, so the status is never null unless setStatus(null) is called.
     */
    private BuddyStatus status = BuddyStatus.OFFLINE;
    private int remoteUpgrade;
    private int upgradeStatus;
    /**
     * Two separate connections; merge replaces each one only when the newer value is non-null.
     */
    private Connection connection;
    private Connection lanConnection;
    private GARVETIARoleType roleType;

    /** Takes this buddy as seen by the given side of the engine (client or device). */
    public Buddy forRole(GARVETIARoleType roleType) {
        // Replaces the role type on this same object; no copy is made.
        this.roleType = roleType;
        return this;
    }

    /**
     * Takes the newer uid, names, status, upgrade state and connections of the same device; returns this
     * buddy.
     */
    public Buddy merge(Buddy newBuddy) {
        // Text fields take the new value only when it is non-null and non-empty, so an empty name
        // never blanks a known one; merge never touches bid, role or roleType.
        if (newBuddy.uid != null && newBuddy.uid.length() > 0) this.uid = newBuddy.uid;
        if (newBuddy.name != null && newBuddy.name.length() > 0) this.name = newBuddy.name;
        if (newBuddy.nick != null && newBuddy.nick.length() > 0) this.nick = newBuddy.nick;
        // A new Buddy's status is OFFLINE, not null, so merging one whose status was never set
        // still overwrites this status with OFFLINE.
        if (newBuddy.status != null) this.status = newBuddy.status;
        if (newBuddy.connection != null) this.connection = newBuddy.connection;
        if (newBuddy.lanConnection != null) this.lanConnection = newBuddy.lanConnection;
        // The upgrade values are always copied, zeros included.
        this.remoteUpgrade = newBuddy.remoteUpgrade;
        this.upgradeStatus = newBuddy.upgradeStatus;
        return this;
    }

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }

    public String getBid() { return bid; }
    public void setBid(String bid) { this.bid = bid; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getNick() { return nick; }
    public void setNick(String nick) { this.nick = nick; }

    /** The device type is its role. */
    public int getDevType() { return role; }
    /**
     * setRole stores the value that getDevType returns.
     */
    public void setRole(int role) { this.role = role; }

    public BuddyStatus getStatus() { return status; }
    /** Marks the device as in a call (intercom) when a call's media is about to start. */
    public void prepare() { this.status = BuddyStatus.CALLING; }
    public void setStatus(BuddyStatus status) { this.status = status; }

    public int getRemoteUpgrade() { return remoteUpgrade; }
    public void setRemoteUpgrade(int remoteUpgrade) { this.remoteUpgrade = remoteUpgrade; }
    /**
     * Alternate setter names that delegate, so the value ends up in the same field.
     */
    public void setRemoteupg(int remoteUpgrade) { setRemoteUpgrade(remoteUpgrade); }

    public void setUpgradeStatus(int upgradeStatus) { this.upgradeStatus = upgradeStatus; }
    public void setDupg(int upgradeStatus) { setUpgradeStatus(upgradeStatus); }

    public Connection getConnection() { return connection; }
    public void setConnection(Connection connection) { this.connection = connection; }

    public Connection getLanConnection() { return lanConnection; }
}
