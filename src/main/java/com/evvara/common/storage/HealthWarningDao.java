package com.evvara.common.storage;

import com.evvara.common.network.entity.healthwarning.HealthWarningModel;

/**
 * The user's health-warning (guardian alert) service as last read from the server.
 */
public class HealthWarningDao {
    private static final String KEY = "cache_health_warning";

    public static HealthWarningModel getHealthWarningModel() {
        return CacheManager.INSTANCE.getData(KEY, HealthWarningModel.class);
    }

    public static void saveHealthWarningInfo(HealthWarningModel model) {
        CacheManager.INSTANCE.saveData(KEY, model);
    }

    /** Stores the model after local changes, such as a used-up alert. */
    public static void editHealthWarning(HealthWarningModel model) {
        saveHealthWarningInfo(model);
    }

    /** The service state, 0 when nothing is stored. */
    public static int openState() {
        HealthWarningModel model = getHealthWarningModel();
        return model == null ? 0 : model.getState();
    }

    public static void removeHealthWarning() {
        CacheManager.INSTANCE.remove(KEY);
    }
}
