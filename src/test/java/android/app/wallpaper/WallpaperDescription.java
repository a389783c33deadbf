// Empty stand-in: Robolectric 4.18.1's wallpaper shadow names this class, which the SDK 35 runtime
// lacks, and WallpaperManager fails to load without it.
package android.app.wallpaper;

/**
 * This must stay in package android.app.wallpaper, since it is looked up by that name.
 */
public class WallpaperDescription {
}
