/*
 * Response built from a Bundle: BaseWxResp reads the shared fields, then the join-chatroom extra
 * message is read from its own key.
 */
package app.wxapi;

import android.os.Bundle;

import app.wxapi.base.BaseWxResp;

/**
 * 加入群的回调
 */
public class ChatroomJoinResp extends BaseWxResp {

    public ChatroomJoinResp(Bundle bundle) {
        readFromBundle(bundle);
    }

    @Override
    public void readFromBundle(Bundle bundle) {
        super.readFromBundle(bundle);
        // getString gives null when the key is absent.
        this.joinChatroomExtMsg = bundle.getString("_wxapi_join_chatroom_ext_msg");
    }

    /**
     * 结果额外信息
     */
    public String joinChatroomExtMsg;

}
