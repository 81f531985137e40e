/*
 * OkHttp interceptor that copies each outgoing request, adds a fixed set of headers, then passes
 * the copy down the chain. The headers describe the user session, channel, device, app, screen,
 * network and last known location. Values are read fresh from singletons such as UserSession,
 * CityLocator, DeviceInfoUtil and ScreenInfoUtil on each call, so every header reflects state at
 * send time. A missing city or location falls back to a default value, and the header is still
 * sent.
 */
package app.net.client;

import android.location.Location;
import android.os.Build;

import app.mobile.client.common.util.DeviceInfoUtil;
import app.mobile.client.common.util.ScreenInfoUtil;
import app.config.OaidRetryHelper;
import app.city.CityLocator;
import dialog.event.UserSession;
import app.ad.reward.ChannelHolder;

import cn.briletia.gumpert.common.base.BaseApplication;
import cn.briletia.gumpert.common.model.WeicheCity;
import cn.briletia.gumpert.common.utils.NetUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

final public class HeaderInterceptor implements Interceptor {

    @NotNull
    public final String httpDate() {
        long currentTimeMillis = System.currentTimeMillis();
        // Locale.US keeps English day and month names whatever the device locale is. A new
        // formatter is created on each call, so no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        // Without this zone the formatter would print local time next to the literal 'GMT' suffix.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return simpleDateFormat.format(currentTimeMillis);
    }

    @Override
    public @NotNull
    Response intercept(@NotNull Chain chain) throws IOException {

        // addHeader appends rather than replaces, so a request that already carries one of these
        // names ends up with two values for it. OkHttp rejects null header values, so every getter
        // used in this chain must return a string.
        Request.Builder newBuilder = chain.request()
                .newBuilder()
                .addHeader("Content-Type", "application/json")
                .addHeader(HeaderNames.ACCESS_TOKEN_HEADER, UserSession.INSTANCE.getAccessToken())
                .addHeader(HeaderNames.CHANNEL_HEADER, ChannelHolder.INSTANCE.getChannel())
                .addHeader(HeaderNames.ANDROID_ID_HEADER, DeviceInfoUtil.INSTANCE.getAndroidId(BaseApplication.Companion.getInstance()))
                .addHeader(HeaderNames.OAID_HEADER, OaidRetryHelper.INSTANCE.getOaid(BaseApplication.Companion.getInstance()));

        // The city id defaults to "1" when CityLocator has no current city. Otherwise it is the
        // city's integer id as text, so id 27 gives "27".
        String cityId = "1";
        WeicheCity currentCity = CityLocator.INSTANCE.getCurrentCity();
        if (currentCity != null) {
            String id = Integer.valueOf(currentCity.getId()).toString();
            if (id != null) {
                cityId = id;
            }

        }
        // Screen width, height, dpi and density are turned into text with String.valueOf, and the
        // connection type is sent as its getValue() result.
        Request.Builder builder = newBuilder.addHeader(HeaderNames.CITY_ID_HEADER, cityId)
                .addHeader(HeaderNames.APP_NAME_HEADER, DeviceInfoUtil.INSTANCE.getAppName(BaseApplication.Companion.getInstance()))
                .addHeader(HeaderNames.APP_VERSION_HEADER, DeviceInfoUtil.INSTANCE.getAppVersion(BaseApplication.Companion.getInstance()))
                .addHeader(HeaderNames.APP_PACKAGE_HEADER, BaseApplication.Companion.getInstance().getPackageName())
                .addHeader(HeaderNames.MAC_HEADER, DeviceInfoUtil.INSTANCE.getMacAddress(BaseApplication.Companion.getInstance()))
                .addHeader(HeaderNames.MODEL_HEADER, Build.MODEL)
                .addHeader(HeaderNames.BRAND_HEADER, Build.BRAND)
                .addHeader(HeaderNames.IMSI_HEADER, DeviceInfoUtil.INSTANCE.getImsi(BaseApplication.Companion.getInstance()))
                .addHeader(HeaderNames.IMEI_HEADER, DeviceInfoUtil.INSTANCE.getImei(BaseApplication.Companion.getInstance()))
                .addHeader(HeaderNames.OS_TYPE_HEADER, "android")
                .addHeader(HeaderNames.OS_VERSION_HEADER, Build.VERSION.RELEASE)
                .addHeader(HeaderNames.DEVICE_WIDTH_HEADER, String.valueOf(ScreenInfoUtil.INSTANCE.getScreenWidth(BaseApplication.Companion.getInstance())))
                .addHeader(HeaderNames.DEVICE_HEIGHT_HEADER, String.valueOf(ScreenInfoUtil.INSTANCE.getScreenHeight(BaseApplication.Companion.getInstance())))
                .addHeader(HeaderNames.DPI_HEADER, String.valueOf(ScreenInfoUtil.INSTANCE.getDpi(BaseApplication.Companion.getInstance())))
                .addHeader(HeaderNames.DENSITY_HEADER, String.valueOf(ScreenInfoUtil.INSTANCE.getDensity(BaseApplication.Companion.getInstance())))
                .addHeader(HeaderNames.NETWORK_HEADER, NetUtil.INSTANCE.getNetworkType())
                .addHeader(HeaderNames.CONNECTION_TYPE_HEADER, NetUtil.INSTANCE.getConnectionType().getValue());
        // Latitude and longitude each default to an empty header value when no last location
        // exists. Otherwise Double.toString gives text such as "31.5".
        String latitude = "";
        Location lastLocation = CityLocator.INSTANCE.getLastLocation();
        String latitudeText = lastLocation == null ? null : Double.valueOf(lastLocation.getLatitude()).toString();
        if (latitudeText != null) {
            latitude = latitudeText;
        }
        builder.addHeader(HeaderNames.LATITUDE_HEADER, latitude);
        String longitude = "";
        // getLastLocation is called a second time for longitude, so if the location changes
        // between the two reads the pair can come from different fixes.
        Location lastLocation2 = CityLocator.INSTANCE.getLastLocation();
        String longitudeText = lastLocation2 == null ? null : Double.valueOf(lastLocation2.getLongitude()).toString();
        if (longitudeText != null) {
            longitude = longitudeText;
        }

        // The last headers are appended during the build, and the finished request goes to
        // chain.proceed, whose response is returned unchanged.
        return chain.proceed(builder
                .addHeader(HeaderNames.LONGITUDE_HEADER, longitude)
                .addHeader(HeaderNames.PUSH_TOKEN_HEADER, OaidRetryHelper.INSTANCE.getPushToken(BaseApplication.Companion.getInstance()))
                .build());
    }
}
