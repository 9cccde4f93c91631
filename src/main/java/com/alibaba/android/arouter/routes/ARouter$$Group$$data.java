/*
 * Registers three provider routes in the data group, pointing the event, health and sport /api
 * paths at their service implementation classes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.evvara.module.data.EventDataServiceImpl;
import com.evvara.module.data.HealthDataServiceImpl;
import com.evvara.module.data.SportDataServiceImpl;

import java.util.Map;

/**
 * ARouter路由指引
 */
public class ARouter$$Group$$data implements IRouteGroup {

  /**
   * Each entry here is mirrored in ARouter$$Providers$$moduledata with the same class, path and
   * group, so the service can be reached either by path or by interface name.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The path and group are already lowercase, so the key and the stored path are the same
    // string, /data/event/api.
    atlas.put("/data/event/api", RouteMeta.build(RouteType.PROVIDER, EventDataServiceImpl.class, "/data/event/api", "data", null, -1, -2147483648));
    atlas.put("/data/health/api", RouteMeta.build(RouteType.PROVIDER, HealthDataServiceImpl.class, "/data/health/api", "data", null, -1, -2147483648));
    atlas.put("/data/sport/api", RouteMeta.build(RouteType.PROVIDER, SportDataServiceImpl.class, "/data/sport/api", "data", null, -1, -2147483648));
  }
}
