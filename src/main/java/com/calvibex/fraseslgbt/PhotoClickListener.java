/*
 * A single callback taking an int position for a clicked photo.
 */
package com.calvibex.fraseslgbt;

public interface PhotoClickListener {

	void onPhotoClick(int position);
}
