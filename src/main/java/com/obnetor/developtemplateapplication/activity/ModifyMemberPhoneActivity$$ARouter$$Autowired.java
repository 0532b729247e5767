package com.obnetor.developtemplateapplication.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ModifyMemberPhoneActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  /**
   * Copies intent extras onto the activity's fields by name. The target must be a
   * ModifyMemberPhoneActivity or the cast throws ClassCastException. Absent extras give null, null.
   */
  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ModifyMemberPhoneActivity substitute = (ModifyMemberPhoneActivity)target;
    substitute.relId = substitute.getIntent().getStringExtra("relId");

    substitute.member_phone = substitute.getIntent().getStringExtra("member_phone");
  }
}
