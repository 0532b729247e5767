/*
 * Registers the navigation table for the route group "main": a single method, loadInto, writes one
 * entry per screen or view model into the map the caller passes in. Each entry maps a string route
 * to a RouteMeta built from the kind of target (ACTIVITY or PROVIDER), the target class, a
 * lowercased path, the group name, an optional map of injectable parameter names to type codes,
 * and two trailing ints. The class keeps no state of its own, so the only thing shared is the
 * caller's map, and calling loadInto again simply puts the same keys with fresh RouteMeta objects.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obnetor.developtemplateapplication.activity.AccordingDateSearchUnlockRecordActivity;
import com.obnetor.developtemplateapplication.activity.AddDoorLockActivity;
import com.obnetor.developtemplateapplication.activity.AddFingerPrintActivity;
import com.obnetor.developtemplateapplication.activity.AddIingFingerPrintActivity;
import com.obnetor.developtemplateapplication.activity.AddMemberActivity;
import com.obnetor.developtemplateapplication.activity.AlarmTipsActivity;
import com.obnetor.developtemplateapplication.activity.CheckTemporaryPermissionActivity;
import com.obnetor.developtemplateapplication.activity.ChooseAddDoorLockActivity;
import com.obnetor.developtemplateapplication.activity.DoorCardActivity;
import com.obnetor.developtemplateapplication.activity.DoorCardModifyNameActivity;
import com.obnetor.developtemplateapplication.activity.DoorLockAddressActivity;
import com.obnetor.developtemplateapplication.activity.DoorLockNameActivity;
import com.obnetor.developtemplateapplication.activity.DoorLockNumActivity;
import com.obnetor.developtemplateapplication.activity.DoorLockUpdateNameActivity;
import com.obnetor.developtemplateapplication.activity.FingerPrintActivity;
import com.obnetor.developtemplateapplication.activity.InputPhoneSeachGrantUserRecordActivity;
import com.obnetor.developtemplateapplication.activity.LockRoomNumActivity;
import com.obnetor.developtemplateapplication.activity.LoginActivity;
import com.obnetor.developtemplateapplication.activity.LoginOrRegisterActivity;
import com.obnetor.developtemplateapplication.activity.MainActivity1;
import com.obnetor.developtemplateapplication.activity.MemberDetailActivity;
import com.obnetor.developtemplateapplication.activity.MessageActivity;
import com.obnetor.developtemplateapplication.activity.ModifyAccountAndPasswordActivity;
import com.obnetor.developtemplateapplication.activity.ModifyLockPasswordActivity;
import com.obnetor.developtemplateapplication.activity.ModifyMemberNameActivity;
import com.obnetor.developtemplateapplication.activity.ModifyMemberPhoneActivity;
import com.obnetor.developtemplateapplication.activity.NotificationActivity;
import com.obnetor.developtemplateapplication.activity.OneShotPasswordDetailActivity;
import com.obnetor.developtemplateapplication.activity.RefuseGrantReasonActivity;
import com.obnetor.developtemplateapplication.activity.RegisterActivity;
import com.obnetor.developtemplateapplication.activity.RoomSourceActivity;
import com.obnetor.developtemplateapplication.activity.ScanCodeActivity;
import com.obnetor.developtemplateapplication.activity.ScanCodeUnlockActivity;
import com.obnetor.developtemplateapplication.activity.SearchOpenLockRecordAcitivity;
import com.obnetor.developtemplateapplication.activity.SendOneShotActivity;
import com.obnetor.developtemplateapplication.activity.SetOpenLockPasswordActivity;
import com.obnetor.developtemplateapplication.activity.UnlockRecordActivity;
import com.obnetor.developtemplateapplication.android.CaptureActivity;
import com.obnetor.developtemplateapplication.model.AccordingDateSearchUnlockRecordModel;
import com.obnetor.developtemplateapplication.model.AddDoorLockViewModel;
import com.obnetor.developtemplateapplication.model.AddMemberViewModel;
import com.obnetor.developtemplateapplication.model.AlarmTipsViewModel;
import com.obnetor.developtemplateapplication.model.CheckTemporaryPermissionViewModel;
import com.obnetor.developtemplateapplication.model.DoorCardViewModel;
import com.obnetor.developtemplateapplication.model.DoorLockAddressViewModel;
import com.obnetor.developtemplateapplication.model.DoorLockNameViewModel;
import com.obnetor.developtemplateapplication.model.DoorLockNumViewModel;
import com.obnetor.developtemplateapplication.model.DoorLockUpdateNameViewModel;
import com.obnetor.developtemplateapplication.model.DoorLockUpdateViewModel;
import com.obnetor.developtemplateapplication.model.FragmentApproveViewModel;
import com.obnetor.developtemplateapplication.model.FragmentDoorLockModel;
import com.obnetor.developtemplateapplication.model.InputPhoneSeachGrantUserRecordViewModel;
import com.obnetor.developtemplateapplication.model.LockRoomNumViewModel;
import com.obnetor.developtemplateapplication.model.LoginOrRegisterViewModel;
import com.obnetor.developtemplateapplication.model.LoginViewModel;
import com.obnetor.developtemplateapplication.model.MainSplashViewModel;
import com.obnetor.developtemplateapplication.model.MemberDetailViewModel;
import com.obnetor.developtemplateapplication.model.MembersViewModel;
import com.obnetor.developtemplateapplication.model.ModifyMemberNameViewModel;
import com.obnetor.developtemplateapplication.model.ModifyMemberPhoneViewModel;
import com.obnetor.developtemplateapplication.model.ModifyPasswordViewModel;
import com.obnetor.developtemplateapplication.model.NotificationViewModel;
import com.obnetor.developtemplateapplication.model.OneShotPasswordDetailViewModel;
import com.obnetor.developtemplateapplication.model.OneShotPasswordViewModel;
import com.obnetor.developtemplateapplication.model.RefuseGrantReasonViewModel;
import com.obnetor.developtemplateapplication.model.RegisterViewModel;
import com.obnetor.developtemplateapplication.model.RoomSourceDetailViewModel;
import com.obnetor.developtemplateapplication.model.RoomSourceViewModel;
import com.obnetor.developtemplateapplication.model.ScanCodeOpenLockViewModel;
import com.obnetor.developtemplateapplication.model.SearchOpenLockRecordViewModel;
import com.obnetor.developtemplateapplication.model.SendOneShotViewModel;
import com.obnetor.developtemplateapplication.model.SetOpenLockPasswordViewModel;
import com.obnetor.developtemplateapplication.model.TempoGrantViewModel;
import com.obnetor.developtemplateapplication.model.TemporaryAuthorizationViewModel;
import com.obnetor.developtemplateapplication.model.TemporaryQrViewModel;
import com.obnetor.developtemplateapplication.model.UnlockRecordModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementing IRouteGroup is what lets the ARouter library treat this class as a loader for one
 * group. Every key it writes starts with "/main/", and every RouteMeta carries "main" as its
 * group. A new route added to this group must follow both rules to stay consistent with the rest
 * of the table.
 */
