/*
 * Drives record playback and record search on top of MediaManager by reacting to FunSDK result
 * messages in OnFunSDKResult. When playback ends, the media handle is stopped and cleared. A
 * failure on an open handle is reported to the listener and playback stops. Search results are
 * decoded by the subclass's getRecordTimes and cut into five-byte rows for the listener. The same
 * bytes are scanned so that each half-slot's presence flag is written to the shared DevDataCenter.
 */
package com.manager.device.media.playback;

import android.os.Message;
import android.view.ViewGroup;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.manager.db.DevDataCenter;
import com.manager.device.media.MediaManager;
import com.manager.device.media.attribute.RecrodPlayerAttribute;

public abstract class RecordManager extends MediaManager<RecrodPlayerAttribute, MediaManager.OnRecordManagerListener> implements RecordManagerInterface, IFunSDKResult {

	public RecordManager(ViewGroup mediaContainer, RecrodPlayerAttribute mediaAttribute){
		super(mediaContainer, mediaAttribute);
	}

	/**
	 * Gates stopDevSearchPic: only when true is FunSDK asked to stop the device picture search.
	 */
	protected boolean isThumb = false;
	
	protected boolean isSearching = false;

	/**
	 * Shared store that showRecordType fills with one has-record flag per half-slot.
	 */
	private DevDataCenter devDataCenter = DevDataCenter.getInstance();

	@Override
	public void stopDevSearchPic() {
		if (isThumb){
			FunSDK.StopDevSearchPic(userId, getDevId(), 0);
		}
	}

	@Override
	public void stopSearchFile() {
		this.stopDevSearchPic();
	}

	/**
	 * Returns early without an attribute or with a zero handle, so repeated end messages stop the
	 * media only once.
	 */
	private void playCompleted(){
		if (playerAttribute == null || playerAttribute.getPlayHandle() == 0){
			return;
		}
		FunSDK.MediaStop(playerAttribute.getPlayHandle());
		playerAttribute.setPlayHandle(0);
		playerAttribute.setRecord(false);
		setPlayState(16);
	}

	/**
	 * 记录两个半时段是否有录像，两个半时段都没有录像时返回 -1
	 */
	private int showRecordType(int index, byte type) {

		// The low nibble of type flags half-slot index*2 and the high nibble flags index*2+1. For
		// example, index 3 with type 0x10 stores false for 6 and true for 7, then returns 7. When
		// both halves are set, the lower index wins.
		boolean isSearch = true;

		int index1 = index * 2;
		int index2 = index1 + 1;

		boolean hasRecord1;
		boolean hasRecord2;

		int record;

		if ((type >> 4) == 0 && (type & 0xf) == 0) {
			isSearch = false;
		}

		if ((type & 0xf) != 0) {
			hasRecord1 = true;
		} else {
			hasRecord1 = false;
		}

		if (hasRecord1 && isSearch) {
			record = index1;
		} else {
			record = 0;
		}

		devDataCenter.setHasRecordFile(index1, hasRecord1);

		if ((type >> 4) != 0) {
			hasRecord2 = true;
		} else {
			hasRecord2 = false;
		}

		if (hasRecord2 && isSearch && (record == 0)) {
			record = index2;
		}

		devDataCenter.setHasRecordFile(index2, hasRecord2);

		if (!isSearch)
			record = -1;

		return record;
	}

	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent){

		switch (msg.what) {
			// 播放结束
			case 5509: {
				playCompleted();
				return super.OnFunSDKResult(msg, msgContent);
			}
		case 5501:
		case 5511: {
			// A negative result while a handle is open is reported before stopping play, so the
			// listener sees the error code first.
			if(msg.arg1 < 0 && playerAttribute.getPlayHandle() != 0){
				if (mediaManagerLs != null){
					mediaManagerLs.onFailed(playerAttribute, msg.what, msg.arg1);
				}
				stopPlay();
			}else {
				if(playerAttribute.getPlayState() == 1) {
					FunSDK.MediaPause(playerAttribute.getPlayHandle(), 0, 0);
					setPlayState(0);
				}
			}
		}
			break;

		// 录像查询
		case 5102:
		case 5131:
		case 6200:
		case 6203:
		{
			if( msg.arg1 < 0){
				if (mediaManagerLs != null){
					mediaManagerLs.onFailed(playerAttribute, msg.what, msg.arg1);
					mediaManagerLs.searchResult(playerAttribute, null);
				}
			}else {
				// The subclass decodes the raw result; null gives the listener a null search
				// result.
				byte[] date = getRecordTimes(msg.arg2,
						msgContent.pData, msgContent.str, 1);

				if (date != null) {
					int offset, row;
					// At most 144 five-char rows; for example, a 20-byte buffer fills rows 0 to 2
					// only, since offset + 4 must stay inside it.
					char[][] chars = new char[24 * 6][];
					offset = 0;
					row = 0;
					while (offset + 4 < date.length && row < chars.length) {
						chars[row] = new char[]{(char) date[offset], (char) date[offset + 1], (char) date[offset + 2],
								(char) date[offset + 3], (char) date[offset + 4]};
						offset = offset + 5;
						row++;
					}
					boolean found = false;
					// Every byte is scanned rather than stopping at the first hit, because
					// showRecordType also stores each half-slot flag in DevDataCenter.
					for (int index = 0; index < date.length; index++) {
						int record = showRecordType(index, date[index]);

						// 只要发现有一段录像, 就通知UI, 有录像
						if (found == false && record >= 0) {
							found = true;
						}
					}
					if (mediaManagerLs != null){
						// Rows beyond the decoded data stay null, and the whole grid is withheld
						// when no byte marked a record.
						mediaManagerLs.searchResult(playerAttribute, found ? chars : null);
					}
				} else {
					if (mediaManagerLs != null){
						mediaManagerLs.searchResult(playerAttribute, null);
					}
				}
			}
			break;
		}
		default: return super.OnFunSDKResult(msg, msgContent);
		}

		// Cases that break out of the switch reach here, so the superclass still receives the
		// message.
		return super.OnFunSDKResult(msg, msgContent);
	}

	public abstract byte[] getRecordTimes(int bExt, byte[] buffer, String strSource, int dwType);
}
