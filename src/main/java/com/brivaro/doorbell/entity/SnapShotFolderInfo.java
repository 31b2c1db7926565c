/*
 * Groups snapshot pictures by folder. A folder holds a name and a list of SnapShotPictureInfo
 * entries, each of which repeats its folder name and adds a picture name, path, section and
 * selection flag. The list starts empty and is reachable only through getPictures, so callers add
 * pictures by modifying the returned list.
 */
package com.brivaro.doorbell.entity;

import java.util.ArrayList;
import java.util.List;

public class SnapShotFolderInfo {
	private String folderName;
	/**
	 * Created when the object is built, so getPictures never returns null; no setter replaces it.
	 */
	private List<SnapShotPictureInfo> pictures = new ArrayList<SnapShotPictureInfo>();

	public String getFolderName() {
		return folderName;
	}

	public List<SnapShotPictureInfo> getPictures() {
		return pictures;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public static class SnapShotPictureInfo {
		/**
		 * Set separately from the enclosing folder's name and not kept in step with it.
		 */
		private String folderName;
		private String picName;
		private String picPath;
		/**
		 * Has a setter but no getter, so it shows only in toString.
		 */
		private int section;
		private boolean selected;

		public String getFolderName() {
			return folderName;
		}

		public String getPicName() {
			return picName;
		}

		public String getPicPath() {
			return picPath;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setFolderName(String folderName) {
			this.folderName = folderName;
		}

		public void setPicName(String picName) {
			this.picName = picName;
		}

		public void setPicPath(String picPath) {
			this.picPath = picPath;
		}

		public void setSection(int section) {
			this.section = section;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		@Override
		public String toString() {
			return "SnapShotPictureInfo [folderName=" + folderName
					+ ", picName=" + picName + ", picPath=" + picPath
					+ ", section=" + section + ", isSelected=" + selected + "]";
		}
	}
}
