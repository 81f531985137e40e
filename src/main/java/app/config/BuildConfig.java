package app.config;

import org.jetbrains.annotations.NotNull;

/**
 * Build constants. VERSION_CODE 119 and VERSION_NAME "1.1.9" must change together.
 */
public final class BuildConfig {
    @NotNull
    public static final String APPLICATION_ID = "cn.briletia.gumpert.umeng";
    public static final boolean DEBUG = false;
    @NotNull
    public static final String FLAVOR = "";
    @NotNull
    public static final String BUILD_TYPE = "release";

    public static final int VERSION_CODE = 119;

    @NotNull
    public static final String VERSION_NAME = "1.1.9";
}
