/*
 * Registers the single provider route /tts/api, mapping it to TtsServiceImpl.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.evvara.module.tts.TtsServiceImpl;

import java.util.Map;

/**
 * ARouter路由指引
 */
public class ARouter$$Group$$tts implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // ARouter$$Providers$$moduletts repeats this class, path and group under an interface name, so
    // the two entries must change together.
    atlas.put("/tts/api", RouteMeta.build(RouteType.PROVIDER, TtsServiceImpl.class, "/tts/api", "tts", null, -1, -2147483648));
  }
}
