/*
 * Registration screen that takes the user type from the launching intent and loads districts into
 * a spinner. Picking a district loads that district's blocks, and typing an 11-character employee
 * ID looks up and fills the name, designation, mobile and email fields. Each query runs in an
 * AsyncTask that shows a progress dialog, calls Connectivity off the main thread and updates views
 * in onPostExecute. Spinner listeners write the chosen codes and names into the shared fields
 * dist_code, dist_nm, block_code and block_nm, which the profile insert later reads. Saving goes
 * in order: validate, insert the profile, then insert the login row only after the success
 * dialog's OK, and finally close the screen.
 */
package com.example.masikprativedan;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class signup_page2 extends AppCompatActivity {

    Spinner cmb_dist,cmb_block;
    EditText txt_nm,txt_mob,txt_desg,txt_pwd1,txt_pwd2,txt_email_id,txt_emp_id;
    Button btn_back,btn_save;
    TextView lbl_uid,lbl_utype;
    /**
     * Selected district and block values. An empty string means no real entry is chosen (position
     * 0 is the prompt), and save_profile_data writes these strings as they stand.
     */
    String  dist_nm="",dist_code="",block_nm="",block_code="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_page2);

        cmb_dist = findViewById(R.id.cmb_signup_page2_dist);
        cmb_block= findViewById(R.id.cmb_signup_page2_block);
        txt_nm = findViewById(R.id.txt_signup_page2_nm);
        txt_mob = findViewById(R.id.txt_signup_page2_mob);
        txt_desg = findViewById(R.id.txt_signup_page2_desg_nm);
        txt_email_id = findViewById(R.id.txt_signup_page2_email_id);
        txt_emp_id = findViewById(R.id.txt_signup_page2_emp_id);
        txt_pwd1 = findViewById(R.id.txt_signup_page2_pass1);
        txt_pwd2 = findViewById(R.id.txt_signup_page2_pass2);
        lbl_uid = findViewById(R.id.lbl_signup_page2_uid);
        lbl_utype = findViewById(R.id.lbl_signup_page2_utype);
        btn_back = findViewById(R.id.btn_signup_page2_back);
        btn_save = findViewById(R.id.btn_signup_page2_regs);

        String utype = getIntent().getStringExtra("utype");
        lbl_utype.setText(utype);

        // Only a block user may pick a block, and a state user picks neither district nor block;
        // validate() reads the same type text from lbl_utype to skip the checks that do not apply.
        if(utype.equalsIgnoreCase("Block User")){
            cmb_block.setEnabled(true);
        }
        else{
            cmb_block.setEnabled(false);
            if(utype.equalsIgnoreCase("State User")){
                cmb_dist.setEnabled(false);
            }
        }

        // Rows are parsed by position, so the column alias does not matter: the first column is
        // used as the code and the second as the display name.
        String qry = "select DISTRICT_ID, DISTRICT_NAME as District from m_district order by district_name";
        new myclass_add_item_in_dist().execute(qry);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txt_emp_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The employee ID also serves as the login user ID; both inserts read lbl_uid, not
                // txt_emp_id.
                lbl_uid.setText(txt_emp_id.getText());

                // The lookup fires only when the trimmed ID is exactly 11 characters. Any other
                // length clears the fetched fields, so editing a complete ID blanks them again
                // until it is 11 characters once more.
                if(txt_emp_id.getText().toString().trim().length()==11){
                    find_emp_details();
                }
                else {
                    txt_nm.setText("");
                    txt_desg.setText("");
                    txt_email_id.setText("");
                    txt_mob.setText("");
                }
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validate()){
                    save_profile_data();
                }
            }
        });
    }

    // Escapes single quotes so a value can be placed inside a quoted SQL literal
    static String sql_str(Object value){
        // String.valueOf accepts the Editable or CharSequence from a view directly; for example
        // O'Neil becomes O''Neil, so the quote stays inside the literal.
        return String.valueOf(value).replace("'", "''");
    }

    void find_emp_details(){
        // The three tables are joined on the employee number, and the designation is built as the
        // theme name, a space, then the designation name. The result columns come back in the
        // order name, designation, mobile, email, which myclass_find_emp_details maps by position.
        String qry = "select t1.emp_name,t2.theme_name+' '+t2.desg_name,t3.cug_no,t3.official_email from BRlps_emp_details t1 join desg_table t2 on " +
                "t1.emp_no=t2.emp_no  join contact_details t3 on t1.emp_no=t3.emp_id where t1.emp_no='"+sql_str(txt_emp_id.getText())+"'";
        new myclass_find_emp_details().execute(qry);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one message is shown at a
     * time. Spinner position 0 is the prompt entry, and the mobile check counts trimmed characters
     * (at least 10) without checking for digits.
     */
    boolean validate(){
        boolean flag=true;
        String msg="";
        // District is required for every type except State User, whose district spinner is
        // disabled in onCreate.
        if(cmb_dist.getSelectedItemPosition()==0 && !lbl_utype.getText().toString().equalsIgnoreCase("State User")){
            flag= false;
            msg = "जिला को चूनें ।";
        }
        else if(lbl_utype.getText().toString().equalsIgnoreCase("Block User") && cmb_block.getSelectedItemPosition()==0){
            flag= false;
            msg = "प्रखण्ड को चूनें ।";
        }
        else if(txt_emp_id.getText().toString().trim().length()==0){
            flag= false;
            msg = "अपना BRLPS Emp ID लिखें ।";
        }
        else if(txt_nm.getText().toString().trim().length()==0){
            flag= false;
            msg = "युजर का नाम लिखें ।";
        }
        else if(txt_desg.getText().toString().trim().length()==0){
            flag= false;
            msg = "अपना Designation लिखें ।";
        }
        else if(txt_mob.getText().toString().trim().length()<10){
            flag= false;
            msg = "मोबाईल नम्बर लिखें ।";
        }
        else if(txt_email_id.getText().toString().trim().length()==0){
            flag= false;
            msg = "अपना Email-ID लिखें ।";
        }
        else if(txt_pwd1.getText().toString().trim().length()==0 || txt_pwd2.getText().toString().trim().length()==0){
            flag= false;
            msg = "पासवर्ड लिखें ।";
        }
        else if(!txt_pwd1.getText().toString().trim().equals(txt_pwd2.getText().toString().trim())){
            flag= false;
            msg = "\u092a\u093e\u0938\u0935\u0930\u094d\u0921 \u0914\u0930 \u0915\u0928\u094d\u095e\u0930\u094d\u092e \u092a\u093e\u0938\u0935\u0930\u094d\u0921 \u092c\u0930\u093e\u092c\u0930 \u0928\u0939\u0940\u0902 \u0939\u0948 \u0964";
        }

        // The dialog shows only the message of the first failed check.
        if(!flag){
            Utility.msgdlg(signup_page2.this,"SHG-HNS",msg).show();
        }

        return flag;
    }

    void save_profile_data(){
        // Every user value goes through sql_str. created_date comes from the server's getdate(),
        // the coordinates and location come from Utility at the moment of saving, and created_by
        // is fixed to 'self'.
        String qry = "insert into M_Profile(user_id,user_type,district_code,block_code,dist_name,block_name,name,brlps_emp_id,mobile," +
                "email_id,created_date,lat_value,long_value,location,created_by)" +
                " values('" +sql_str(lbl_uid.getText())+ "','"+ sql_str(lbl_utype.getText())+"','"+sql_str(dist_code)+"','"+sql_str(block_code)+"','"+
                sql_str(dist_nm)+"','"+sql_str(block_nm)+"','"+sql_str(txt_nm.getText())+"','"+sql_str(txt_emp_id.getText())+"','"+sql_str(txt_mob.getText())+"','"+ sql_str(txt_email_id.getText())+"',"+
                "getdate(),'"+sql_str(Utility.getLat(signup_page2.this))+"','"+sql_str(Utility.getLong(signup_page2.this))+"','"+sql_str(Utility.getCurrentLocation(signup_page2.this))+"','self')";
        // On success this task's OK button chains to save_user_id, so the account row is never
        // written before the profile row.
        new myclass_new_save_profile().execute(qry);
    }


    void save_user_id(){
        // The account row is inserted with active set to 0, which matches the success message
        // saying the user is registered but not active.
        String qry = "insert into user_table(user_id,password,active) values('"+sql_str(lbl_uid.getText())+"','"+sql_str(txt_pwd1.getText())+"',0)";
        new myclass_new_save_user_id().execute(qry);
    }

    /**
     * Loads blocks for the chosen district into cmb_block. Parsing and position mapping are the
     * same as in myclass_add_item_in_dist.
     */
    class myclass_add_item_in_block extends AsyncTask<String,String,String>{

        android.app.ProgressDialog pd;
        String arr[];
        ArrayList<String> al = new ArrayList<String>();

        @Override
        protected String doInBackground(String... str) {
            return Connectivity.get_records_sql(str[0]);
        }

        @Override
        protected void onPreExecute() {
            pd = android.app.ProgressDialog.show(signup_page2.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();
            // Rows are separated by ":::" and columns by "__". If the first row has more than one
            // column the result is treated as data; otherwise the whole string is shown as a
            // message. For example "7__North:::9__South" gives arr = ["7__North","9__South"] and
            // the list [prompt, North, South].
            arr = result.split(":::");
            if (arr[0].split("__").length > 1) {
                al.add(0, "---SELECT BLOCK---");
                for (String a : arr) {
                    String tmp_arr[] = a.split("__");
                    // Rows without exactly two columns are left out of the list but stay in arr,
                    // so spinner position p maps to arr[p-1] only while every row has two columns.
                    if (tmp_arr.length == 2) {
                        al.add(tmp_arr[1]);
                    }
                }
                ArrayAdapter<String> da = new ArrayAdapter<String>(signup_page2.this,
                        android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_block.setAdapter(da);

                cmb_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 is the prompt. For example position 2 maps to arr[1], giving
                        // block_code 9 and block_nm South.
                        int pos = cmb_block.getSelectedItemPosition();

                        if(pos>0){
                            block_code = arr[pos-1].split("__")[0];
                            block_nm = arr[pos-1].split("__")[1];
                        }
                        else {
                            block_code ="";block_nm="";
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } else {
                // The result is not in row format, so it is shown as it is.
                Utility.msgdlg(signup_page2.this, "Jeevika", result).show();
            }
        }
    }

    class myclass_add_item_in_dist extends AsyncTask<String,String,String>{

        android.app.ProgressDialog pd;
        String arr[];
        ArrayList<String> al = new ArrayList<String>();

        @Override
        protected String doInBackground(String... str) {
            publishProgress("Please Wait...");
            return Connectivity.get_records_sql(str[0]);
        }

        @Override
        protected void onPreExecute() {
            pd = android.app.ProgressDialog.show(signup_page2.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();
            arr = result.split(":::");
            // Same row and column format as the block loader, with the first row's column count
            // deciding between data and message.
            if (arr[0].split("__").length > 1) {
                al.add(0, "---SELECT DISTRICT---");
                for (String a : arr) {
                    String tmp_arr[] = a.split("__");
                    if (tmp_arr.length == 2) {
                        al.add(tmp_arr[1]);
                    }
                }
                ArrayAdapter<String> da = new ArrayAdapter<String>(signup_page2.this,
                        android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_dist.setAdapter(da);

                cmb_dist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Position p maps to arr[p-1], skipping the prompt at position 0.
                        int pos = cmb_dist.getSelectedItemPosition();

                        if(pos>0){
                            dist_code = arr[pos-1].split("__")[0];
                            dist_nm = arr[pos-1].split("__")[1];

                            // Each district choice starts a new block load, and its result
                            // replaces the block spinner's adapter and listener. The load runs
                            // even when cmb_block is disabled, so district users also get a block
                            // list they cannot change.
                            String block_qry = "select BLOCK_ID,BLOCK_NAME from m_block where DISTRICT_ID='"+dist_code+"' order by BLOCK_NAME";
                            new myclass_add_item_in_block().execute(block_qry);
                        }
                        else{
                            // Choosing the prompt clears the district values and removes the block
                            // list.
                            dist_code="";dist_nm="";cmb_block.setAdapter(null);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } else {
                Utility.msgdlg(signup_page2.this, "Jeevika", result).show();
            }
        }
    }


    /**
     * Writes the login row. A result of "1" is treated as success and anything else as failure;
     * the OK button on success closes the screen.
     */
    class myclass_new_save_user_id extends AsyncTask<String, String, String> {

        ProgressDialog pd;

        @Override
        protected String doInBackground(String... str) {
            return Connectivity.save_record_sql(str[0]);
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(signup_page2.this, "ProgressDialog", "Wait for a few Seconds...");
        }

        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();
            // Only the exact string "1" counts as success.
            if(result.equals("1")){
                AlertDialog.Builder bldr = Utility.msgdlg(signup_page2.this,"HNS","Successfully User Registered, But not Active. Must Contact Super Admin.");
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });
                bldr.show();
            }
            else{
                Utility.msgdlg(signup_page2.this, "Jeevika","User ID not saved Due to Server or Internet Problem.").show();
            }
        }
    }

    /**
     * Writes the profile row, the first of the two inserts.
     */
    class myclass_new_save_profile extends AsyncTask<String, String, String> {

        ProgressDialog pd;

        @Override
        protected String doInBackground(String... str) {
            return Connectivity.save_record_sql(str[0]);
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(signup_page2.this, "ProgressDialog", "Wait for a few Seconds...");
        }

        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();
            if(result.equals("1")){
                AlertDialog.Builder bldr = Utility.msgdlg(signup_page2.this,"HNS","Successfully Saved Profile.");
                // The account insert starts only from this OK button, so the login row follows a
                // confirmed profile save.
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        save_user_id();
                    }
                });
                bldr.show();
            }
            else{
                Utility.msgdlg(signup_page2.this, "HNS","Profile not saved Due to Server or Internet Problem.").show();
            }
        }
    }

    /**
     * Fetches a single employee row and spreads its columns over the form fields.
     */
    class myclass_find_emp_details extends AsyncTask<String, String, String> {

        ProgressDialog pd;
        String arr[];

        @Override
        protected String doInBackground(String... str) {
            // The returned row is read as columns joined by "__", in the order the query in
            // find_emp_details selects them.
            return Connectivity.get_one_row_sql(str[0]);
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(signup_page2.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();
            arr = result.split("__");
            // The name needs more than one character, so a one-character reply leaves it blank.
            // Missing trailing columns blank the matching fields; for example a three-column reply
            // fills name, designation and mobile and clears email.
            txt_nm.setText(arr.length >=1 && arr[0].length()>1 ? arr[0] : "");
            txt_desg.setText(arr.length >= 2? arr[1] : "");
            txt_mob.setText(arr.length >=3? arr[2]:"");
            txt_email_id.setText(arr.length >=4? arr[3] : "");
        }
    }
}
