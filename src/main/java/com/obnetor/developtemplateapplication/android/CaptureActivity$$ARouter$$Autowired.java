package com.obnetor.developtemplateapplication.android;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CaptureActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  /**
   * Copies intent extras onto the activity's fields by name. The target must be a CaptureActivity
   * or the cast throws ClassCastException. An absent extra gives false.
   */
  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CaptureActivity substitute = (CaptureActivity)target;
    substitute.unlock = substitute.getIntent().getBooleanExtra("unlock", false);
  }
}
