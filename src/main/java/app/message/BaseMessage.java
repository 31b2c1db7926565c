/*
 * Abstract base for pushed messages: it holds the message id, task id and app package, and leaves
 * the numeric type to each subclass.
 */
package app.message;

public abstract class BaseMessage {
    /**
     * Package-private, so subclasses in this package can read these fields directly.
     */
    int messageID;
    String taskID;

    String appPackage;

    //messageID
    public int getMessageID() {
        return messageID;
    }

    public void setMessageID(int messageID) {
        this.messageID = messageID;
    }

    //消息类型
    abstract public int getType();

    //taskID
    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    //app_package
    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

}
