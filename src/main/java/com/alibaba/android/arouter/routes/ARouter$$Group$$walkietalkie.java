/*
 * Registers the one activity route of the walkietalkie group, which ARouter$$Root$$app maps to
 * this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

import s.HomeActivity;

/**
 * ARouter路由指引
 */
public class ARouter$$Group$$walkietalkie implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Since walkietalkie has no capitals, the key and the stored path are the same string,
    // /walkietalkie/home.
    atlas.put("/walkietalkie/home", RouteMeta.build(RouteType.ACTIVITY, HomeActivity.class, "/walkietalkie/home", "walkietalkie", null, -1, -2147483648));
  }
}
