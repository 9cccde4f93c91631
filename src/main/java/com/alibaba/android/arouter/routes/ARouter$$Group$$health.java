/*
 * Registers four activity routes in the health group. Each route maps a short path to an activity
 * class from its own package.
 */
package com.alibaba.android.arouter.routes;

import bi.BoActivity;

import bk.SleepActivity;

import bm.BpActivity;

import bt.HeartActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * ARouter路由指引
 */
public class ARouter$$Group$$health implements IRouteGroup {

  /**
   * The group name passed to RouteMeta is health for every entry here, which matches the prefix of
   * each path.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key and the stored path are identical here (/health/bo) because the group name is
    // already lowercase. The null argument means no parameter types are recorded for the activity.
    atlas.put("/health/bo", RouteMeta.build(RouteType.ACTIVITY, BoActivity.class, "/health/bo", "health", null, -1, -2147483648));
    atlas.put("/health/bp", RouteMeta.build(RouteType.ACTIVITY, BpActivity.class, "/health/bp", "health", null, -1, -2147483648));
    atlas.put("/health/heart", RouteMeta.build(RouteType.ACTIVITY, HeartActivity.class, "/health/heart", "health", null, -1, -2147483648));
    atlas.put("/health/sleep", RouteMeta.build(RouteType.ACTIVITY, SleepActivity.class, "/health/sleep", "health", null, -1, -2147483648));
  }
}
