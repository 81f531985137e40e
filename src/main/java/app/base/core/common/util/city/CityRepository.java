package app.base.core.common.util.city;

import android.app.Application;

import cn.briletia.gumpert.common.model.WeicheCity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.base.util.AppLog;

/**
 * The cities the app serves, read from the asset cities.json, and a look-up by name.
 */
public final class CityRepository {
    public static final CityRepository instance = new CityRepository();

    private volatile List<WeicheCity> cities = new ArrayList<>();

    /** Loads the city list once; until then findCity finds nothing. */
    public static void fetchCities(Application app) {
        if (!instance.cities.isEmpty()) return;
        try (Reader reader = new InputStreamReader(app.getAssets().open("cities.json"), StandardCharsets.UTF_8)) {
            List<WeicheCity> list = new Gson().fromJson(reader, new TypeToken<List<WeicheCity>>() {}.getType());
            if (list != null) instance.cities = list;
        } catch (Exception e) {
            AppLog.INSTANCE.logError("CityRepository", e.toString());
        }
    }

    /** The city of that name, with or without the trailing "市"; null if the app doesn't serve it. */
    public WeicheCity findCity(String name) {
        if (name == null) return null;
        String key = name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
        for (WeicheCity city : cities) {
            if (city.getCity().equals(key)) return city;
        }
        return null;
    }
}
