/*
 * Applies a city picked in the picker opened from a fragment, with the same steps as the activity
 * listener. A name found by CityRepository is saved, made the current city and posted as
 * SelectedCityChangedEvent. An unknown name changes nothing.
 */
package app.city;

import cn.briletia.gumpert.common.base.BaseApplication;
import cn.briletia.gumpert.common.model.WeicheCity;
import cn.briletia.gumpert.locaiton.event.SelectedCityChangedEvent;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;

import app.base.core.common.util.city.CityRepository;
import app.base.core.common.util.store.prefs.PreferenceStore;

import org.jetbrains.annotations.NotNull;

public final class CityPickFragmentListener implements OnPickListener {
    @Override
    public void onLocate() {
    }

    @Override
    public void onPick(int position, @NotNull City city) {
        // The picked city is matched by name alone, and the position argument is unused.
        WeicheCity found = CityRepository.instance.findCity(city.getName());
        if(found != null) {
            // Stored under CityLocator.currentCityKey, so that loadCurrentCity reads this choice back.
            PreferenceStore.put(BaseApplication.Companion.getInstance(), CityLocator.currentCityKey, found.getCity());
            CityLocator.setCurrentCity(found);
            // The event goes out only after both preferences and CityLocator hold the new city.
            LiveEventBus.get(SelectedCityChangedEvent.class).post(new SelectedCityChangedEvent(found));
        }
    }

    @Override
    public void onCancel() {
    }
}
