package solitaire.cardgames.solitairegames.free.klondike;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "solitaire.cardgames.solitairegames.free.klondike";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 4320096;
    public static final String VERSION_NAME = "4.32.0096";
}
