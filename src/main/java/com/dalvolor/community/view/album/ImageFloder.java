package com.dalvolor.community.view.album;

import java.io.Serializable;

/**
 * A folder of the device's pictures as the photo picker lists it: its path, the first picture
 * found in it (the folder's cover) and how many pictures it holds. The name is the last part of
 * the path with its leading slash ("/Camera"), which the picker cuts off for its title.
 */
public class ImageFloder implements Serializable {
	private String dir;
	private String firstImagePath;
	private String name;
	private int count;

	public String getDir() {
		return dir;
	}

	/** Sets the folder's path and, from it, the name. */
	public void setDir(String dir) {
		this.dir = dir;
		int lastSlash = dir.lastIndexOf("/");
		this.name = lastSlash >= 0 ? dir.substring(lastSlash) : "/" + dir;
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
