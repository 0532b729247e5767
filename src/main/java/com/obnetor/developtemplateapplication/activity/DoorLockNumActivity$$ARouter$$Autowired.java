package com.obnetor.developtemplateapplication.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DoorLockNumActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  /**
   * Copies intent extras onto the activity's fields by name. The target must be a
   * DoorLockNumActivity or the cast throws ClassCastException. An absent extra gives null.
   */
  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DoorLockNumActivity substitute = (DoorLockNumActivity)target;
    substitute.lockNum = substitute.getIntent().getStringExtra("lockNum");
  }
}
