package android.app.wallpaper;

/** An SDK 36 type that Robolectric 4.18.1's ShadowWallpaperManager names and SDK 35 lacks. */
public final class WallpaperDescription {
}
