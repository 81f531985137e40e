package app.setup;

public final class BuildConfig {
    public static final boolean DEBUG = false;

    /**
     * Push permission strings in PushConstants start with this id and must change with it.
     */
    public static final String applicationId = "kotlin.cn.net.let.save";

    public static final String buildType = "release";

    public static final String logTag = "LetSave";

    public static final int versionCode = 110;

    public static final String versionName = "1.1.0";
}
