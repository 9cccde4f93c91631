/*
 * Registers one provider entry, keyed by an interface name ending in H5Service and pointing to
 * H5ServiceImpl.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

import z.H5ServiceImpl;

/**
 * ARouter 路由指引
 */
public class ARouter$$Providers$$moduleh5 implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The path /h5/api and group h5 match the entry in ARouter$$Group$$h5.
    providers.put("com.evvara.commponent.module.h5.H5Service", RouteMeta.build(RouteType.PROVIDER, H5ServiceImpl.class, "/h5/api", "h5", null, -1, -2147483648));
  }
}
