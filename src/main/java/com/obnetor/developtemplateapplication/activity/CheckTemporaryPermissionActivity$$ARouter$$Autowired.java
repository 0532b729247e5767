package com.obnetor.developtemplateapplication.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CheckTemporaryPermissionActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  /**
   * Copies intent extras onto the activity's fields by name. The target must be a
   * CheckTemporaryPermissionActivity or the cast throws ClassCastException. Absent extras give
   * null, 0.
   */
  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CheckTemporaryPermissionActivity substitute = (CheckTemporaryPermissionActivity)target;
    substitute.approveDetailId = substitute.getIntent().getStringExtra("approveDetailId");

    substitute.auditStatus = substitute.getIntent().getIntExtra("auditStatus", 0);
  }
}
