package com.dalvolor.community.config;

/**
 * Who may see an album (its album_purview): the server keeps the value, the screens show the
 * name. CreateAlbumActivity lists the names in this order and sends the chosen name.
 */
public enum AlbumConfig {

	PUBLIC("公开", 1),

	FRIEND("好友可见", 2),

	PRIVATE("仅自己可见", 3);

	private String name;

	private int value;

	private AlbumConfig(String name, int value) {
		this.name = name;
		this.value = value;
	}

	/** The name of a purview value, or null for a value no entry has. */
	public static String getName(Integer value) {
		for (AlbumConfig c : AlbumConfig.values()) {
			if (value != null && c.getValue() == value)
				return c.name;
		}
		return null;
	}

	public String getName() {
		return this.name;
	}

	public int getValue() {
		return this.value;
	}
}
