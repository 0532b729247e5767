/*
 * Add-member screen. Form behaviour comes from an AddMemberViewModel obtained from ARouter and
 * bound to the layout. This activity handles picking a contact: a tap on the contact-list view
 * requests READ_CONTACTS and, if granted, opens the system contact picker with request code 1.
 * onActivityResult reads the picked contact with getContactPhone, which returns alternating name
 * and number entries. It copies the first name into the name field and the first number, after
 * normalising it, into the phone field.
 */
package com.obnetor.developtemplateapplication.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding2.view.RxView;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.common.utils.Logger;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.databinding.ActivityAddMemberBinding;
import com.obnetor.developtemplateapplication.model.AddMemberViewModel;
import com.obnetor.developtemplateapplication.view.toast.ToastMaster;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Route(path = "/main/AddMemberActivity")
public class AddMemberActivity extends BaseActivity {
    /**
     * Kept as a field because onActivityResult writes the picked contact into it and onDestroy
     * unbinds it.
     */
    private ActivityAddMemberBinding mViewDataBinding;
    private AddMemberViewModel<ActivityAddMemberBinding> mAddMemberViewModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_add_member);
        mAddMemberViewModel = (AddMemberViewModel) ARouter.getInstance().build("/main/AddMemberViewModel").navigation();
        mAddMemberViewModel.setViewDataBinding(mViewDataBinding,this);

        RxPermissions rxPermissions = new RxPermissions(this);
        // throttleFirst passes the first tap and drops further taps for one second, so a double
        // tap does not open two permission prompts or pickers.
        RxView.clicks(mViewDataBinding.tvAddMemberMailList)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(rxPermissions.ensure(Manifest.permission.READ_CONTACTS))
                .map(new Function<Boolean, Boolean>() {
                    // Identity mapping that only logs whether the permission was granted.
                    @Override
                    public Boolean apply(@io.reactivex.annotations.NonNull Boolean aBoolean) throws Exception {
                        Logger.i("tvAddMemberMailList"," Boolean "+aBoolean);
                        return aBoolean;
                    }
                })
                .compose(this.<Boolean>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean o) throws Exception {
                            // A denied permission shows a toast; a granted one starts the picker
                            // with request code 1, matched by the case in onActivityResult.
                            if (!o) {
                                ToastMaster.shortToast("需要读取联系人权限!",AddMemberActivity.this);
                            }else{
                                Intent intent = new Intent(Intent.ACTION_PICK,
                                        ContactsContract.Contacts.CONTENT_URI);
                                startActivityForResult(intent,1);
                            }
                        }
                    });
    }

   @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAddMemberViewModel != null) {
            mAddMemberViewModel.destroy();
            mAddMemberViewModel = null;
        }
        if(mViewDataBinding!=null){
            mViewDataBinding.unbind();
            mViewDataBinding = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i("onActivityResult"," resultCode ");
        switch (requestCode){
            case 1:
                // Data is read only for RESULT_OK, so a cancelled picker leaves the fields
                // unchanged.
                if(resultCode==RESULT_OK){
                    Uri contactData = data.getData();
                    // managedQuery leaves the contact cursor to the activity, so only the phone
                    // cursor is closed explicitly in getContactPhone.
                    Cursor cursor = managedQuery(contactData, null, null, null, null);
                    cursor.moveToFirst();
                    List<String> contactPhone = getContactPhone(cursor);
                    Logger.i("onActivityResult"," resultCode3  phoneNum "+contactPhone.toString());
                    if(contactPhone!=null){
                        // size greater than 1 means at least one name and number pair exists. Only
                        // the first pair is used even when the contact has several numbers.
                        if(contactPhone.size()>1){
                            mViewDataBinding.cetAddMemberName.setText(contactPhone.get(0));
                            String phone = contactPhone.get(1);
                            // Normalisation example: "+86 123-4567-8901" loses its spaces, then
                            // its dashes, giving "+8612345678901", and the +86 prefix is cut,
                            // leaving "12345678901".
                            phone = phone.replaceAll("\\s*","");//去除空格
                            phone = phone.replaceAll("-","");
                            if(phone.startsWith("+86")){
                                phone = phone.substring(3);
                            }
                            mViewDataBinding.cetAddMemberPhone.setText(phone);
                            // The cursor is moved to the end only when the number has at most 11
                            // characters; longer text keeps the default selection.
                            if(phone.length()<=11){
                                mViewDataBinding.cetAddMemberPhone.setSelection(phone.length());
                            }

                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads HAS_PHONE_NUMBER from the first row of the contact cursor; a count of 0 returns an
     * empty list. Otherwise it queries the phone table for rows with this contact id. For each
     * number it appends the contact's display name and then the number, so the list reads name,
     * number, name, number, and so on.
     */
    private  List<String> getContactPhone(Cursor cursor) {
        Logger.i("onActivityResult"," resultCode1 ");
        int phoneColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER);
        int phoneNum = 0;
        if (cursor.moveToFirst()) {
            phoneNum = cursor.getInt(phoneColumn);
        }
        Logger.i("onActivityResult"," resultCode1  phoneNum "+phoneNum);
        List<String> phoneResult = new ArrayList<>();
        if (phoneNum > 0) {
            int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            String contactId = cursor.getString(idColumn);
            // The selection string is built by concatenating the contact id read from the picked
            // row.
            Cursor phones = getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null,
                    null);
            String username = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            if (phones != null) {
                // 遍历该联系人的所有号码
                if (phones.moveToFirst()) {
                    Logger.i("onActivityResult"," resultCode2  phoneNum "+phoneNum);
                    while (!phones.isAfterLast()) {
                        int index = phones
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        int typeindex = phones
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                        int phone_type = phones.getInt(typeindex);
                        String phoneNumber = phones.getString(index);
                        phoneResult.add(username);
                        phoneResult.add(phoneNumber);
                        phones.moveToNext();
                    }
                }
                // The phone cursor is closed here whether or not it had rows, because this method
                // opened it.
                if (!phones.isClosed()) {
                    phones.close();
                }
            }
        }
        return phoneResult;
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
}
