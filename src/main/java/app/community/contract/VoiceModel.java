/*
 * Two unrelated calls for the home screen, each returning a Flowable of the reply.
 */
package app.community.contract;

import com.brivaro.doorbell.bean.c03.C03DevListInfoBean;
import com.brivaro.doorbell.bean.robot.RobotLoginPostBean;
import com.brivaro.doorbell.bean.robot.RobotLoginResultBean;

import io.reactivex.Flowable;

/** The home device list's requests: the account's camera (C03) list and the robot cloud login. */
public interface VoiceModel {

    Flowable<C03DevListInfoBean> getDeviceList(String uid, String token);

    /**
     * Takes no uid or token; the caller supplies the signing fields and the post body.
     */
    Flowable<RobotLoginResultBean> loginRobot(String appKey, String nonce, String sign, String timestamp, RobotLoginPostBean robotLoginPostBean);
}
