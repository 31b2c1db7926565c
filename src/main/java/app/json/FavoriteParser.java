/*
 * Stores a user's favorite status from a server JSON reply in the local favorite table, one row
 * per user name. When has_favorite is 1, it reads favorite.status and either updates that user's
 * row or inserts a new one. Any other value only updates the display status of a row that already
 * exists, and never inserts. An empty user name is logged and skipped.
 */
package app.json;

import app.data.entity.FavoriteStatusInfo;
import app.db3.MyFavoriteStatusService;
import app.log.ToastLog;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Describe:收藏状态信息解析
 */
public abstract class FavoriteParser {

	/**
	 * Tag passed to every debug log in this class.
	 */
	public static final String LOG_TAG = "s";
	
	public static void parseFavorite(String userName, JSONObject jsonObject) {

		if(StringUtils.isNotEmpty(userName)){
			FavoriteStatusInfo oldObserversInfo = null;
			
			JSONObject favoriteObject;
			// optInt yields 0 when the key is missing or not numeric, so an absent flag takes the
			// else branch.
			int hasFavorite = jsonObject.optInt("has_favorite");

			if(hasFavorite == 1){
				String status = null;
				
				favoriteObject = jsonObject.optJSONObject("favorite");
				if(favoriteObject != null){
					// Status stays null when the favorite object is absent, and the row is still
					// written with that null status.
					status = favoriteObject.optString("status");
					
				} else {
					ToastLog.logDebug(LOG_TAG," favoriteObject is null... ");
				}
				
				oldObserversInfo = MyFavoriteStatusService.getInstance().queryByUser(userName);	
				
				if(oldObserversInfo != null){
					oldObserversInfo.setId(oldObserversInfo.getId());
					oldObserversInfo.setHasFavorite(hasFavorite);
					oldObserversInfo.setStatus(status);
					MyFavoriteStatusService.getInstance().update(oldObserversInfo);
				} else {
					oldObserversInfo = new FavoriteStatusInfo();
					oldObserversInfo.setUserName(userName);
					oldObserversInfo.setHasFavorite(hasFavorite);
					oldObserversInfo.setStatus(status);
					MyFavoriteStatusService.getInstance().insert(oldObserversInfo);
					
				}
			} else {
				ToastLog.logDebug(LOG_TAG," has_favorite == 0 时不存在存储状态... ");
			
				oldObserversInfo = MyFavoriteStatusService.getInstance().queryByUser(userName);	
				if(oldObserversInfo != null){
					// Runs only for an existing row, passing whatever non-1 value arrived, e.g. 0
					// from a missing key.
					MyFavoriteStatusService.getInstance().updateDisplayStatus(userName, hasFavorite);
				} 
			}
		} else {
			ToastLog.logDebug(LOG_TAG," userName is null... ");
		}
	}
	
}
