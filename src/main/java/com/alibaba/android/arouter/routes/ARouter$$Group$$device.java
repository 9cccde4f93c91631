/*
 * Registers two provider routes in the device group, for the manager and OTA service
 * implementations.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.evvara.module.device.DeviceOtaServiceImpl;
import com.evvara.module.device.DeviceServiceImpl;

import java.util.Map;

/**
 * ARouter路由指引
 */
public class ARouter$$Group$$device implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The manager path /device/manager/api leads to DeviceServiceImpl, and
    // ARouter$$Providers$$moduledevice uses the same pairing under an interface name ending in
    // DeviceManagerService.
    atlas.put("/device/manager/api", RouteMeta.build(RouteType.PROVIDER, DeviceServiceImpl.class, "/device/manager/api", "device", null, -1, -2147483648));
    atlas.put("/device/ota/api", RouteMeta.build(RouteType.PROVIDER, DeviceOtaServiceImpl.class, "/device/ota/api", "device", null, -1, -2147483648));
  }
}
