/*
 * Carries the result of one DevShareManager operation: which OPERATING it was, whether it
 * succeeded, the raw result JSON and, for results built with the error constructor, an HTTP_ERROR
 * value. The three int constants name share states 0, 1 and 2.
 */
package com.manager.share.eventbus;

import com.manager.share.DevShareManager;

public class EventBusShareInfo {

    public static final int SHARE_NOT_YET_ACCEPT = 0;

    public static final int SHARE_ACCEPT = 1;

    public static final int SHARE_REJECT = 2;

    /***
     * 判断请求是否成功
     */
    private boolean isSuccess;

    /**
     * 如果失败的话最对应的错误码
     */
    private DevShareManager.HTTP_ERROR httpError;

    /**
     * 对应的操作
     */
    private DevShareManager.OPERATING operating;

    /***
     * 返回的json字符串
     */
    private String resultJson;


    /**
     * httpError stays null here, so a receiver reading getHttpError must expect null even when
     * isSuccess is false.
     */
    public EventBusShareInfo(boolean isSuccess, String resultJson, DevShareManager.OPERATING operating) {
        this.isSuccess = isSuccess;
        this.operating = operating;
        this.resultJson = resultJson;
    }

    /**
     * Always marks the result as failed; resultJson may still hold whatever reply text was
     * received.
     */
    public EventBusShareInfo(DevShareManager.HTTP_ERROR httpError, String resultJson,
                             DevShareManager.OPERATING operating) {
        this.isSuccess = false;
        this.httpError = httpError;
        this.operating = operating;
        this.resultJson = resultJson;
    }

    /**
     * Null unless the error constructor or setHttpError supplied a value.
     */
    public DevShareManager.HTTP_ERROR getHttpError() {
        return httpError;
    }

    public DevShareManager.OPERATING getOperating() {
        return operating;
    }

    public String getResultJson() {
        return resultJson;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setHttpError(DevShareManager.HTTP_ERROR httpError) {
        this.httpError = httpError;
    }

    public void setOperating(DevShareManager.OPERATING operating) {
        this.operating = operating;
    }

    public void setResultJson(String resultJson) {
        this.resultJson = resultJson;
    }

    /**
     * The flag can be changed independently of httpError, so a success flag paired with a non-null
     * error is possible after mutation.
     */
    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
