/*
 * Maps three group names to the classes that load their routes: appPage, scanQr and walkietalkie.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * ARouter 路由指引
 */
public class ARouter$$Root$$app implements IRouteRoot {

  /**
   * Stores classes, not instances. Each group's loadInto runs only when the router later creates
   * that class.
   */
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // The key appPage keeps its capital P, matching the first segment of the group's map keys.
    routes.put("appPage", ARouter$$Group$$appPage.class);
    routes.put("scanQr", ARouter$$Group$$scanQr.class);
    routes.put("walkietalkie", ARouter$$Group$$walkietalkie.class);
  }
}
