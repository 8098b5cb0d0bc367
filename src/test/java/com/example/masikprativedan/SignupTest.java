/*
 * Robolectric tests of the sign-up screens: signup_page2, where block, district or state staff
 * register, and signup_page3, where a logged-in block user registers a CLF user. Each test seeds
 * tables with SQL, drives an activity through the AppTestBase helpers, then checks the alert texts
 * in order and the rows read back through Connectivity. A success expects the saved and registered
 * alerts, each answered with the positive button, the page finishing and a user_table row with
 * active 0. The validation tests press save after filling one more field each time, so each
 * expected message belongs to one press and no profile row results.
 */
package com.example.masikprativedan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class SignupTest extends AppTestBase {

    static final String SAVED = "Successfully Saved Profile.", REGISTERED = "Successfully User Registered, But not Active. Must Contact Super Admin.";

    /**
     * Two districts and three blocks: 101 and 102 under district 1 (Patna), 201 under district 2
     * (Gaya). Picking a district can then be checked to narrow the block list, e.g. Gaya down to
     * Bodhgaya alone.
     */
    static void places() {
        sql("insert into m_district values('1','Patna')", "insert into m_district values('2','Gaya')",
                "insert into m_block values('101','Phulwari','1')", "insert into m_block values('102','Bihta','1')",
                "insert into m_block values('201','Bodhgaya','2')");
    }

    /**
     * Sets a date through the picker that the label opens: the latest dialog is taken as that
     * picker, its date updated and its positive button pressed. Months count from 0 as in
     * DatePickerDialog, so (2019, 3, 15) means 15 April 2019, stored as 15/Apr/2019.
     */
    static void date(Activity a, int label, int year, int month, int day) {
        click(a, label);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month, day);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    // alert messages, the date pickers' empty ones left out
    static List<String> said() {
        List<String> list = messages();
        list.removeIf(String::isEmpty);
        return list;
    }

    @Test
    public void block_user_signs_up_inactive_with_location() {
        places();
        sql("insert into BRlps_emp_details values('BRLPS000123','Sita Devi')",
                "insert into desg_table values('BRLPS000123','Livelihood','BPM')",
                "insert into contact_details values('BRLPS000123','9876543210','sita@brlps.in')");
        Application app = RuntimeEnvironment.getApplication();
        // Location permission and a GPS fix of 25.5, 85.125 are set before the login page starts,
        // so the profile can store them as lat_value and long_value.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(25.5);
        here.setLongitude(85.125);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        login_page login = start(login_page.class);
        click(login, R.id.btn_login_page_signup);
        signup_selection_page sel = follow(login, signup_selection_page.class);
        click(sel, R.id.rdo_signup_page_block);
        click(sel, R.id.btn_signup_selection_page_next);
        signup_page2 p = follow(sel, signup_page2.class);
        assertEquals("Block User", text(p, R.id.lbl_signup_page2_utype));
        // Patna was inserted first yet comes after Gaya, so districts are listed by name after the
        // placeholder.
        assertEquals(List.of("---SELECT DISTRICT---", "Gaya", "Patna"), items(p.findViewById(R.id.cmb_signup_page2_dist)));
        pick(p, R.id.cmb_signup_page2_dist, "Gaya");
        assertEquals(List.of("---SELECT BLOCK---", "Bodhgaya"), items(p.findViewById(R.id.cmb_signup_page2_block)));
        pick(p, R.id.cmb_signup_page2_block, "Bodhgaya");
        type(p, R.id.txt_signup_page2_emp_id, "BRLPS000123");
        // Entering the Emp ID fills the other four fields from the three BRLPS tables seeded
        // above; the designation joins department and post with a space.
        assertEquals("Sita Devi|Livelihood BPM|9876543210|sita@brlps.in", String.join("|", text(p, R.id.txt_signup_page2_nm),
                text(p, R.id.txt_signup_page2_desg_nm), text(p, R.id.txt_signup_page2_mob), text(p, R.id.txt_signup_page2_email_id)));
        type(p, R.id.txt_signup_page2_pass1, "pw1");
        type(p, R.id.txt_signup_page2_pass2, "pw1");
        click(p, R.id.btn_signup_page2_regs);
        answer(AlertDialog.BUTTON_POSITIVE);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of(SAVED, REGISTERED), messages());
        assertTrue(p.isFinishing());
        // get_one_row_sql joins the selected columns with __. District 2 and block 201 come from
        // the picks, name, mobile and email from the Emp ID lookup, and the coordinates from the
        // simulated fix.
        assertEquals("Block User__2__201__Gaya__Bodhgaya__Sita Devi__9876543210__sita@brlps.in__25.5__85.125",
                Connectivity.get_one_row_sql("select user_type,district_code,block_code,dist_name,block_name,name,mobile,email_id,lat_value,long_value from M_Profile where user_id='BRLPS000123'"));
        assertEquals("pw1__0", Connectivity.get_one_row_sql("select password,active from user_table where user_id='BRLPS000123'"));
    }

    /**
     * Eleven presses of save, each after one more field is filled, are checked against eleven
     * expected messages, so the list is read one press at a time.
     */
    @Test
    public void signup_page2_asks_for_first_missing_field() {
        places();
        signup_page2 p = start(signup_page2.class, new Intent().putExtra("utype", "Block User"));
        int save = R.id.btn_signup_page2_regs;
        click(p, save);
        pick(p, R.id.cmb_signup_page2_dist, "Patna");
        click(p, save);
        pick(p, R.id.cmb_signup_page2_block, "Bihta");
        click(p, save);
        type(p, R.id.txt_signup_page2_emp_id, "E1");
        click(p, save);
        type(p, R.id.txt_signup_page2_nm, "Ram");
        click(p, save);
        type(p, R.id.txt_signup_page2_desg_nm, "BPM");
        type(p, R.id.txt_signup_page2_mob, "987654321");
        // A nine-digit mobile still gives the mobile message; only the ten-digit number typed next
        // moves the check on to the email.
        click(p, save);
        type(p, R.id.txt_signup_page2_mob, "9876543210");
        click(p, save);
        type(p, R.id.txt_signup_page2_email_id, "r@b.in");
        type(p, R.id.txt_signup_page2_pass1, "a");
        // With the password typed but its confirmation empty, the message asks for the password;
        // once the confirmation differs, the mismatch message follows.
        click(p, save);
        type(p, R.id.txt_signup_page2_pass2, "b");
        click(p, save);
        // A fresh State User page asks first for the Emp ID, as does a District User page with
        // only a district picked. So the district type skips the block check, and the state type
        // skips the district check too.
        click(start(signup_page2.class, new Intent().putExtra("utype", "State User")), save);
        signup_page2 d = start(signup_page2.class, new Intent().putExtra("utype", "District User"));
        pick(d, R.id.cmb_signup_page2_dist, "Patna");
        click(d, save);
        assertEquals(List.of("जिला को चूनें ।", "प्रखण्ड को चूनें ।", "अपना BRLPS Emp ID लिखें ।", "युजर का नाम लिखें ।",
                "अपना Designation लिखें ।", "मोबाईल नम्बर लिखें ।", "अपना Email-ID लिखें ।", "पासवर्ड लिखें ।",
                "पासवर्ड और कन्\u095eर्म पासवर्ड बराबर नहीं है ।", "अपना BRLPS Emp ID लिखें ।", "अपना BRLPS Emp ID लिखें ।"), messages());
        assertEquals("", Connectivity.find_one_record_sql("select user_id from M_Profile"));
    }

    @Test
    public void block_user_registers_clf_user() {
        // Two CLFs (type 1) in different blocks and one VO (type 2) in block 101. The list below
        // offers only Jagriti CLF, so only CLFs of the logged-in user's block appear.
        sql("insert into m_cbo(cbo_id,cbo_name,CBO_TYPE_ID,block_id) values('C1','Jagriti CLF',1,'101')",
                "insert into m_cbo(cbo_id,cbo_name,CBO_TYPE_ID,block_id) values('C2','Other Block CLF',1,'102')",
                "insert into m_cbo(cbo_id,cbo_name,CBO_TYPE_ID,block_id) values('V1','Durga VO',2,'101')");
        as_user("Block User", "b1", "1", "101", "");
        after_login_page menu = start(after_login_page.class);
        click(menu, R.id.btn_after_login_page_clf_user_profile_entry);
        signup_page3 p = follow(menu, signup_page3.class);
        // The labels show the type this menu button registers and the district 1 and block 101
        // given to as_user for the logged-in block user.
        assertEquals("CLF User|District 1|Block 101", String.join("|", text(p, R.id.lbl_signup_page3_utype),
                text(p, R.id.lbl_signup_page3_dist), text(p, R.id.lbl_signup_page3_block)));
        assertEquals(List.of("---SELECT CLF---", "Jagriti CLF"), items(p.findViewById(R.id.cmb_signup_page3_clf)));
        pick(p, R.id.cmb_signup_page3_clf, "Jagriti CLF");
        type(p, R.id.txt_signup_page3_nm, "Gita");
        type(p, R.id.txt_signup_page3_hus_nm, "Mohan");
        type(p, R.id.txt_signup_page3_qualification, "Graduate");
        type(p, R.id.txt_signup_page3_mob, "9123456780");
        // The mobile number is copied to the user id label and becomes the user_id of both stored
        // rows.
        assertEquals("9123456780", text(p, R.id.lbl_signup_page3_uid));
        date(p, R.id.lbl_signup_page3_dow, 2019, 3, 15);
        date(p, R.id.lbl_signup_page3_dob, 1990, 0, 5);
        type(p, R.id.txt_signup_page3_pass1, "pw3");
        type(p, R.id.txt_signup_page3_pass2, "pw3");
        click(p, R.id.btn_signup_page3_regs);
        answer(AlertDialog.BUTTON_POSITIVE);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of(SAVED, REGISTERED), said());
        assertTrue(p.isFinishing());
        // The CLF id and name come from the pick, district and block from the login, and both
        // dates are stored as dd/MMM/yyyy.
        assertEquals("CLF User__C1__Jagriti CLF__1__101__Gita__Mohan__Graduate__15/Apr/2019__05/Jan/1990",
                Connectivity.get_one_row_sql("select user_type,clf_id,clf_name,district_code,block_code,name,hus_name,education_details,dow,DOB from M_Profile where user_id='9123456780'"));
        assertEquals("pw3__0", Connectivity.get_one_row_sql("select password,active from user_table where user_id='9123456780'"));
    }

    @Test
    public void signup_page3_asks_for_first_missing_field() {
        sql("insert into m_cbo(cbo_id,cbo_name,CBO_TYPE_ID,block_id) values('C1','Jagriti CLF',1,'101')");
        as_user("Block User", "b1", "1", "101", "");
        signup_page3 p = start(signup_page3.class, new Intent().putExtra("user_type", "CLF User"));
        int save = R.id.btn_signup_page3_regs;
        click(p, save);
        pick(p, R.id.cmb_signup_page3_clf, "Jagriti CLF");
        click(p, save);
        type(p, R.id.txt_signup_page3_nm, "Gita");
        click(p, save);
        type(p, R.id.txt_signup_page3_hus_nm, "Mohan");
        type(p, R.id.txt_signup_page3_mob, "912345678");
        click(p, save);
        type(p, R.id.txt_signup_page3_mob, "9123456780");
        click(p, save);
        date(p, R.id.lbl_signup_page3_dow, 2019, 3, 15);
        click(p, save);
        date(p, R.id.lbl_signup_page3_dob, 1990, 0, 5);
        // Qualification stays empty and no message asks for it. With only the confirmation typed,
        // the password message comes; once the password differs, the mismatch message comes.
        type(p, R.id.txt_signup_page3_pass2, "a");
        click(p, save);
        type(p, R.id.txt_signup_page3_pass1, "b");
        click(p, save);
        assertEquals(List.of("जिला, प्रखण्ड , CLF और VO को चूनें ।", "MRP युजर का नाम लिखें ।", "पिता/पति का नाम लिखें ।",
                "मोबाईल नम्बर लिखें ।", "HNS में काम की शुरुआत के डेट को सेलेक्ट करें ।", "जन्म दिन के तरीख को चूनें ।",
                "पासवर्ड लिखें ।", "पासवर्ड और कन्\u095eर्म पासवर्ड बराबर नहीं है ।"), said());
        assertEquals("", Connectivity.find_one_record_sql("select user_id from M_Profile"));
    }
}
