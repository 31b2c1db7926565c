/*
 * Records the outcome of a robot login for the current app user in RobotLoginService storage. The
 * account name comes from the doorbell service rather than from the result bean. Together with the
 * user id from the bean, it keys the stored row. A missing row is created and inserted, and an
 * existing one is overwritten and updated, with the same fields written on both paths.
 */
package app.json;

import com.brivaro.doorbell.bean.robot.RobotLoginResultBean;

import app.data.entity.RobotLoginInfo;
import app.db3.RobotLoginService;
import app.log.ToastLog;
import app.util.AppHolder;
import app.util.EmptyChecker;

public abstract class RobotLoginSaver {

	/**
	 * pwd and nonce are stored as given, and both paths end with needLogin false and loginCurrent
	 * true.
	 */
	public static void saveRobotLogin(RobotLoginResultBean robotLoginResulti, String nonce, String pwd) {
		if (!EmptyChecker.isEmpty(robotLoginResulti)) {
			RobotLoginResultBean.DataBean data = robotLoginResulti.getData();
			RobotLoginResultBean.DataBean.UserBean user = data.getUser();
			
			String userName = AppHolder.getDoorBellService().refreshUserName();
			// Without a user object the id stays 0 and the user fields below are left unset.
			int userId = 0;
			if (!EmptyChecker.isEmpty(user)) {
				userId = user.getId();
			}
			
			// When the service returns a blank name, the method ends here with only a log line and
			// nothing is stored.
			if(org.apache.commons.lang3.StringUtils.isBlank(userName)) {
				ToastLog.logDebug("Json_RobotLoginInfo", " setRobotLoginInfo() userName is null... ");
				return;
			}
			// The lookup uses the name together with the user id, so a result without a user
			// object is looked up and stored under id 0.
			RobotLoginInfo robotLoginInfo = RobotLoginService.getInstance().findByUserIdAndUser(userName, userId);
			if (robotLoginInfo == null) { // 无此信息
				ToastLog.logInfo("Json_RobotLoginInfo", " robotLoginInfo is null... ");
				robotLoginInfo = new RobotLoginInfo();
				robotLoginInfo.setUserName(userName);
				robotLoginInfo.setUserId(userId);
				robotLoginInfo.setToken(data.getToken());
				robotLoginInfo.setPwd(pwd);
				// Profile fields are copied only when the bean has a user; otherwise a new row
				// keeps the entity's defaults and an existing row keeps its earlier profile
				// values.
				if (!EmptyChecker.isEmpty(user)) {
					robotLoginInfo.setAvatar(user.getAvatar());
					robotLoginInfo.setBirth(user.getBirth());
					robotLoginInfo.setFaceId(user.getFaceID());
					robotLoginInfo.setHeight(user.getHeight());
					robotLoginInfo.setWeight(user.getWeight());
					robotLoginInfo.setNickname(user.getNickname());
					robotLoginInfo.setPassword(user.getPassword());
					robotLoginInfo.setPhone(user.getPhone());
					robotLoginInfo.setStatus(user.getStatus());
					robotLoginInfo.setSex(user.getSex());
				}
				robotLoginInfo.setNeedLogin(false);
				robotLoginInfo.setLoginCurrent(true);
				robotLoginInfo.setNonce(nonce);
				RobotLoginService.getInstance().insert(robotLoginInfo);
			} else {
				robotLoginInfo.setId(robotLoginInfo.getId());
				robotLoginInfo.setUserName(userName);
				robotLoginInfo.setUserId(userId);
				robotLoginInfo.setToken(data.getToken());
				robotLoginInfo.setPwd(pwd);
				if (!EmptyChecker.isEmpty(user)) {
					robotLoginInfo.setAvatar(user.getAvatar());
					robotLoginInfo.setBirth(user.getBirth());
					robotLoginInfo.setFaceId(user.getFaceID());
					robotLoginInfo.setHeight(user.getHeight());
					robotLoginInfo.setWeight(user.getWeight());
					robotLoginInfo.setNickname(user.getNickname());
					robotLoginInfo.setPassword(user.getPassword());
					robotLoginInfo.setPhone(user.getPhone());
					robotLoginInfo.setStatus(user.getStatus());
					robotLoginInfo.setSex(user.getSex());
				}
				robotLoginInfo.setNeedLogin(false);
				robotLoginInfo.setLoginCurrent(true);
				robotLoginInfo.setNonce(nonce);
				RobotLoginService.getInstance().update(robotLoginInfo);
			}
			
		} else {
			// An empty result bean stores nothing and only logs.
			ToastLog.logDebug("Json_RobotLoginInfo", " Json_IntegralInfo userName is null... ");
		}
	}
}
