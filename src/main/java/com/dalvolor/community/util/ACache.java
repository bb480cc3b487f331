/*
 * Stores strings and Serializable objects as files in a named folder under the context's cache
 * directory, one file per key. Both put methods go through the synchronized write, which deletes
 * the key's file when the value is null. getAsString and getAsObject go through read, which
 * returns null for a missing file or a failed read. getACacheSize and clear walk the same folder.
 */
package com.dalvolor.community.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;

/**
 * A small file cache under the app's cache folder: each key is one file holding a string or a
 * serialized object. get(ctx) and get(ctx, "ACache") open the same folder.
 */
public class ACache {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
		// mkdirs runs on every get and creates the folder when it is absent; its result is
		// ignored.
		dir.mkdirs();
	}

	public static ACache get(Context ctx) {
		return get(ctx, "ACache");
	}

	public static ACache get(Context ctx, String name) {
		return new ACache(new File(ctx.getCacheDir(), name));
	}

	private File file(String key) {
		// Each file is named by the key's hashCode in decimal, so keys with equal hash codes share
		// one file. For example, "Aa" and "BB" both hash to 2112.
		return new File(dir, String.valueOf(key.hashCode()));
	}

	public void put(String key, String value) {
		write(key, value == null ? null : value.getBytes(UTF8));
	}

	public void put(String key, Serializable value) {
		if (value == null) {
			write(key, null);
			return;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			out.close();
			write(key, bytes.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getAsString(String key) {
		byte[] data = read(key);
		return data == null ? null : new String(data, UTF8);
	}

	public Object getAsObject(String key) {
		byte[] data = read(key);
		if (data == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Any read or deserialization failure, such as a stored class that no longer matches,
			// also returns null.
			return null;
		}
	}

	/** The size of the cache in megabytes. */
	public double getACacheSize() {
		long size = 0;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				size += f.length();
			}
		}
		// The byte total is divided by 1,048,576, so 3,145,728 bytes gives 3.0.
		return size / (1024.0 * 1024.0);
	}

	public void clear() {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	/**
	 * The lock is this instance only. Two ACache objects from separate get calls on the same
	 * folder do not share it.
	 */
	private synchronized void write(String key, byte[] data) {
		File f = file(key);
		if (data == null) {
			f.delete();
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(f);
			try {
				out.write(data);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private synchronized byte[] read(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(f);
			try {
				// The loop reads until the array is full or the stream ends. If the stream ends
				// early, the rest of the array stays zero.
				byte[] data = new byte[(int) f.length()];
				int n = 0;
				while (n < data.length) {
					int r = in.read(data, n, data.length - n);
					if (r < 0) {
						break;
					}
					n += r;
				}
				return data;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
