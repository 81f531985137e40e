package app.shared.core.main.config

import app.account.api.AppRequests
import app.city.CityLocator
import app.core.AppScope
import cn.briletia.gumpert.common.model.APIResult
import cn.briletia.gumpert.main.events.AppConfigReadyEvent
import cn.briletia.gumpert.main.model.beans.AppConfig
import cn.briletia.gumpert.main.model.beans.TabInfo
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

/** The app's config from the server (config/init): the main tabs and switches. */
object AppConfigManager {
    var config: AppConfig? = null
        private set

    /** The main tabs; empty until the config has come, and asking for them then fetches it. */
    fun getTabList(): List<TabInfo> {
        if (config == null) refreshConfig()
        return config?.tabs ?: emptyList()
    }

    /** Fetches the config again; AppConfigReadyEvent tells when it has come. */
    fun refreshConfig() {
        AppScope.launch {
            val result = AppRequests.fetchAppConfig(CityLocator.INSTANCE.getCurrentCity()?.id ?: 1)
            if (result is APIResult.Success) {
                config = result.data
                LiveEventBus.get(AppConfigReadyEvent::class.java).post(AppConfigReadyEvent())
            }
        }
    }
}
