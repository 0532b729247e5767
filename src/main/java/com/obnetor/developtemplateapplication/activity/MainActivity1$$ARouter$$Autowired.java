package com.obnetor.developtemplateapplication.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MainActivity1$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  /**
   * Copies intent extras onto the activity's fields by name. The target must be a MainActivity1 or
   * the cast throws ClassCastException. An absent extra gives false.
   */
  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MainActivity1 substitute = (MainActivity1)target;
    substitute.direct = substitute.getIntent().getBooleanExtra("direct", false);
  }
}
