/*
 * Registers the two activity routes of the sportPage group, a list page and a sport page, both
 * with classes from package bz.
 */
package com.alibaba.android.arouter.routes;

import bz.SportActivity;
import bz.SportListActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * ARouter路由指引
 */
public class ARouter$$Group$$sportPage implements IRouteGroup {

  /**
   * Adds exactly two keys to the caller's map.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key /sportPage/list becomes /sportpage/list inside the RouteMeta. The group argument is
    // likewise lowercased to sportpage.
    atlas.put("/sportPage/list", RouteMeta.build(RouteType.ACTIVITY, SportListActivity.class, "/sportpage/list", "sportpage", null, -1, -2147483648));
    atlas.put("/sportPage/sport", RouteMeta.build(RouteType.ACTIVITY, SportActivity.class, "/sportpage/sport", "sportpage", null, -1, -2147483648));
  }
}
