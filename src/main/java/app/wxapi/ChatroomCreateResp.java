/*
 * Response built from a Bundle: BaseWxResp reads the shared fields, then the create-chatroom extra
 * message is read from its own key.
 */
package app.wxapi;

import android.os.Bundle;

import app.wxapi.base.BaseWxResp;

/**
 * 创建群的回调
 */
public class ChatroomCreateResp extends BaseWxResp {
    public ChatroomCreateResp(Bundle bundle) {
        readFromBundle(bundle);
    }

    /**
     * 结果额外信息
     */
    public String chatroomExtMsg;

    @Override
    public void readFromBundle(Bundle bundle) {
        super.readFromBundle(bundle);
        // getString gives null when the key is absent.
        this.chatroomExtMsg = bundle.getString("_wxapi_create_chatroom_ext_msg");
    }
}
