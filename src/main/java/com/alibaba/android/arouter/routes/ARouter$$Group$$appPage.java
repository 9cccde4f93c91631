/*
 * Registers nine activity routes of the appPage group by putting one RouteMeta per path into the
 * map handed to loadInto. Each RouteMeta names the activity class to start. ARouter$$Root$$app
 * maps the group name appPage to this class, so the router reaches these entries by first
 * resolving the group through that root table and then calling loadInto here.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import h.MainActivity;

import j.SafeActivity;

import java.util.Map;

import k.AboutActivity;
import k.PrivacyActivity;
import k.ProtocolActivity;
import k.TemperatureUnitActivity;
import k.UnitActivity;

import l.HelpActivity;

import p.MotionRecordActivity;

/**
 * ARouter路由指引
 */
public class ARouter$$Group$$appPage implements IRouteGroup {

  /**
   * Fills the caller's map in place and returns nothing. A put on a key that is already present
   * replaces the earlier RouteMeta, so if two groups declare the same path, the one loaded last
   * wins.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps the mixed-case path /appPage/about, while the path and group stored inside the
    // RouteMeta are lowercase (/apppage/about, apppage). The null argument declares no typed
    // parameters, and every entry repeats the same two trailing numbers, -1 and -2147483648
    // (Integer.MIN_VALUE).
    atlas.put("/appPage/about", RouteMeta.build(RouteType.ACTIVITY, AboutActivity.class, "/apppage/about", "apppage", null, -1, -2147483648));
    atlas.put("/appPage/help", RouteMeta.build(RouteType.ACTIVITY, HelpActivity.class, "/apppage/help", "apppage", null, -1, -2147483648));
    atlas.put("/appPage/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/apppage/main", "apppage", null, -1, -2147483648));
    // Map lookups are case-sensitive, so /appPage/motionRecord finds this entry but the stored
    // form /apppage/motionrecord does not.
    atlas.put("/appPage/motionRecord", RouteMeta.build(RouteType.ACTIVITY, MotionRecordActivity.class, "/apppage/motionrecord", "apppage", null, -1, -2147483648));
    atlas.put("/appPage/privacy", RouteMeta.build(RouteType.ACTIVITY, PrivacyActivity.class, "/apppage/privacy", "apppage", null, -1, -2147483648));
    atlas.put("/appPage/protocol", RouteMeta.build(RouteType.ACTIVITY, ProtocolActivity.class, "/apppage/protocol", "apppage", null, -1, -2147483648));
    atlas.put("/appPage/safe", RouteMeta.build(RouteType.ACTIVITY, SafeActivity.class, "/apppage/safe", "apppage", null, -1, -2147483648));
    atlas.put("/appPage/temperatureUnit", RouteMeta.build(RouteType.ACTIVITY, TemperatureUnitActivity.class, "/apppage/temperatureunit", "apppage", null, -1, -2147483648));
    atlas.put("/appPage/unit", RouteMeta.build(RouteType.ACTIVITY, UnitActivity.class, "/apppage/unit", "apppage", null, -1, -2147483648));
  }
}
