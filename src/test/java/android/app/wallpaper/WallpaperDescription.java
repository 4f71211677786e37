/*
 * Test-only stand-in for a class of Android SDK 36: Robolectric 4.18.1's ShadowWallpaperManager
 * names it in a method, and SDK 35's android-all lacks it, so WallpaperManager would not load.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
