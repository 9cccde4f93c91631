/*
 * Registers three activity routes in the coursePage group, mapping list and detail paths to the
 * activity classes imported from package cr.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import cr.CourseListActivity;
import cr.TrainDetailActivity;
import cr.TrainListActivity;

import java.util.Map;

/**
 * ARouter路由指引
 */
public class ARouter$$Group$$coursePage implements IRouteGroup {

  /**
   * Only these three keys are added, and the caller's map is otherwise left as it was.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/coursePage/list", RouteMeta.build(RouteType.ACTIVITY, CourseListActivity.class, "/coursepage/list", "coursepage", null, -1, -2147483648));
    // The key /coursePage/trainDetail keeps its capital D, while the RouteMeta stores
    // /coursepage/traindetail. Its null parameter map declares no typed extras for the page.
    atlas.put("/coursePage/trainDetail", RouteMeta.build(RouteType.ACTIVITY, TrainDetailActivity.class, "/coursepage/traindetail", "coursepage", null, -1, -2147483648));
    atlas.put("/coursePage/trainList", RouteMeta.build(RouteType.ACTIVITY, TrainListActivity.class, "/coursepage/trainlist", "coursepage", null, -1, -2147483648));
  }
}
