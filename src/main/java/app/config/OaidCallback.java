/*
 * Receives the result of an OAID lookup: a success stores the identifier in preferences under
 * "umeng_oaid", while an error lowers the retry count held by OaidRetryHelper by one and then asks
 * it to retry.
 */
package app.config;

import android.app.Application;

import app.base.core.common.util.store.prefs.PreferenceStore;

import com.github.gzuliyujiang.oaid.IGetter;

import org.jetbrains.annotations.NotNull;

public final class OaidCallback implements IGetter {
    public final Application application;

    public OaidCallback(Application application) {
        this.application = application;
    }

    @Override
    public void onOAIDGetComplete(@NotNull String result) {
        PreferenceStore.put(application, "umeng_oaid", result);
    }

    @Override
    public void onOAIDGetError(@NotNull Exception error) {
        OaidRetryHelper.setRetryCount(OaidRetryHelper.getRetryCount() - 1);
        OaidRetryHelper.retry(application);
    }
}
