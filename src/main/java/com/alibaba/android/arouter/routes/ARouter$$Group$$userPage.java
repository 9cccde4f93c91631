/*
 * Registers the one activity route of the userPage group, pointing /userPage/qr at
 * MyQrCodeActivity.
 */
package com.alibaba.android.arouter.routes;

import cl.MyQrCodeActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * ARouter路由指引
 */
public class ARouter$$Group$$userPage implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Inside the RouteMeta the path is lowercased to /userpage/qr and the group to userpage.
    atlas.put("/userPage/qr", RouteMeta.build(RouteType.ACTIVITY, MyQrCodeActivity.class, "/userpage/qr", "userpage", null, -1, -2147483648));
  }
}
