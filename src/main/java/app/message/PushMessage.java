/*
 * A push message whose type code is fixed, which adds app, sender, receiver and global ids to the
 * base fields; toString shows them for logging.
 */
package app.message;

public class PushMessage extends BaseMessage{
    private String appID;
    private String senderID;
    private String receiverID;
    private String globalID;


    @Override
    public int getType() {
        // The same type code is returned for every instance, which fulfils the abstract getType of
        // BaseMessage.
        return 0x1007;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setSenderID(String senderID) {
        this.senderID = senderID;
    }

    public void setReceiverID(String receiverID) {
        this.receiverID = receiverID;
    }

    public void setGlobalID(String globalID) {
        this.globalID = globalID;
    }

    /**
     * Prints the base fields together with globalID and appID in one comma-separated line, e.g.
     * "messageID:5,taskID:t1,...".
     */
    @Override
    public String toString() {
        return "messageID:"+messageID+",taskID:"+taskID+",globalID:"+globalID+",appPackage:"+appPackage+",appID:"+appID;
    }
}
