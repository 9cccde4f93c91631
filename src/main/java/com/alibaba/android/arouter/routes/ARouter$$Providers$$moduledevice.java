/*
 * Registers two provider entries keyed by interface names ending in DeviceManagerService and
 * DeviceOtaService, mapping them to DeviceServiceImpl and DeviceOtaServiceImpl.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.evvara.module.device.DeviceOtaServiceImpl;
import com.evvara.module.device.DeviceServiceImpl;

import java.util.Map;

/**
 * ARouter 路由指引
 */
public class ARouter$$Providers$$moduledevice implements IProviderGroup {
  /**
   * These two RouteMeta values match those in ARouter$$Group$$device path for path.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The interface name ends in DeviceManagerService while the class is DeviceServiceImpl. The
    // link between them is only this key, together with the shared path /device/manager/api.
    providers.put("com.evvara.commponent.module.device.DeviceManagerService", RouteMeta.build(RouteType.PROVIDER, DeviceServiceImpl.class, "/device/manager/api", "device", null, -1, -2147483648));
    providers.put("com.evvara.commponent.module.device.DeviceOtaService", RouteMeta.build(RouteType.PROVIDER, DeviceOtaServiceImpl.class, "/device/ota/api", "device", null, -1, -2147483648));
  }
}
