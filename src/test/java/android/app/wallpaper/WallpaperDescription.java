// STAND-IN for the test host: Robolectric 4.18.1's WallpaperManager shadow names this Android 16
// class, which its SDK 35 jar lacks, so WallpaperManager can't load there without it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
