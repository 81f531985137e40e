/*
 * Lists the request header names that HeaderInterceptor adds to every request. Each is a
 * compile-time String constant sharing one prefix, so changing a value here changes the name sent
 * on every request.
 */
package app.net.client;

import org.jetbrains.annotations.NotNull;

public final class HeaderNames {
    /**
     * Carries UserSession's access token on every call, including calls made before any login.
     */
    @NotNull
    public static final String ACCESS_TOKEN_HEADER = "X-Briletia-Access-Token";
    @NotNull
    public static final String ANDROID_ID_HEADER = "X-Briletia-Android-Id";
    @NotNull
    public static final String BRAND_HEADER = "X-Briletia-Brand";
    @NotNull
    public static final String CHANNEL_HEADER = "X-Briletia-Channel";
    /**
     * Always sent, as "1" when no city is known.
     */
    @NotNull
    public static final String CITY_ID_HEADER = "X-Briletia-City-Id";
    @NotNull
    public static final String CONNECTION_TYPE_HEADER = "X-Briletia-Connection-Type";
    @NotNull
    public static final String DENSITY_HEADER = "X-Briletia-Density";
    @NotNull
    public static final String DEVICE_HEIGHT_HEADER = "X-Briletia-Device-Height";
    @NotNull
    public static final String DEVICE_WIDTH_HEADER = "X-Briletia-Device-Width";
    @NotNull
    public static final String DPI_HEADER = "X-Briletia-Dpi";
    /**
     * IMEI, IMSI and MAC carry whatever DeviceInfoUtil returns for the application context.
     */
    @NotNull
    public static final String IMEI_HEADER = "X-Briletia-Imei";
    @NotNull
    public static final String IMSI_HEADER = "X-Briletia-Imsi";
    /**
     * Latitude and longitude may carry an empty string when no last location is known.
     */
    @NotNull
    public static final String LATITUDE_HEADER = "X-Briletia-Latitude";
    @NotNull
    public static final String LONGITUDE_HEADER = "X-Briletia-Longitude";
    @NotNull
    public static final String MAC_HEADER = "X-Briletia-Mac";
    @NotNull
    public static final String MODEL_HEADER = "X-Briletia-Model";
    @NotNull
    public static final String NETWORK_HEADER = "X-Briletia-Network";
    @NotNull
    public static final String OAID_HEADER = "X-Briletia-Oaid";
    @NotNull
    public static final String OS_TYPE_HEADER = "X-Briletia-Os-Type";
    @NotNull
    public static final String OS_VERSION_HEADER = "X-Briletia-Os-Version";
    @NotNull
    public static final String APP_VERSION_HEADER = "X-Briletia-App-Version";
    @NotNull
    public static final String APP_PACKAGE_HEADER = "X-Briletia-App-Package";
    @NotNull
    public static final String APP_NAME_HEADER = "X-Briletia-App-Name";
    @NotNull
    public static final String PUSH_TOKEN_HEADER = "X-Briletia-Push-Token";

    /**
     * The names are static, so reading them does not need this instance.
     */
    @NotNull
    public static final HeaderNames INSTANCE = new HeaderNames();
}
