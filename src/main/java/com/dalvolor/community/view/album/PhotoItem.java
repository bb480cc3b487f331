package com.dalvolor.community.view.album;

import java.io.Serializable;

/**
 * One picture of the device in the photo picker's grid: its file path, the month it was last
 * changed ("yyyy年MM月", the grid's group heading) and the number of that group.
 */
public class PhotoItem implements Serializable {
	private String path;
	private String time;
	private int section;

	public PhotoItem(String path, String time) {
		this.path = path;
		this.time = time;
	}

	public String getPath() {
		return path;
	}

	public String getTime() {
		return time;
	}

	public int getSection() {
		return section;
	}

	public void setSection(int section) {
		this.section = section;
	}
}
