/*
 * Provides an empty provider table: loadInto adds nothing, so the caller's map is unchanged.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/**
 * ARouter 路由指引
 */
public class ARouter$$Providers$$featuredevice implements IProviderGroup {
  /**
   * The empty body adds no entries.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
  }
}
