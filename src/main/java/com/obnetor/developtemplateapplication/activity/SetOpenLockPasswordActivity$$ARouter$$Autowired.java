/*
 * Copies the launching Intent's extras into the fields of a SetOpenLockPasswordActivity, using the
 * field names as keys; ARouter's inject call in that activity reaches this class through its name.
 */
package com.obnetor.developtemplateapplication.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SetOpenLockPasswordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SetOpenLockPasswordActivity substitute = (SetOpenLockPasswordActivity)target;
    // If an extra is absent, relId and deviceId stay null, isBind and isAdmin are false, and
    // existPassword is 0.
    substitute.relId = substitute.getIntent().getStringExtra("relId");

    substitute.isBind = substitute.getIntent().getBooleanExtra("isBind", false);

    substitute.deviceId = substitute.getIntent().getStringExtra("deviceId");

    substitute.isAdmin = substitute.getIntent().getBooleanExtra("isAdmin", false);

    substitute.existPassword = substitute.getIntent().getIntExtra("existPassword", 0);
  }
}
