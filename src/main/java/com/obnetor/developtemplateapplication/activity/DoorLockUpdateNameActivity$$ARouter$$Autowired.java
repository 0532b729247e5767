package com.obnetor.developtemplateapplication.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DoorLockUpdateNameActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  /**
   * Copies intent extras onto the activity's fields by name. The target must be a
   * DoorLockUpdateNameActivity or the cast throws ClassCastException. Absent extras give null,
   * false, null.
   */
  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DoorLockUpdateNameActivity substitute = (DoorLockUpdateNameActivity)target;
    substitute.relId = substitute.getIntent().getStringExtra("relId");

    substitute.isBind = substitute.getIntent().getBooleanExtra("isBind", false);

    substitute.deviceId = substitute.getIntent().getStringExtra("deviceId");
  }
}