public class ARouter$$Group$$main implements IRouteGroup {
  /**
   * Fills the supplied atlas in place and returns nothing. Because Map.put replaces an existing
   * value, a key already present in the atlas is overwritten by this group's entry rather than
   * duplicated. Each key below is distinct, so the order of the puts does not change the final
   * content of the map. A null atlas would fail on the first put.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Argument order for RouteMeta.build here is type, destination class, path, group, parameter
    // map, then two ints. The path is the key lowercased, so
    // "/main/AccordingDateSearchUnlockRecordActivity" becomes
    // "/main/accordingdatesearchunlockrecordactivity". The parameter map is null when the target
    // declares no injectable fields. Every entry in this method passes -1 and -2147483648
    // (Integer.MIN_VALUE) as the last two values.
    atlas.put("/main/AccordingDateSearchUnlockRecordActivity", RouteMeta.build(RouteType.ACTIVITY, AccordingDateSearchUnlockRecordActivity.class, "/main/accordingdatesearchunlockrecordactivity", "main", null, -1, -2147483648));
    // A PROVIDER entry registers a class that is looked up as a service rather than started as a
    // screen. None of the PROVIDER entries in this method passes a parameter map.
    atlas.put("/main/AccordingDateSearchUnlockRecordModel", RouteMeta.build(RouteType.PROVIDER, AccordingDateSearchUnlockRecordModel.class, "/main/accordingdatesearchunlockrecordmodel", "main", null, -1, -2147483648));
    // The double-brace initializer creates an anonymous HashMap subclass and fills it in its
    // instance initializer. This gives the one field name, "deviceNum", its type code 8. The
    // router reads these codes to know how to read and write each named value when injecting it
    // into the target.
    atlas.put("/main/AddDoorLockActivity", RouteMeta.build(RouteType.ACTIVITY, AddDoorLockActivity.class, "/main/adddoorlockactivity", "main", new HashMap<String, Integer>() {{put("deviceNum", 8); }}, -1, -2147483648));
    atlas.put("/main/AddDoorLockViewModel", RouteMeta.build(RouteType.PROVIDER, AddDoorLockViewModel.class, "/main/adddoorlockviewmodel", "main", null, -1, -2147483648));
    atlas.put("/main/AddFingerPrintActivity", RouteMeta.build(RouteType.ACTIVITY, AddFingerPrintActivity.class, "/main/addfingerprintactivity", "main", null, -1, -2147483648));
    atlas.put("/main/AddIingFingerPrintActivity", RouteMeta.build(RouteType.ACTIVITY, AddIingFingerPrintActivity.class, "/main/addiingfingerprintactivity", "main", null, -1, -2147483648));
    atlas.put("/main/AddMemberActivity", RouteMeta.build(RouteType.ACTIVITY, AddMemberActivity.class, "/main/addmemberactivity", "main", null, -1, -2147483648));
    atlas.put("/main/AddMemberViewModel", RouteMeta.build(RouteType.PROVIDER, AddMemberViewModel.class, "/main/addmemberviewmodel", "main", null, -1, -2147483648));
    atlas.put("/main/AlarmTipsActivity", RouteMeta.build(RouteType.ACTIVITY, AlarmTipsActivity.class, "/main/alarmtipsactivity", "main", null, -1, -2147483648));
    atlas.put("/main/AlarmTipsViewModel", RouteMeta.build(RouteType.PROVIDER, AlarmTipsViewModel.class, "/main/alarmtipsviewmodel", "main", null, -1, -2147483648));
    // The destination class comes from the ".android" package rather than ".activity", which shows
    // that a route's path is independent of where its class lives. Here "unlock" is registered
    // with type code 0.
    atlas.put("/main/CaptureActivity", RouteMeta.build(RouteType.ACTIVITY, CaptureActivity.class, "/main/captureactivity", "main", new HashMap<String, Integer>() {{put("unlock", 0); }}, -1, -2147483648));
    // A target with several injectable fields lists all of them in one map. Here "approveDetailId"
    // gets code 8 and "auditStatus" gets code 3, so two different codes can appear on the same
    // destination.
    atlas.put("/main/CheckTemporaryPermissionActivity", RouteMeta.build(RouteType.ACTIVITY, CheckTemporaryPermissionActivity.class, "/main/checktemporarypermissionactivity", "main", new HashMap<String, Integer>() {{put("approveDetailId", 8); put("auditStatus", 3); }}, -1, -2147483648));
    atlas.put("/main/CheckTemporaryPermissionViewModel", RouteMeta.build(RouteType.PROVIDER, CheckTemporaryPermissionViewModel.class, "/main/checktemporarypermissionviewmodel", "main", null, -1, -2147483648));
    // Only "hasLocks" is declared for this screen, with code 0. A value passed under any other
    // name is not part of this destination's parameter map.
    atlas.put("/main/ChooseAddDoorLockActivity", RouteMeta.build(RouteType.ACTIVITY, ChooseAddDoorLockActivity.class, "/main/chooseadddoorlockactivity", "main", new HashMap<String, Integer>() {{put("hasLocks", 0); }}, -1, -2147483648));
    atlas.put("/main/DoorCardActivity", RouteMeta.build(RouteType.ACTIVITY, DoorCardActivity.class, "/main/doorcardactivity", "main", null, -1, -2147483648));
    atlas.put("/main/DoorCardModifyNameActivity", RouteMeta.build(RouteType.ACTIVITY, DoorCardModifyNameActivity.class, "/main/doorcardmodifynameactivity", "main", null, -1, -2147483648));
    atlas.put("/main/DoorCardViewModel", RouteMeta.build(RouteType.PROVIDER, DoorCardViewModel.class, "/main/doorcardviewmodel", "main", null, -1, -2147483648));
    // The declared name "mLockAddress" keeps its "m" prefix exactly as written. Callers must
    // supply a value under that exact string for it to match this entry's parameter map.
    atlas.put("/main/DoorLockAddressActivity", RouteMeta.build(RouteType.ACTIVITY, DoorLockAddressActivity.class, "/main/doorlockaddressactivity", "main", new HashMap<String, Integer>() {{put("mLockAddress", 8); }}, -1, -2147483648));
    atlas.put("/main/DoorLockAddressViewModel", RouteMeta.build(RouteType.PROVIDER, DoorLockAddressViewModel.class, "/main/doorlockaddressviewmodel", "main", null, -1, -2147483648));
    atlas.put("/main/DoorLockNameActivity", RouteMeta.build(RouteType.ACTIVITY, DoorLockNameActivity.class, "/main/doorlocknameactivity", "main", new HashMap<String, Integer>() {{put("lockName", 8); }}, -1, -2147483648));
    atlas.put("/main/DoorLockNameViewModel", RouteMeta.build(RouteType.PROVIDER, DoorLockNameViewModel.class, "/main/doorlocknameviewmodel", "main", null, -1, -2147483648));
    atlas.put("/main/DoorLockNumActivity", RouteMeta.build(RouteType.ACTIVITY, DoorLockNumActivity.class, "/main/doorlocknumactivity", "main", new HashMap<String, Integer>() {{put("lockNum", 8); }}, -1, -2147483648));
    // Three fields are declared here: "relId" and "deviceId" with code 8, and "isBind" with code
    // 0. Because HashMap does not keep insertion order, the order of the puts inside the braces
    // has no effect.
    atlas.put("/main/DoorLockUpdateNameActivity", RouteMeta.build(RouteType.ACTIVITY, DoorLockUpdateNameActivity.class, "/main/doorlockupdatenameactivity", "main", new HashMap<String, Integer>() {{put("relId", 8); put("isBind", 0); put("deviceId", 8); }}, -1, -2147483648));
    atlas.put("/main/DoorLockUpdateNameViewModel", RouteMeta.build(RouteType.PROVIDER, DoorLockUpdateNameViewModel.class, "/main/doorlockupdatenameviewmodel", "main", null, -1, -2147483648));
    atlas.put("/main/DoorLockUpdateViewModel", RouteMeta.build(RouteType.PROVIDER, DoorLockUpdateViewModel.class, "/main/doorlockupdateviewmodel", "main", null, -1, -2147483648));
    // The key and path say DoorLockViewModel, but the class registered is DoorLockNumViewModel. No
    // "/main/DoorLockNumViewModel" key exists in this group, so this class can only be reached
    // through "/main/DoorLockViewModel".
    atlas.put("/main/DoorLockViewModel", RouteMeta.build(RouteType.PROVIDER, DoorLockNumViewModel.class, "/main/doorlockviewmodel", "main", null, -1, -2147483648));
    atlas.put("/main/FingerPrintActivity", RouteMeta.build(RouteType.ACTIVITY, FingerPrintActivity.class, "/main/fingerprintactivity", "main", null, -1, -2147483648));
    atlas.put("/main/FragmentApproveViewModel", RouteMeta.build(RouteType.PROVIDER, FragmentApproveViewModel.class, "/main/fragmentapproveviewmodel", "main", null, -1, -2147483648));
    atlas.put("/main/FragmentDoorLockModel", RouteMeta.build(RouteType.PROVIDER, FragmentDoorLockModel.class, "/main/fragmentdoorlockmodel", "main", null, -1, -2147483648));
    // The key spells "Seach" exactly as the class name does. Route lookups compare strings
    // exactly, so any caller must use this same spelling.
    atlas.put("/main/InputPhoneSeachGrantUserRecordActivity", RouteMeta.build(RouteType.ACTIVITY, InputPhoneSeachGrantUserRecordActivity.class, "/main/inputphoneseachgrantuserrecordactivity", "main", null, -1, -2147483648));
    atlas.put("/main/InputPhoneSeachGrantUserRecordViewModel", RouteMeta.build(RouteType.PROVIDER, InputPhoneSeachGrantUserRecordViewModel.class, "/main/inputphoneseachgrantuserrecordviewmodel", "main", null, -1, -2147483648));
    // One field, "lockRoomNum", is declared with code 8, following the same pattern as the other
    // single-value door-lock screens above.
    atlas.put("/main/LockRoomNumActivity", RouteMeta.build(RouteType.ACTIVITY, LockRoomNumActivity.class, "/main/lockroomnumactivity", "main", new HashMap<String, Integer>() {{put("lockRoomNum", 8); }}, -1, -2147483648));
    atlas.put("/main/LockRoomNumViewModel", RouteMeta.build(RouteType.PROVIDER, LockRoomNumViewModel.class, "/main/lockroomnumviewmodel", "main", null, -1, -2147483648));
    atlas.put("/main/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/main/loginactivity", "main", null, -1, -2147483648));
    atlas.put("/main/LoginOrRegisterActivity", RouteMeta.build(RouteType.ACTIVITY, LoginOrRegisterActivity.class, "/main/loginorregisteractivity", "main", null, -1, -2147483648));
    atlas.put("/main/LoginOrRegisterViewModel", RouteMeta.build(RouteType.PROVIDER, LoginOrRegisterViewModel.class, "/main/loginorregisterviewmodel", "main", null, -1, -2147483648));
    atlas.put("/main/LoginViewModel", RouteMeta.build(RouteType.PROVIDER, LoginViewModel.class, "/main/loginviewmodel", "main", null, -1, -2147483648));
    // The key and path keep the trailing "1" from the class name. The single field "direct" is
    // registered with code 0.
    atlas.put("/main/MainActivity1", RouteMeta.build(RouteType.ACTIVITY, MainActivity1.class, "/main/mainactivity1", "main", new HashMap<String, Integer>() {{put("direct", 0); }}, -1, -2147483648));
    atlas.put("/main/MainSplashViewModel", RouteMeta.build(RouteType.PROVIDER, MainSplashViewModel.class, "/main/mainsplashviewmodel", "main", null, -1, -2147483648));
    atlas.put("/main/MemberDetailActivity", RouteMeta.build(RouteType.ACTIVITY, MemberDetailActivity.class, "/main/memberdetailactivity", "main", null, -1, -2147483648));
    atlas.put("/main/MemberDetailViewModel", RouteMeta.build(RouteType.PROVIDER, MemberDetailViewModel.class, "/main/memberdetailviewmodel", "main", null, -1, -2147483648));
    atlas.put("/main/MembersViewModel", RouteMeta.build(RouteType.PROVIDER, MembersViewModel.class, "/main/membersviewmodel", "main", null, -1, -2147483648));
    atlas.put("/main/MessageActivity", RouteMeta.build(RouteType.ACTIVITY, MessageActivity.class, "/main/messageactivity", "main", null, -1, -2147483648));
    // "mobile" is the only injectable field for this screen and carries code 8.
    atlas.put("/main/ModifyAccountAndPasswordActivity", RouteMeta.build(RouteType.ACTIVITY, ModifyAccountAndPasswordActivity.class, "/main/modifyaccountandpasswordactivity", "main", new HashMap<String, Integer>() {{put("mobile", 8); }}, -1, -2147483648));
    atlas.put("/main/ModifyLockPasswordActivity", RouteMeta.build(RouteType.ACTIVITY, ModifyLockPasswordActivity.class, "/main/modifylockpasswordactivity", "main", null, -1, -2147483648));
    // "relId" is registered here with code 3, while the door-lock and phone routes register the
    // same name with code 8. Type codes are therefore per destination, so the code for a given
    // name must be read from the entry of the screen being opened. "member_name" keeps its
    // underscore as written.
    atlas.put("/main/ModifyMemberNameActivity", RouteMeta.build(RouteType.ACTIVITY, ModifyMemberNameActivity.class, "/main/modifymembernameactivity", "main", new HashMap<String, Integer>() {{put("relId", 3); put("isAdmin", 0); put("member_name", 8); }}, -1, -2147483648));
    atlas.put("/main/ModifyMemberNameViewModel", RouteMeta.build(RouteType.PROVIDER, ModifyMemberNameViewModel.class, "/main/modifymembernameviewmodel", "main", null, -1, -2147483648));
    // Both "relId" and "member_phone" use code 8 on this screen, unlike the code 3 given to
    // "relId" on the member-name screen just above.
    atlas.put("/main/ModifyMemberPhoneActivity", RouteMeta.build(RouteType.ACTIVITY, ModifyMemberPhoneActivity.class, "/main/modifymemberphoneactivity", "main", new HashMap<String, Integer>() {{put("relId", 8); put("member_phone", 8); }}, -1, -2147483648));
    atlas.put("/main/ModifyMemberPhoneViewModel", RouteMeta.build(RouteType.PROVIDER, ModifyMemberPhoneViewModel.class, "/main/modifymemberphoneviewmodel", "main", null, -1, -2147483648));
    atlas.put("/main/ModifyPasswordViewModel", RouteMeta.build(RouteType.PROVIDER, ModifyPasswordViewModel.class, "/main/modifypasswordviewmodel", "main", null, -1, -2147483648));
    atlas.put("/main/NotificationActivity", RouteMeta.build(RouteType.ACTIVITY, NotificationActivity.class, "/main/notificationactivity", "main", null, -1, -2147483648));
    atlas.put("/main/NotificationViewModel", RouteMeta.build(RouteType.PROVIDER, NotificationViewModel.class, "/main/notificationviewmodel", "main", null, -1, -2147483648));
    atlas.put("/main/OneShotPasswordDetailActivity", RouteMeta.build(RouteType.ACTIVITY, OneShotPasswordDetailActivity.class, "/main/oneshotpassworddetailactivity", "main", null, -1, -2147483648));
    atlas.put("/main/OneShotPasswordDetailViewModel", RouteMeta.build(RouteType.PROVIDER, OneShotPasswordDetailViewModel.class, "/main/oneshotpassworddetailviewmodel", "main", null, -1, -2147483648));
    atlas.put("/main/OneShotPasswordViewModel", RouteMeta.build(RouteType.PROVIDER, OneShotPasswordViewModel.class, "/main/oneshotpasswordviewmodel", "main", null, -1, -2147483648));
    // This screen declares "approveDetailId" with code 8, the same name and code as in the
    // temporary-permission entry. A caller can therefore pass that value under the same key to
    // either screen.
    atlas.put("/main/RefuseGrantReasonActivity", RouteMeta.build(RouteType.ACTIVITY, RefuseGrantReasonActivity.class, "/main/refusegrantreasonactivity", "main", new HashMap<String, Integer>() {{put("approveDetailId", 8); }}, -1, -2147483648));
    atlas.put("/main/RefuseGrantReasonViewModel", RouteMeta.build(RouteType.PROVIDER, RefuseGrantReasonViewModel.class, "/main/refusegrantreasonviewmodel", "main", null, -1, -2147483648));
    atlas.put("/main/RegisterActivity", RouteMeta.build(RouteType.ACTIVITY, RegisterActivity.class, "/main/registeractivity", "main", null, -1, -2147483648));
    atlas.put("/main/RegisterViewModel", RouteMeta.build(RouteType.PROVIDER, RegisterViewModel.class, "/main/registerviewmodel", "main", null, -1, -2147483648));
    atlas.put("/main/RoomSourceActivity", RouteMeta.build(RouteType.ACTIVITY, RoomSourceActivity.class, "/main/roomsourceactivity", "main", null, -1, -2147483648));
    // The view-model routes sit alongside the activity routes in one flat map, with no nesting by
    // screen. The only link between a screen and its view model is the shared name stem, for
    // example "RoomSource" in the entries on either side of this one.
    atlas.put("/main/RoomSourceDetailViewModel", RouteMeta.build(RouteType.PROVIDER, RoomSourceDetailViewModel.class, "/main/roomsourcedetailviewmodel", "main", null, -1, -2147483648));
    atlas.put("/main/RoomSourceViewModel", RouteMeta.build(RouteType.PROVIDER, RoomSourceViewModel.class, "/main/roomsourceviewmodel", "main", null, -1, -2147483648));
    atlas.put("/main/ScanCodeActivity", RouteMeta.build(RouteType.ACTIVITY, ScanCodeActivity.class, "/main/scancodeactivity", "main", null, -1, -2147483648));
    atlas.put("/main/ScanCodeOpenLockViewModel", RouteMeta.build(RouteType.PROVIDER, ScanCodeOpenLockViewModel.class, "/main/scancodeopenlockviewmodel", "main", null, -1, -2147483648));
    atlas.put("/main/ScanCodeUnlockActivity", RouteMeta.build(RouteType.ACTIVITY, ScanCodeUnlockActivity.class, "/main/scancodeunlockactivity", "main", null, -1, -2147483648));
    // The key, the path "/main/searchopenlockrecordacitivity" and the class all spell "Acitivity".
    // They have to stay identical, because lookup is by exact string.
    atlas.put("/main/SearchOpenLockRecordAcitivity", RouteMeta.build(RouteType.ACTIVITY, SearchOpenLockRecordAcitivity.class, "/main/searchopenlockrecordacitivity", "main", null, -1, -2147483648));
    atlas.put("/main/SearchOpenLockRecordViewModel", RouteMeta.build(RouteType.PROVIDER, SearchOpenLockRecordViewModel.class, "/main/searchopenlockrecordviewmodel", "main", null, -1, -2147483648));
    // "isQr" is declared with code 0. It is the only declared value for this screen, so nothing
    // else passed to it is injected through this route.
    atlas.put("/main/SendOneShotActivity", RouteMeta.build(RouteType.ACTIVITY, SendOneShotActivity.class, "/main/sendoneshotactivity", "main", new HashMap<String, Integer>() {{put("isQr", 0); }}, -1, -2147483648));
    atlas.put("/main/SendOneShotViewModel", RouteMeta.build(RouteType.PROVIDER, SendOneShotViewModel.class, "/main/sendoneshotviewmodel", "main", null, -1, -2147483648));
    // This entry declares five fields, the most of any entry in this method. "relId" and
    // "deviceId" use code 8, "isBind" and "isAdmin" use code 0, and "existPassword" uses code 3.
    // The "relId", "isBind" and "deviceId" set matches the update-name screen above, so both
    // screens can be opened with the same values.
    atlas.put("/main/SetOpenLockPasswordActivity", RouteMeta.build(RouteType.ACTIVITY, SetOpenLockPasswordActivity.class, "/main/setopenlockpasswordactivity", "main", new HashMap<String, Integer>() {{put("relId", 8); put("isBind", 0); put("existPassword", 3); put("isAdmin", 0); put("deviceId", 8); }}, -1, -2147483648));
    atlas.put("/main/SetOpenLockPasswordViewModel", RouteMeta.build(RouteType.PROVIDER, SetOpenLockPasswordViewModel.class, "/main/setopenlockpasswordviewmodel", "main", null, -1, -2147483648));
    // The key and path use the stem "Tempo", exactly as the class name does. It is a separate
    // entry from the "TemporaryAuthorization" and "TemporaryQr" view models that follow.
    atlas.put("/main/TempoGrantViewModel", RouteMeta.build(RouteType.PROVIDER, TempoGrantViewModel.class, "/main/tempograntviewmodel", "main", null, -1, -2147483648));
    atlas.put("/main/TemporaryAuthorizationViewModel", RouteMeta.build(RouteType.PROVIDER, TemporaryAuthorizationViewModel.class, "/main/temporaryauthorizationviewmodel", "main", null, -1, -2147483648));
    atlas.put("/main/TemporaryQrViewModel", RouteMeta.build(RouteType.PROVIDER, TemporaryQrViewModel.class, "/main/temporaryqrviewmodel", "main", null, -1, -2147483648));
    // Declares no parameter map, so this screen gets nothing injected through its route, unlike
    // the date-search record screen at the top of the method, which also has no map.
    atlas.put("/main/UnlockRecordActivity", RouteMeta.build(RouteType.ACTIVITY, UnlockRecordActivity.class, "/main/unlockrecordactivity", "main", null, -1, -2147483648));
    // Once this last put runs, the atlas holds every "/main/" route from this class alongside
    // whatever entries the caller had already put in it, since nothing here clears the map first.
    atlas.put("/main/UnlockRecordModel", RouteMeta.build(RouteType.PROVIDER, UnlockRecordModel.class, "/main/unlockrecordmodel", "main", null, -1, -2147483648));
  }
}
