package com.obnetor.developtemplateapplication.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ChooseAddDoorLockActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  /**
   * Copies intent extras onto the activity's fields by name. The target must be a
   * ChooseAddDoorLockActivity or the cast throws ClassCastException. An absent extra gives false.
   */
  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChooseAddDoorLockActivity substitute = (ChooseAddDoorLockActivity)target;
    substitute.hasLocks = substitute.getIntent().getBooleanExtra("hasLocks", false);
  }
}
