/*
 * Registers three activity routes in the devicePage group: a connect page, a contact page and a QR
 * list page.
 */
package com.alibaba.android.arouter.routes;

import cd.ConnectActivity;

import ci.QrListActivity;
import ci.ContactActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * ARouter路由指引
 */
public class ARouter$$Group$$devicePage implements IRouteGroup {

  /**
   * Entries are put in alphabetical key order, but the order has no effect, since each key is
   * independent in the map.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/devicePage/connect", RouteMeta.build(RouteType.ACTIVITY, ConnectActivity.class, "/devicepage/connect", "devicepage", null, -1, -2147483648));
    // The key /devicePage/contact points to ContactActivity from package ci, the same package as
    // QrListActivity, and its stored path is the lowercase /devicepage/contact.
    atlas.put("/devicePage/contact", RouteMeta.build(RouteType.ACTIVITY, ContactActivity.class, "/devicepage/contact", "devicepage", null, -1, -2147483648));
    atlas.put("/devicePage/qrList", RouteMeta.build(RouteType.ACTIVITY, QrListActivity.class, "/devicepage/qrlist", "devicepage", null, -1, -2147483648));
  }
}
