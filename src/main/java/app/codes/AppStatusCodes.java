/*
 * Holds integer status codes shared across the app as compile-time constants. ApiErrorHandler
 * compares an API error's status with CODE_1004.
 */
package app.codes;

import org.jetbrains.annotations.NotNull;

public final class AppStatusCodes {
    public static final int CODE_1004 = 1004;
    public static final int CODE_1744 = 1744;
    public static final int CODE_1911 = 1911;
    public static final int CODE_1912 = 1912;
    public static final int CODE_1913 = 1913;
    public static final int CODE_1914 = 1914;
    public static final int CODE_1915 = 1915;
    public static final int CODE_1917 = 1917;
    public static final int CODE_1918 = 1918;
    public static final int CODE_1923 = 1923;

    /**
     * The constants are static, so reading them does not need this instance.
     */
    @NotNull
    public static final AppStatusCodes INSTANCE = new AppStatusCodes();
}
