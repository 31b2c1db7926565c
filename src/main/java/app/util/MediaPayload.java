/*
 * Holds either an encoded byte array with its length or a Bitmap, plus an enabled flag. Both
 * constructors start with initialized false.
 */
package app.util;

import android.graphics.Bitmap;

public class MediaPayload {
	public byte[] data;
	public boolean enabled;
	public Bitmap bitmap;
	public int size;
	public boolean initialized;

	public MediaPayload(boolean enabled, Bitmap bitmap) {
		this.enabled = enabled;
		this.bitmap = bitmap;
		this.initialized = false;
	}

	public MediaPayload(byte[] data, int size, boolean enabled) {
		this.enabled = enabled;
		this.data = data;
		this.size = size;
		this.initialized = false;
	}
}
