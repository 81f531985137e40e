/*
 * Holds shared city state in static fields: the last device location, the city geocoded from it,
 * and the current city the app uses. refreshLocation and updateLocation both read a last-known fix
 * and reverse-geocode it, which sets both cities and saves the current city's name under
 * currentCityKey. loadCurrentCity restores that name from preferences, with a default.
 * showCityPicker opens the picker, whose listeners replace currentCity and save the choice under
 * the same key.
 */
package app.city;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.briletia.gumpert.common.base.BaseApplication;
import cn.briletia.gumpert.common.model.WeicheCity;

import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.model.LocatedCity;

import app.base.util.AppLog;
import app.base.core.common.util.city.CityRepository;
import app.base.core.common.util.store.prefs.PreferenceStore;

import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CityLocator {
    @NotNull
    public static final CityLocator INSTANCE = new CityLocator();
    /**
     * This is written only by refreshLocation and updateLocation. It is null when no permission is
     * granted, no fix exists or reading a provider threw.
     */
    @Nullable
    public static Location lastLocation;
    /**
     * Set from geocoding, from preferences or by a picker choice. Callers read it through
     * getCurrentCity.
     */
    @Nullable
    public static WeicheCity currentCity;
    /**
     * Set only from geocoding. Picker choices leave it unchanged, so it can differ from
     * currentCity.
     */
    @Nullable
    public static WeicheCity locatedCity;

    @NotNull
    public static final String currentCityKey = "prefs_current_city";



    // Prefers passive, then GPS, then network; falls back to the most accurate provider fix.
    private final Location findLastLocation(){
        LocationManager locationManager;
        Location location;
        Location bestLocation = null;
        Location passiveLocation;
        Location gpsLocation;
        Location networkLocation;
        // Either fine or coarse permission is enough. With neither, it returns null before
        // touching LocationManager.
        if (ContextCompat.checkSelfPermission(BaseApplication.Companion.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(BaseApplication.Companion.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        locationManager = (LocationManager) BaseApplication.Companion.getInstance().getSystemService(Context.LOCATION_SERVICE);
        // Keeps the fix with the smallest accuracy value. A fix with equal accuracy does not
        // replace an earlier one.
        for (String provider : locationManager.getAllProviders()) {
            location = locationManager.getLastKnownLocation(provider);
            if (location == null) {
                continue;
            }
            if (bestLocation == null) {
            } else if (!(location.getAccuracy() < bestLocation.getAccuracy())) {
                continue;
            }
            bestLocation = location;
        }
        // Any exception from these three reads returns null, and the best fix found by the loop
        // above is dropped with it.
        try {
            passiveLocation = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // Example: with no passive or GPS fix but a network fix, the network fix is returned even
        // if the loop found a more accurate one.
        return passiveLocation != null ? passiveLocation :
                (gpsLocation != null ? gpsLocation : (networkLocation == null ? bestLocation : networkLocation));

    }

    @Nullable
    public final Location getLastLocation() {
        return lastLocation;
    }

    /**
     * The fix is stored before geocoding, so lastLocation is set even when geocoding fails or
     * finds no address.
     */
    public final void refreshLocation(){
        lastLocation = findLastLocation();
        geocodeLocation(lastLocation);

    }
    public final void loadCurrentCity(){
        // Reads the name saved by geocoding or by a picker choice, and uses the default name when
        // nothing is saved.
        String name = (String) PreferenceStore.get(BaseApplication.Companion.getInstance(), currentCityKey, "北京");
        currentCity = CityRepository.instance.findCity(name);

    }
    /**
     * Does the same work as refreshLocation.
     */
    public final void updateLocation() {
        lastLocation = findLastLocation();
        geocodeLocation(lastLocation);
    }

    public final void showCityPicker(@NotNull FragmentActivity activity) {
        CityPicker picker = CityPicker.from(activity).enableAnimation(true).setOnPickListener(new CityPickActivityListener());
        // The located entry is offered only once a fix has been read. If geocoding found no city,
        // name and province are null and the id becomes the string "null".
        if(lastLocation != null) {
            picker.setLocatedCity(new LocatedCity(
                    locatedCity != null ? locatedCity.getCity() : null,
                    locatedCity != null ? locatedCity.getProvince() : null,
                    String.valueOf( locatedCity != null ? Integer.valueOf( locatedCity.getId()) : null)));
        }
        picker.show();

    }

    /**
     * Same as the activity variant, but hosted by a fragment and using the fragment listener.
     */
    public final void showCityPicker(@NotNull Fragment fragment) {
        CityPicker picker = CityPicker.from(fragment).enableAnimation(true).setOnPickListener(new CityPickFragmentListener());
        if(lastLocation != null) {
            picker.setLocatedCity(new LocatedCity(
                            locatedCity != null ? locatedCity.getCity() : null,
                    locatedCity != null ? locatedCity.getProvince() : null,
                    String.valueOf( locatedCity != null ? Integer.valueOf(locatedCity.getId()) : null)));
        }
        picker.show();
    }
    @Nullable
    public final WeicheCity getCurrentCity() {
        WeicheCity weicheCity = currentCity;
        // Returns a new WeicheCity built from the stored one, or null when none is set.
        return weicheCity != null ? new WeicheCity(weicheCity) : null;
    }
    /**
     * Called by both picker listeners. It does not save the city; they write it to preferences
     * themselves.
     */
    public static final void setCurrentCity(WeicheCity weicheCity){
         currentCity =weicheCity;
    }
    private final List<Address> geocodeLocation(Location location) {
        List<Address> addresses = null;
        if (location != null) {
            try {
                // Asks for at most one address. A Geocoder exception is logged and leaves
                // addresses null, so no city field changes.
                addresses = new Geocoder(BaseApplication.Companion.getInstance(), Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.INSTANCE.logError("CityLocator", e.toString());
            }
        }
        if (addresses != null) {
            try {
                if (!addresses.isEmpty()) {
                    // Both cities come from the first address's locality. currentCity is then
                    // saved by its city name so that loadCurrentCity can restore it.
                    currentCity = CityRepository.instance.findCity(!addresses.isEmpty()? addresses.get(0)  .getLocality(): "北京");
                    locatedCity = CityRepository.instance.findCity(!addresses.isEmpty()? addresses.get(0).getLocality():"北京");
                    PreferenceStore.put(BaseApplication.Companion.getInstance(), currentCityKey, currentCity != null ? currentCity.getCity() : null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.INSTANCE.logError("CityLocator", e.toString());
            }
        }
        // refreshLocation and updateLocation both ignore this return value.
        return addresses;
    }
}
