package com.obnetor.developtemplateapplication.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ModifyAccountAndPasswordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  /**
   * Copies intent extras onto the activity's fields by name. The target must be a
   * ModifyAccountAndPasswordActivity or the cast throws ClassCastException. An absent extra gives
   * null.
   */
  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ModifyAccountAndPasswordActivity substitute = (ModifyAccountAndPasswordActivity)target;
    substitute.mobile = substitute.getIntent().getStringExtra("mobile");
  }
}
