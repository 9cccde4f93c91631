package com.evvara.common.storage;

import com.evvara.common.network.entity.QrCodeModel;

/**
 * Server answers kept to show at once while the request runs again (the user's QR code card).
 */
public class HttpCacheManager {
    private static final String KEY_QR_CODE = "http_cache_qr_code";

    public static QrCodeModel getQrCodeModel() {
        return CacheManager.INSTANCE.getData(KEY_QR_CODE, QrCodeModel.class);
    }

    public static void saveQrCodeModel(QrCodeModel model) {
        CacheManager.INSTANCE.saveData(KEY_QR_CODE, model);
    }

    public static void removeAll() {
        CacheManager.INSTANCE.remove(KEY_QR_CODE);
    }
}
