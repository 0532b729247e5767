package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/**
 * Providers of this module found by interface (ARouter.navigation(Class)). arouter-compiler lists
 * a provider here only under an interface its class implements itself; every routed view model
 * gets IProvider from BaseViewModule instead, so the compiler leaves this empty. The view models
 * are fetched by path through ARouter$$Group$$main.
 */
public class ARouter$$Providers$$app implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
  }
}
