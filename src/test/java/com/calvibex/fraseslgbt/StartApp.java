/*
 * Launches the gallery through its full lifecycle and waits for the last visible thumbnail. It
 * then prints the title and item count and saves a PNG of the window. No executor override is set
 * here, so the loop sleeps and drains the main looper to let background decodes deliver their
 * results.
 */
package com.calvibex.fraseslgbt;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The app's start: the launcher creates the gallery; its window is saved to target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		final Gallery202422 gallery = Robolectric.buildActivity(Gallery202422.class).setup().get();
		final RecyclerView grid = gallery.findViewById(R.id.recycler);
		final ImageView last = grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.thumbnail);

		// Gives up after 200 rounds of 10 ms, about 2 seconds, and goes on whether or not the
		// image has arrived.
		for (int i = 0; i < 200 && last.getDrawable() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}

		System.out.println("Title: " + gallery.getTitle());
		System.out.println("Photos in the grid: " + grid.getAdapter().getItemCount());
		final View window = gallery.getWindow().getDecorView();
		final Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));

		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
