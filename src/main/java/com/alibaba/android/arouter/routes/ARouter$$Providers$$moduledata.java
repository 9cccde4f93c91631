/*
 * Registers three provider entries keyed by fully qualified interface names for the event, health
 * and sport data services, each pointing to its implementation class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.evvara.module.data.EventDataServiceImpl;
import com.evvara.module.data.HealthDataServiceImpl;
import com.evvara.module.data.SportDataServiceImpl;

import java.util.Map;

/**
 * ARouter 路由指引
 */
public class ARouter$$Providers$$moduledata implements IProviderGroup {
  /**
   * Every entry reuses the class, path and group from ARouter$$Group$$data, so both tables
   * describe the same three services.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The key ends in service.EventDataService, which is one package level deeper than the keys in
    // the other provider tables. The RouteMeta repeats /data/event/api and group data.
    providers.put("com.evvara.commponent.module.data.service.EventDataService", RouteMeta.build(RouteType.PROVIDER, EventDataServiceImpl.class, "/data/event/api", "data", null, -1, -2147483648));
    providers.put("com.evvara.commponent.module.data.service.HealthDataService", RouteMeta.build(RouteType.PROVIDER, HealthDataServiceImpl.class, "/data/health/api", "data", null, -1, -2147483648));
    providers.put("com.evvara.commponent.module.data.service.SportDataService", RouteMeta.build(RouteType.PROVIDER, SportDataServiceImpl.class, "/data/sport/api", "data", null, -1, -2147483648));
  }
}
