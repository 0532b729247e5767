/*
 * Tests adding a member to a lock: the form is opened either from the members tab or directly with
 * the admin's member record in the mAllMemberResponse extra, phone and name are filled, and
 * confirm is tapped. Local checks run before any request, in the order phone, name, then not the
 * admin's own number; a refusal by the server leaves the form open with its button usable. A
 * content provider registered under the contacts authority answers the picker's queries, so the
 * picked contact's name and cleaned number can be checked.
 */
package com.obnetor.developtemplateapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;

import com.obnetor.developtemplateapplication.MemberJobTestSupport;
import com.obnetor.developtemplateapplication.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class AddMemberActivityTest extends MemberJobTestSupport {

    /** "+" on the members tab, name and phone, confirm: the member is bound and the list shows it. */
    @Test
    public void aMemberAddedByNameAndPhoneJoinsTheList() throws Exception {
        loggedInAsAdmin("1", "SL20240001");
        Activity main = membersTab();
        ListView list = main.findViewById(R.id.lv_manager_members_list);

        main.findViewById(R.id.iv_manager_add).performClick();
        Activity add = nextActivity(AddMemberActivity.class);
        fill(add, "13900000009", "赵六");
        add.findViewById(R.id.tv_member_detail_add_finger_confirm).performClick();

        waitForTip("操作成功!");
        waitForFinish(add);
        // The list reloads asynchronously after the form closes, so its rows are polled.
        waitUntil("the new member in the list", () -> rows(list).contains("赵六"));
        assertEquals("赵六", serverMember("1", "13900000009").get("nickname").getAsString());
    }

    /** The checks, in order: phone, name, not the administrator; a refusal of the server keeps the screen. */
    @Test
    public void theInputIsCheckedBeforeTheServerIsAsked() throws Exception {
        loggedInAsAdmin("1", "SL20240001");
        // A seven-digit number fails the phone check, the first one.
        assertEquals("请正确填写手机号", confirm("1380000", "赵六"));
        // A valid phone with an empty name fails the second check.
        assertEquals("请正确填写姓名", confirm("13900000009", ""));
        // Valid input with the admin's own number fails the third check.
        assertEquals("您不能添加自己进成员列表!", confirm(ADMIN, "张三"));
        // None of the three attempts reached the server.
        assertNull(serverMember("1", "13900000009"));

        // 13800000003 is a member already: the server's message, the button usable again.
        Activity add = openAddMember();
        fill(add, "13800000003", "李四");
        add.findViewById(R.id.tv_member_detail_add_finger_confirm).performClick();
        waitForTip("该成员已存在!");
        assertTrue(add.findViewById(R.id.tv_member_detail_add_finger_confirm).isEnabled());
        assertFalse(add.isFinishing());
    }

    /** The contacts picker fills name and number (without spaces, dashes and +86); without permission a toast. */
    @Test
    public void theContactsPickerFillsTheFields() throws Exception {
        loggedInAsAdmin("1", "SL20240001");
        // Registers Contacts under the contacts authority, so the app's contact queries resolve to
        // it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);

        Activity denied = openAddMember();
        denied.findViewById(R.id.tv_add_member_mail_list).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(denied).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);
        // The denial is delivered by hand, since the shadow only records the request.
        denied.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        waitForTip("需要读取联系人权限!");

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity add = openAddMember();
        add.findViewById(R.id.tv_add_member_mail_list).performClick();
        // With the permission held, the tap starts a pick for result directly.
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertNotNull(pick);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The result points at contact 7, which the app then queries for its name and phone.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("钱八", text(add, R.id.cet_add_member_name));
        // The stored number, spaced, dashed and prefixed with +86, arrives as eleven plain digits.
        assertEquals("13912345678", text(add, R.id.cet_add_member_phone));
    }

    private Activity openAddMember() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("mAllMemberResponse", member("1", ADMIN));
        return launch(AddMemberActivity.class, intent);
    }

    private static void fill(Activity add, String phone, String name) {
        ((EditText) add.findViewById(R.id.cet_add_member_phone)).setText(phone);
        ((EditText) add.findViewById(R.id.cet_add_member_name)).setText(name);
    }

    /** Confirms on a fresh screen (the button lets one tap a second through) and returns the toast. */
    private String confirm(String phone, String name) throws Exception {
        Activity add = openAddMember();
        fill(add, phone, name);
        add.findViewById(R.id.tv_member_detail_add_finger_confirm).performClick();
        // The toast comes after the click's work, so it is polled for.
        waitUntil("a toast", () -> latestTip() != null);
        String toast = latestTip();
        // Reset so the next call waits for its own toast and cannot read this one.
        ShadowToast.reset();
        return toast;
    }

    /** The device's contacts: one contact (id 7) with one number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Phone-data URIs get the number cursor; any other URI gets the contact row.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.TYPE});
                // Only the exact selection for contact id 7 yields the number; any other selection
                // gives an empty cursor.
                if ((ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = 7").equals(selection)) {
                    phones.addRow(new Object[]{"+86 139-1234-5678", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE});
                }
                return phones;
            }
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.Contacts.DISPLAY_NAME});
            // The id echoes the URI's last segment, so any contact URI reports the same name with
            // a phone flag of 1.
            contact.addRow(new Object[]{uri.getLastPathSegment(), 1, "钱八"});
            return contact;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining provider methods return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
