/*
 * Registers the one activity route of the model3d group, which ARouter$$Root$$moduleengine3d
 * points to.
 */
package com.alibaba.android.arouter.routes;

import be.ShowActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * ARouter路由指引
 */
public class ARouter$$Group$$model3d implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key /model3d/show and the stored path are identical, because the group name has no
    // capitals.
    atlas.put("/model3d/show", RouteMeta.build(RouteType.ACTIVITY, ShowActivity.class, "/model3d/show", "model3d", null, -1, -2147483648));
  }
}
