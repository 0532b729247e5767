/*
 * Maps generated layout resource ids and layout root tags to view-binding objects for the app's
 * screens. getDataBinder switches on a layout id and returns the matching binding for an inflated
 * root view, or for an array of root views in one case. getLayoutId goes the other way: it turns a
 * root-view tag string into the layout id that getDataBinder expects. convertBrIdToString turns a
 * small integer binding id into its name through a nested lookup array. The methods share no
 * mutable state, so they can be called in any order and from any instance.
 */
package android.databinding;

import android.view.View;

/**
 * Stateless dispatcher in which every method is a pure switch over constants, so one instance can
 * be reused for every lookup.
 */
class DataBinderMapper {
  final static int TARGET_MIN_SDK = 19;

  public DataBinderMapper() {
  }

  /**
   * Uses the layout id alone to pick the binding class for a single inflated root view. Nearly
   * every case delegates to that class's static bind(view, bindingComponent); two cases construct
   * the binding directly instead. An id not listed here falls out of the switch and yields null
   * rather than an exception, so callers must check for null.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Each case label is a compile-time resource constant, so adding a layout means adding a case
    // here and a matching tag case in getLayoutId.
    switch(layoutId) {
      case com.obnetor.developtemplateapplication.R.layout.activity_according_data_search_unlock_record: {
        return com.obnetor.developtemplateapplication.databinding.ActivityAccordingDataSearchUnlockRecordBinding.bind(view, bindingComponent);
      }
      case com.obnetor.developtemplateapplication.R.layout.activity_add_door_lock: {
        return com.obnetor.developtemplateapplication.databinding.ActivityAddDoorLockBinding.bind(view, bindingComponent);
      }
      case com.obnetor.developtemplateapplication.R.layout.activity_add_member: {
        return com.obnetor.developtemplateapplication.databinding.ActivityAddMemberBinding.bind(view, bindingComponent);
      }
      case com.obnetor.developtemplateapplication.R.layout.activity_alarm_tips: {
        return com.obnetor.developtemplateapplication.databinding.ActivityAlarmTipsBinding.bind(view, bindingComponent);
      }
      case com.obnetor.developtemplateapplication.R.layout.activity_check_temporary_permission: {
        return com.obnetor.developtemplateapplication.databinding.ActivityCheckTemporaryPermissionBinding.bind(view, bindingComponent);
      }
      case com.obnetor.developtemplateapplication.R.layout.activity_door_card: {
        return com.obnetor.developtemplateapplication.databinding.ActivityDoorCardBinding.bind(view, bindingComponent);
      }
      case com.obnetor.developtemplateapplication.R.layout.activity_door_lock_address: {
        return com.obnetor.developtemplateapplication.databinding.ActivityDoorLockAddressBinding.bind(view, bindingComponent);
      }
      case com.obnetor.developtemplateapplication.R.layout.activity_door_lock_name: {
        return com.obnetor.developtemplateapplication.databinding.ActivityDoorLockNameBinding.bind(view, bindingComponent);
      }
      case com.obnetor.developtemplateapplication.R.layout.activity_door_lock_num: {
        return com.obnetor.developtemplateapplication.databinding.ActivityDoorLockNumBinding.bind(view, bindingComponent);
      }
      case com.obnetor.developtemplateapplication.R.layout.activity_door_lock_update: {
        return com.obnetor.developtemplateapplication.databinding.ActivityDoorLockUpdateBinding.bind(view, bindingComponent);
      }
      case com.obnetor.developtemplateapplication.R.layout.activity_door_lock_update_name: {
        return com.obnetor.developtemplateapplication.databinding.ActivityDoorLockUpdateNameBinding.bind(view, bindingComponent);
      }
      case com.obnetor.developtemplateapplication.R.layout.activity_input_phone_seach_grant_user_record: {
        return com.obnetor.developtemplateapplication.databinding.ActivityInputPhoneSeachGrantUserRecordBinding.bind(view, bindingComponent);
      }
      case com.obnetor.developtemplateapplication.R.layout.activity_lock_room_num: {
        return com.obnetor.developtemplateapplication.databinding.ActivityLockRoomNumBinding.bind(view, bindingComponent);
      }
      case com.obnetor.developtemplateapplication.R.layout.activity_login: {
        return com.obnetor.developtemplateapplication.databinding.ActivityLoginBinding.bind(view, bindingComponent);
      }
      case com.obnetor.developtemplateapplication.R.layout.activity_login_or_register: {
        return com.obnetor.developtemplateapplication.databinding.ActivityLoginOrRegisterBinding.bind(view, bindingComponent);
      }
      case com.obnetor.developtemplateapplication.R.layout.activity_main_splash: {
        return com.obnetor.developtemplateapplication.databinding.ActivityMainSplashBinding.bind(view, bindingComponent);
      }
      case com.obnetor.developtemplateapplication.R.layout.activity_member_detail: {
        return com.obnetor.developtemplateapplication.databinding.ActivityMemberDetailBinding.bind(view, bindingComponent);
      }
      case com.obnetor.developtemplateapplication.R.layout.activity_modify_account_and_password: {
        return com.obnetor.developtemplateapplication.databinding.ActivityModifyAccountAndPasswordBinding.bind(view, bindingComponent);
      }
      case com.obnetor.developtemplateapplication.R.layout.activity_modify_member_name: {
        return com.obnetor.developtemplateapplication.databinding.ActivityModifyMemberNameBinding.bind(view, bindingComponent);
      }
      case com.obnetor.developtemplateapplication.R.layout.activity_modify_member_phone: {
        return com.obnetor.developtemplateapplication.databinding.ActivityModifyMemberPhoneBinding.bind(view, bindingComponent);
      }
      case com.obnetor.developtemplateapplication.R.layout.activity_notification: {
        return com.obnetor.developtemplateapplication.databinding.ActivityNotificationBinding.bind(view, bindingComponent);
      }
      case com.obnetor.developtemplateapplication.R.layout.activity_one_shot_password: {
        return com.obnetor.developtemplateapplication.databinding.ActivityOneShotPasswordBinding.bind(view, bindingComponent);
      }
      case com.obnetor.developtemplateapplication.R.layout.activity_one_shot_password_detail: {
        return com.obnetor.developtemplateapplication.databinding.ActivityOneShotPasswordDetailBinding.bind(view, bindingComponent);
      }
      case com.obnetor.developtemplateapplication.R.layout.activity_refuse_grant_reason: {
        return com.obnetor.developtemplateapplication.databinding.ActivityRefuseGrantReasonBinding.bind(view, bindingComponent);
      }
      case com.obnetor.developtemplateapplication.R.layout.activity_register: {
        return com.obnetor.developtemplateapplication.databinding.ActivityRegisterBinding.bind(view, bindingComponent);
      }
      case com.obnetor.developtemplateapplication.R.layout.activity_room_source: {
        return com.obnetor.developtemplateapplication.databinding.ActivityRoomSourceBinding.bind(view, bindingComponent);
      }
      case com.obnetor.developtemplateapplication.R.layout.activity_room_source_detail: {
        return com.obnetor.developtemplateapplication.databinding.ActivityRoomSourceDetailBinding.bind(view, bindingComponent);
      }
      case com.obnetor.developtemplateapplication.R.layout.activity_scan_code_open_lock: {
        return com.obnetor.developtemplateapplication.databinding.ActivityScanCodeOpenLockBinding.bind(view, bindingComponent);
      }
      case com.obnetor.developtemplateapplication.R.layout.activity_search_open_lock_record_acitivity: {
        return com.obnetor.developtemplateapplication.databinding.ActivitySearchOpenLockRecordAcitivityBinding.bind(view, bindingComponent);
      }
      case com.obnetor.developtemplateapplication.R.layout.activity_send_one_shot: {
        return com.obnetor.developtemplateapplication.databinding.ActivitySendOneShotBinding.bind(view, bindingComponent);
      }
      case com.obnetor.developtemplateapplication.R.layout.activity_set_open_lock_password: {
        return com.obnetor.developtemplateapplication.databinding.ActivitySetOpenLockPasswordBinding.bind(view, bindingComponent);
      }
      case com.obnetor.developtemplateapplication.R.layout.activity_unlock_record: {
        return com.obnetor.developtemplateapplication.databinding.ActivityUnlockRecordBinding.bind(view, bindingComponent);
      }
      // This layout's binding has no bind(view, component) call here; its constructor takes an
      // array of root views, so the single view is wrapped in a one-element array to share the
      // same constructor as the multi-view overload below.
      case com.obnetor.developtemplateapplication.R.layout.capture: {
        return new com.obnetor.developtemplateapplication.databinding.CaptureBinding(bindingComponent, new View[]{view});
      }
      case com.obnetor.developtemplateapplication.R.layout.fragment_approve: {
        return com.obnetor.developtemplateapplication.databinding.FragmentApproveBinding.bind(view, bindingComponent);
      }
      // This layout has two variant bindings, so the layout id alone is not enough and the root
      // view's tag decides which class to build.
      case com.obnetor.developtemplateapplication.R.layout.fragment_door_lock_layout: {
        final Object tag = view.getTag();
        // A missing tag cannot be told apart from either variant, so it fails at once with a
        // RuntimeException instead of returning null like an unknown layout id.
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        // The "layout-v21" tag picks the V21 implementation. Because the two literal tags differ,
        // at most one branch can match.
        if("layout-v21/fragment_door_lock_layout_0".equals(tag)) {
          return new com.obnetor.developtemplateapplication.databinding.FragmentDoorLockLayoutBindingV21Impl(bindingComponent, view);
        }
        // The plain "layout" tag picks the default implementation. For example, a view tagged
        // "layout/fragment_door_lock_layout_0" skips the first test, passes this one, and gets
        // FragmentDoorLockLayoutBindingImpl.
        if("layout/fragment_door_lock_layout_0".equals(tag)) {
          return new com.obnetor.developtemplateapplication.databinding.FragmentDoorLockLayoutBindingImpl(bindingComponent, view);
        }
        // Any other non-null tag, such as one with a different suffix, is rejected with the
        // received value in the message instead of falling through to the null return below.
        throw new IllegalArgumentException("The tag for fragment_door_lock_layout is invalid. Received: " + tag);
      }
      case com.obnetor.developtemplateapplication.R.layout.fragment_members: {
        return com.obnetor.developtemplateapplication.databinding.FragmentMembersBinding.bind(view, bindingComponent);
      }
      case com.obnetor.developtemplateapplication.R.layout.fragment_tempo_grant: {
        return com.obnetor.developtemplateapplication.databinding.FragmentTempoGrantBinding.bind(view, bindingComponent);
      }
      case com.obnetor.developtemplateapplication.R.layout.fragment_temporary_authorization: {
        return com.obnetor.developtemplateapplication.databinding.FragmentTemporaryAuthorizationBinding.bind(view, bindingComponent);
      }
      case com.obnetor.developtemplateapplication.R.layout.fragment_temporary_qr: {
        return com.obnetor.developtemplateapplication.databinding.FragmentTemporaryQrBinding.bind(view, bindingComponent);
      }
    }
    // Reached only when layoutId matches no case; null here means "no binding known for this
    // layout".
    return null;
  }

  /**
   * Overload for a layout whose binding spans several root views. The capture layout is the only
   * one handled; the whole views array is passed to its constructor without checks on length or
   * content. Any other id returns null, even if the single-view overload knows it.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    switch(layoutId) {
      case com.obnetor.developtemplateapplication.R.layout.capture: {
        return new com.obnetor.developtemplateapplication.databinding.CaptureBinding(bindingComponent, views);
      }
    }
    // Same null contract as the single-view overload: an unmatched id yields null.
    return null;
  }

  /**
   * Turns a root-view tag like "layout/activity_login_0" into its layout resource id. It switches
   * on the tag's hashCode and then confirms with equals, so two different strings that share a
   * hash code cannot be mistaken for each other. Returns 0 for a null or unknown tag, so 0 is the
   * "no match" value callers must test for.
   */
  int getLayoutId(String tag) {
    // Checked first because calling hashCode on a null tag would throw a NullPointerException.
    if (tag == null) {
      return 0;
    }
    // String.hashCode depends only on the characters, so each case constant below stays tied to
    // the literal it is paired with; renaming a tag means changing both the literal and its case
    // constant.
    final int code = tag.hashCode();
    // Case order does not matter: a switch jumps straight to the equal constant, and each case
    // either returns or breaks.
    switch(code) {
      // Pattern used by every case: the hash match only narrows the search, equals makes the final
      // decision, and a failed equals breaks to the final return 0 instead of trying other cases.
      case -2101583185: {
        if(tag.equals("layout/activity_login_or_register_0")) {
          return com.obnetor.developtemplateapplication.R.layout.activity_login_or_register;
        }
        // A string with this hash but different text ends up here and, through the break, returns
        // 0.
        break;
      }
      case -1754007257: {
        if(tag.equals("layout/activity_notification_0")) {
          return com.obnetor.developtemplateapplication.R.layout.activity_notification;
        }
        break;
      }
      case -1330559163: {
        if(tag.equals("layout/activity_room_source_0")) {
          return com.obnetor.developtemplateapplication.R.layout.activity_room_source;
        }
        break;
      }
      case -1923163379: {
        if(tag.equals("layout/activity_room_source_detail_0")) {
          return com.obnetor.developtemplateapplication.R.layout.activity_room_source_detail;
        }
        break;
      }
      case -2119472586: {
        if(tag.equals("layout/activity_scan_code_open_lock_0")) {
          return com.obnetor.developtemplateapplication.R.layout.activity_scan_code_open_lock;
        }
        break;
      }
      case -1549854494: {
        if(tag.equals("layout/activity_search_open_lock_record_acitivity_0")) {
          return com.obnetor.developtemplateapplication.R.layout.activity_search_open_lock_record_acitivity;
        }
        break;
      }
      case -1889067817: {
        if(tag.equals("layout/activity_door_lock_address_0")) {
          return com.obnetor.developtemplateapplication.R.layout.activity_door_lock_address;
        }
        break;
      }
      case -600684316: {
        if(tag.equals("layout/activity_door_lock_update_name_0")) {
          return com.obnetor.developtemplateapplication.R.layout.activity_door_lock_update_name;
        }
        break;
      }
      case 294156521: {
        if(tag.equals("layout/activity_door_lock_num_0")) {
          return com.obnetor.developtemplateapplication.R.layout.activity_door_lock_num;
        }
        break;
      }
      case 873865645: {
        if(tag.equals("layout/activity_one_shot_password_0")) {
          return com.obnetor.developtemplateapplication.R.layout.activity_one_shot_password;
        }
        break;
      }
      case 623573925: {
        if(tag.equals("layout/activity_one_shot_password_detail_0")) {
          return com.obnetor.developtemplateapplication.R.layout.activity_one_shot_password_detail;
        }
        break;
      }
      case 2047263384: {
        if(tag.equals("layout/activity_refuse_grant_reason_0")) {
          return com.obnetor.developtemplateapplication.R.layout.activity_refuse_grant_reason;
        }
        break;
      }
      case -405211312: {
        if(tag.equals("layout/activity_send_one_shot_0")) {
          return com.obnetor.developtemplateapplication.R.layout.activity_send_one_shot;
        }
        break;
      }
      case 82653632: {
        if(tag.equals("layout/activity_modify_account_and_password_0")) {
          return com.obnetor.developtemplateapplication.R.layout.activity_modify_account_and_password;
        }
        break;
      }
      case -192049340: {
        if(tag.equals("layout/activity_add_door_lock_0")) {
          return com.obnetor.developtemplateapplication.R.layout.activity_add_door_lock;
        }
        break;
      }
      case 2013163103: {
        if(tag.equals("layout/activity_register_0")) {
          return com.obnetor.developtemplateapplication.R.layout.activity_register;
        }
        break;
      }
      case -276683597: {
        if(tag.equals("layout/activity_according_data_search_unlock_record_0")) {
          return com.obnetor.developtemplateapplication.R.layout.activity_according_data_search_unlock_record;
        }
        break;
      }
      case 2129874035: {
        if(tag.equals("layout/activity_set_open_lock_password_0")) {
          return com.obnetor.developtemplateapplication.R.layout.activity_set_open_lock_password;
        }
        break;
      }
      case 510454410: {
        if(tag.equals("layout/activity_door_lock_name_0")) {
          return com.obnetor.developtemplateapplication.R.layout.activity_door_lock_name;
        }
        break;
      }
      case 2121740028: {
        if(tag.equals("layout/activity_lock_room_num_0")) {
          return com.obnetor.developtemplateapplication.R.layout.activity_lock_room_num;
        }
        break;
      }
      case -7049632: {
        if(tag.equals("layout/fragment_members_0")) {
          return com.obnetor.developtemplateapplication.R.layout.fragment_members;
        }
        break;
      }
      case -938661505: {
        if(tag.equals("layout/fragment_tempo_grant_0")) {
          return com.obnetor.developtemplateapplication.R.layout.fragment_tempo_grant;
        }
        break;
      }
      case 589149712: {
        if(tag.equals("layout/activity_check_temporary_permission_0")) {
          return com.obnetor.developtemplateapplication.R.layout.activity_check_temporary_permission;
        }
        break;
      }
      case 921141172: {
        if(tag.equals("layout/activity_add_member_0")) {
          return com.obnetor.developtemplateapplication.R.layout.activity_add_member;
        }
        break;
      }
      case 1033563028: {
        if(tag.equals("layout/fragment_approve_0")) {
          return com.obnetor.developtemplateapplication.R.layout.fragment_approve;
        }
        break;
      }
      case -601500718: {
        if(tag.equals("layout/fragment_temporary_authorization_0")) {
          return com.obnetor.developtemplateapplication.R.layout.fragment_temporary_authorization;
        }
        break;
      }
      case -134036217: {
        if(tag.equals("layout/activity_door_card_0")) {
          return com.obnetor.developtemplateapplication.R.layout.activity_door_card;
        }
        break;
      }
      case 939178867: {
        if(tag.equals("layout/activity_main_splash_0")) {
          return com.obnetor.developtemplateapplication.R.layout.activity_main_splash;
        }
        break;
      }
      case 1339538908: {
        if(tag.equals("layout/activity_member_detail_0")) {
          return com.obnetor.developtemplateapplication.R.layout.activity_member_detail;
        }
        break;
      }
      case 402163144: {
        if(tag.equals("layout/activity_door_lock_update_0")) {
          return com.obnetor.developtemplateapplication.R.layout.activity_door_lock_update;
        }
        break;
      }
      case 1993198855: {
        if(tag.equals("layout/activity_modify_member_name_0")) {
          return com.obnetor.developtemplateapplication.R.layout.activity_modify_member_name;
        }
        break;
      }
      case 327017559: {
        if(tag.equals("layout/activity_input_phone_seach_grant_user_record_0")) {
          return com.obnetor.developtemplateapplication.R.layout.activity_input_phone_seach_grant_user_record;
        }
        break;
      }
      // This tag and the "layout-v21" tag further down both map to the same
      // fragment_door_lock_layout id. Telling the two variants apart happens later, in
      // getDataBinder, which reads the view's tag again.
      case 1733317384: {
        if(tag.equals("layout/fragment_door_lock_layout_0")) {
          return com.obnetor.developtemplateapplication.R.layout.fragment_door_lock_layout;
        }
        break;
      }
      case 1062034546: {
        if(tag.equals("layout/activity_unlock_record_0")) {
          return com.obnetor.developtemplateapplication.R.layout.activity_unlock_record;
        }
        break;
      }
      // Second tag for the same layout id as the "layout/fragment_door_lock_layout_0" case; losing
      // either case would make views inflated from that variant resolve to 0.
      case 380631024: {
        if(tag.equals("layout-v21/fragment_door_lock_layout_0")) {
          return com.obnetor.developtemplateapplication.R.layout.fragment_door_lock_layout;
        }
        break;
      }
      case -784781150: {
        if(tag.equals("layout/activity_alarm_tips_0")) {
          return com.obnetor.developtemplateapplication.R.layout.activity_alarm_tips;
        }
        break;
      }
      case -209382230: {
        if(tag.equals("layout/fragment_temporary_qr_0")) {
          return com.obnetor.developtemplateapplication.R.layout.fragment_temporary_qr;
        }
        break;
      }
      // The capture tag maps to the layout id that both getDataBinder overloads accept, so a
      // tag-resolved id works with either a single view or a views array.
      case -608604974: {
        if(tag.equals("layout/capture_0")) {
          return com.obnetor.developtemplateapplication.R.layout.capture;
        }
        break;
      }
      case -657811084: {
        if(tag.equals("layout/activity_modify_member_phone_0")) {
          return com.obnetor.developtemplateapplication.R.layout.activity_modify_member_phone;
        }
        break;
      }
      case -237232145: {
        if(tag.equals("layout/activity_login_0")) {
          return com.obnetor.developtemplateapplication.R.layout.activity_login;
        }
        break;
      }
    }
    // Reached for every unknown tag and for every hash match whose equals check failed.
    return 0;
  }

  /**
   * Looks up a binding id by index in InnerBrLookup.sKeys. Only ids inside the array's bounds
   * resolve; the array has one entry, so 0 gives "_all", while -1 or 1 gives null.
   */
  String convertBrIdToString(int localId) {
    // Both bounds are checked so that a negative or too-large id returns null instead of throwing
    // ArrayIndexOutOfBoundsException.
    if (localId >= 0 && localId < InnerBrLookup.sKeys.length) {
      return InnerBrLookup.sKeys[localId];
    }
    // Null is the "unknown id" result, matching the null-on-miss style of getDataBinder.
    return null;
  }

  /**
   * Nested holder class for the id-to-name table, kept apart so that convertBrIdToString is the
   * only code in this class that reads it.
   */
  private static class InnerBrLookup {
    /**
     * Position in this array is the integer id, so inserting or reordering entries changes which
     * name every existing id maps to; the array is not final, so other code in the package can
     * replace it.
     */
    static String[] sKeys = new String[]{
      "_all"};
  }
}
