/*
 * Registers two provider routes in the ble group, each mapping an /api path to a service
 * implementation class rather than an activity, so navigating to these paths yields a service
 * object.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.evvara.module.ble.BleHeadsetServiceImpl;
import com.evvara.module.ble.BleWatchServiceImpl;

import java.util.Map;

/**
 * ARouter路由指引
 */
public class ARouter$$Group$$ble implements IRouteGroup {

  /**
   * These paths and classes must stay identical to those in ARouter$$Providers$$moduleble, which
   * registers the same two implementations under interface names.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/ble/headset/api", RouteMeta.build(RouteType.PROVIDER, BleHeadsetServiceImpl.class, "/ble/headset/api", "ble", null, -1, -2147483648));
    atlas.put("/ble/watch/api", RouteMeta.build(RouteType.PROVIDER, BleWatchServiceImpl.class, "/ble/watch/api", "ble", null, -1, -2147483648));
  }
}
