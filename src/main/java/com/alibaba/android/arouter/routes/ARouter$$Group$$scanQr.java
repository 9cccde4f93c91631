/*
 * Registers the one activity route of the scanQr group, which ARouter$$Root$$app maps to this
 * class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import i.QrLoginActivity;

import java.util.Map;

/**
 * ARouter路由指引
 */
public class ARouter$$Group$$scanQr implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key /scanQr/qrLogin is stored inside the RouteMeta as /scanqr/qrlogin with the group
    // scanqr.
    atlas.put("/scanQr/qrLogin", RouteMeta.build(RouteType.ACTIVITY, QrLoginActivity.class, "/scanqr/qrlogin", "scanqr", null, -1, -2147483648));
  }
}
