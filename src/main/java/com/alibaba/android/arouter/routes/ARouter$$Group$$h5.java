/*
 * Registers the single provider route /h5/api, mapping it to H5ServiceImpl.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

import z.H5ServiceImpl;

/**
 * ARouter路由指引
 */
public class ARouter$$Group$$h5 implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Its interface-name counterpart is in ARouter$$Providers$$moduleh5 and must keep the same
    // path and group.
    atlas.put("/h5/api", RouteMeta.build(RouteType.PROVIDER, H5ServiceImpl.class, "/h5/api", "h5", null, -1, -2147483648));
  }
}
