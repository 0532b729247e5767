/*
 * Fills ModifyMemberNameActivity's @Autowired fields from its launch Intent when ARouter.inject is
 * called on it. Each extra is read under the field's own name.
 */
package com.obnetor.developtemplateapplication.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ModifyMemberNameActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ModifyMemberNameActivity substitute = (ModifyMemberNameActivity)target;
    substitute.member_name = substitute.getIntent().getStringExtra("member_name");
    // Missing extras fall back to defaults: isAdmin becomes false, relId becomes 0, and
    // member_name becomes null because getStringExtra returns null.
    substitute.isAdmin = substitute.getIntent().getBooleanExtra("isAdmin", false);
    substitute.relId = substitute.getIntent().getIntExtra("relId", 0);
  }
}
