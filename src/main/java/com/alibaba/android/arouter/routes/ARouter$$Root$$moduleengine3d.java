/*
 * Maps the group name model3d to ARouter$$Group$$model3d, so the router can find the /model3d/show
 * route.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * ARouter 路由指引
 */
public class ARouter$$Root$$moduleengine3d implements IRouteRoot {

  /**
   * Adds exactly one group entry. A put under the same name elsewhere would replace it.
   */
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("model3d", ARouter$$Group$$model3d.class);
  }
}
