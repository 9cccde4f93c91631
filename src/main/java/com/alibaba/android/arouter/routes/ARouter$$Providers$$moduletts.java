/*
 * Registers one provider entry, keyed by an interface name ending in TtsService and pointing to
 * TtsServiceImpl.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.evvara.module.tts.TtsServiceImpl;

import java.util.Map;

/**
 * ARouter 路由指引
 */
public class ARouter$$Providers$$moduletts implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // This entry carries the same class, path /tts/api and group tts as ARouter$$Group$$tts.
    providers.put("com.evvara.commponent.module.tts.TtsService", RouteMeta.build(RouteType.PROVIDER, TtsServiceImpl.class, "/tts/api", "tts", null, -1, -2147483648));
  }
}
