package junk.app.blurbackground;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
