/*
 * Registers two provider entries keyed by fully qualified interface names ending in
 * BleHeadsetService and BleWatchService, so a lookup by service type resolves to the
 * implementation class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.evvara.module.ble.BleHeadsetServiceImpl;
import com.evvara.module.ble.BleWatchServiceImpl;

import java.util.Map;

/**
 * ARouter 路由指引
 */
public class ARouter$$Providers$$moduleble implements IProviderGroup {
  /**
   * Each key is an interface name rather than a path, while the RouteMeta still carries the same
   * path and group used in ARouter$$Group$$ble.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Changing the path or class here without the matching entry in ARouter$$Group$$ble would make
    // lookup by type and lookup by path reach different implementations.
    providers.put("com.evvara.commponent.module.ble.BleHeadsetService", RouteMeta.build(RouteType.PROVIDER, BleHeadsetServiceImpl.class, "/ble/headset/api", "ble", null, -1, -2147483648));
    providers.put("com.evvara.commponent.module.ble.BleWatchService", RouteMeta.build(RouteType.PROVIDER, BleWatchServiceImpl.class, "/ble/watch/api", "ble", null, -1, -2147483648));
  }
}
