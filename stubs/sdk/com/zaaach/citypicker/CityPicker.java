/*
 * Stand-in for the CityPicker library (not served by any registry here): a dialog that lists the
 * located city first, then the cities of the app's cities.json asset, and tells the listener which
 * one was picked (onPick) or that the dialog was cancelled (onCancel).
 */
package com.zaaach.citypicker;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocatedCity;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CityPicker {
    private final Context context;
    private OnPickListener listener;
    private LocatedCity locatedCity;

    private CityPicker(Context context) {
        this.context = context;
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity);
    }

    public static CityPicker from(Fragment fragment) {
        return new CityPicker(fragment.requireActivity());
    }

    /**
     * The flag is ignored in this stub; in the library it turns the picker's show and hide
     * animation on or off.
     */
    public CityPicker enableAnimation(boolean enable) {
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.listener = listener;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity city) {
        this.locatedCity = city;
        return this;
    }

    public AlertDialog show() {
        final List<City> cities = new ArrayList<>();
        if (locatedCity != null && locatedCity.getName() != null) cities.add(locatedCity);
        cities.addAll(readCities());
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = (i == 0 && cities.get(0) == locatedCity ? "定位：" : "") + cities.get(i).getName();
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("选择城市")
                .setItems(names, (d, which) -> {
                    if (listener != null) listener.onPick(which, cities.get(which));
                })
                .setOnCancelListener(d -> {
                    if (listener != null) listener.onCancel();
                })
                .create();
        dialog.show();
        return dialog;
    }

    private List<City> readCities() {
        List<City> list = new ArrayList<>();
        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open("cities.json"), StandardCharsets.UTF_8)) {
            for (JsonElement e : new Gson().fromJson(reader, JsonArray.class)) {
                JsonObject o = e.getAsJsonObject();
                list.add(new City(o.get("city").getAsString(), o.get("province").getAsString(), o.get("id").getAsString()));
            }
        } catch (Exception ignored) {
            // no list: only the located city is offered
        }
        return list;
    }
}
