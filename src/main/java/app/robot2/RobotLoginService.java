/*
 * Sends a robot login for uid, token, type and did, returning a raw Flowable.
 */
package app.robot2;

import com.brivaro.doorbell.bean.robot.RobotLoginPostBean;

import io.reactivex.Flowable;

public interface RobotLoginService {
    Flowable robotLogin(String uid, String token, String type,String did,RobotLoginPostBean bean);
}
