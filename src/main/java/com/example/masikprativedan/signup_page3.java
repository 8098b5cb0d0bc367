/*
 * Collects a new user's profile on a registration screen and writes it to a server database in two
 * steps. On creation it copies district and block from user_info, starts a background query for
 * the block's CLF list, and mirrors the mobile number into the user ID label. Two date pickers
 * fill the dow and dob labels. Saving runs validate and then inserts the profile row. The
 * user_table row with the password is inserted only after that insert returns "1" and the user
 * taps OK, and the screen closes only after the second insert also succeeds and the user taps OK.
 */
package com.example.masikprativedan;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class signup_page3 extends AppCompatActivity
{
    Button btn_back,btn_save;
    EditText txt_nm,txt_hus_nm,txt_mob,txt_adhar_no,txt_qualification,
             txt_address,txt_email_id,txt_pwd1,txt_pwd2;
    TextView lbl_dist,lbl_block,lbl_uid,lbl_utype,lbl_select_dow,lbl_select_dob;
    ImageView img_select_dow,img_select_dob;
    Spinner cmb_clf;
    /**
     * Set from user_info in onCreate, and for clf_code and clf_nm by the CLF spinner listener;
     * every one of them goes into the profile insert.
     */
    String dist_code,dist_nm,block_code,block_nm,clf_nm,clf_code;
    /**
     * Both start at the current date, so each picker first opens on today and then reopens on the
     * last date chosen, because the date listeners write back into these calendars.
     */
    Calendar myCalendar_dow =  Calendar.getInstance();
    Calendar myCalendar_dob =  Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {   super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_page3);

        lbl_dist=findViewById(R.id.lbl_signup_page3_dist);
        lbl_block=findViewById(R.id.lbl_signup_page3_block);
        cmb_clf=findViewById(R.id.cmb_signup_page3_clf);
        txt_nm=findViewById(R.id.txt_signup_page3_nm);
        txt_hus_nm =findViewById(R.id.txt_signup_page3_hus_nm);
        txt_qualification =findViewById(R.id.txt_signup_page3_qualification);
        txt_mob=findViewById(R.id.txt_signup_page3_mob);
        txt_adhar_no=findViewById(R.id.txt_signup_page3_adhar_no);
        txt_address=findViewById(R.id.txt_signup_page3_address);
        txt_email_id=findViewById(R.id.txt_signup_page3_email_id);
        txt_pwd1=findViewById(R.id.txt_signup_page3_pass1);
        txt_pwd2=findViewById(R.id.txt_signup_page3_pass2);
        lbl_uid=findViewById(R.id.lbl_signup_page3_uid);
        lbl_utype=findViewById(R.id.lbl_signup_page3_utype);
        // Shows the user type passed in the starting Intent under the key user_type; this label
        // text is saved as the profile's user_type.
        lbl_utype.setText(getIntent().getStringExtra("user_type"));
        lbl_select_dow=findViewById(R.id.lbl_signup_page3_dow);
        img_select_dow=findViewById(R.id.img_signup_page3_select_dow);
        lbl_select_dob=findViewById(R.id.lbl_signup_page3_dob);
        img_select_dob=findViewById(R.id.img_signup_page3_select_dob);
        btn_back=findViewById(R.id.btn_signup_page3_back);
        btn_save=findViewById(R.id.btn_signup_page3_regs);
        // Lists the CLFs of the logged-in block, with the block code escaped by sql_text before it
        // is quoted. The query runs in myclass_add_item_in_clf, so the spinner stays empty until
        // it finishes.
        String clf_qry="select cbo_id,cbo_name from cbo_data.dbo.M_cbo where CBO_TYPE_ID=1 and block_id='"+ sql_text(user_info.block_code)+"'";
        myclass_add_item_in_clf m1=new myclass_add_item_in_clf();
        m1.execute(clf_qry);

        dist_code=user_info.dist_code;
        dist_nm=user_info.dist_nm;
        block_code= user_info.block_code;
        block_nm=user_info.block_nm;

        lbl_dist.setText(user_info.dist_nm);
        lbl_block.setText(user_info.block_nm);

        // The label and the icon open the same picker; the dow listener stores the choice and
        // rewrites the label.
        lbl_select_dow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                    new DatePickerDialog(signup_page3.this,dow, myCalendar_dow.get(Calendar.YEAR), myCalendar_dow.get(Calendar.MONTH),
                            myCalendar_dow.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        img_select_dow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
            new DatePickerDialog(signup_page3.this,dow, myCalendar_dow.get(Calendar.YEAR), myCalendar_dow.get(Calendar.MONTH),
                                 myCalendar_dow.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // As with dow, label and icon share one picker bound to the dob listener.
        lbl_select_dob.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(signup_page3.this,dob, myCalendar_dob.get(Calendar.YEAR), myCalendar_dob.get(Calendar.MONTH),
                                     myCalendar_dob.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        img_select_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(signup_page3.this,dob, myCalendar_dob.get(Calendar.YEAR), myCalendar_dob.get(Calendar.MONTH),
                        myCalendar_dob.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
              finish();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Nothing is sent unless every check in validate passes.
            if (validate())
            {
               save_profile_data();
            }
            }
        });


        txt_mob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
          // Keeps lbl_uid equal to the mobile text after every edit; that label, not the EditText,
          // supplies user_id to both inserts.
          lbl_uid.setText(txt_mob.getText());
            }
        });

    }


    /**
     * Checks fields in a fixed order, stops at the first failure and shows only that message in a
     * dialog; returns true when all pass. txt_qualification, txt_adhar_no, txt_address and
     * txt_email_id are not checked.
     */
    boolean validate()
    {
        boolean flg=true;
        String msg="";
        // Position 0 is the placeholder row added in myclass_add_item_in_clf, so it means no CLF
        // was chosen.
        if (cmb_clf.getSelectedItemPosition()==0)
        {  flg=false;
            msg="जिला, प्रखण्ड , CLF और VO को चूनें ।";
        }
        else if(txt_nm.getText().toString().trim().length()==0)
        {flg=false;
            msg="MRP युजर का नाम लिखें ।";
        }
        else if (txt_hus_nm.getText().toString().trim().length()==0)
        {flg=false;
            msg="पिता/पति का नाम लिखें ।";
        }
       else if (txt_mob.getText().toString().trim().length()<10)
        {flg=false;
            // Reached when the trimmed mobile text is shorter than 10 characters; 9 digits fail
            // here, while 10 or 12 pass.
            msg="मोबाईल नम्बर लिखें ।";
        }
        else if (lbl_select_dow.getText().length()==0)
        {
            // The date labels stay empty until a date is picked, since only updatedow and
            // updatedob set their text.
            flg=false;
            msg="HNS में काम की शुरुआत के डेट को सेलेक्ट करें ।";
        }
        else if (lbl_select_dob.getText().length()==0)
        {flg=false;msg="जन्म दिन के तरीख को चूनें ।";}

        else
            {
                // Both password fields must be non-blank and equal after trimming, so "abc " and
                // "abc" count as a match.
                if(txt_pwd1.getText().toString().trim().length() == 0 || txt_pwd2.getText().toString().trim().length() == 0)
                {   flg=false;
                    msg="पासवर्ड लिखें ।";
                }
                else if(!txt_pwd1.getText().toString().trim().equals(txt_pwd2.getText().toString().trim()))
                {  flg=false;
                    msg="पासवर्ड और कन्\u095eर्म पासवर्ड बराबर नहीं है ।";
                }
            }

        if (!flg)
        {Utility.msgdlg(this,"SHG-HNS",msg).show();}
        return flg;
    }


    // Doubles single quotes so a value can sit inside a quoted SQL string literal
    private static String sql_text(Object value)
    {
        // For example O'Neil becomes O''Neil; any object is first turned into text with
        // String.valueOf.
        return String.valueOf(value).replace("'","''");
    }


    void save_profile_data()
    {
        // Values follow the column list in order; each goes through sql_text, created_date is set
        // on the server by getdate(), and created_by is fixed to 'self'.
        String qry="insert into M_Profile(user_id,user_type,district_code,block_code,dist_name,block_name,name,hus_name,dow,education_details,DOB,mobile,adhar_no," +
        "address,email_id,created_date,lat_value,long_value,location,created_by,clf_id,clf_name) values"+
        "('"+sql_text(lbl_uid.getText())+"','"+sql_text(lbl_utype.getText())+"','"+sql_text(dist_code)+"','"+sql_text(block_code)+"','"+sql_text(dist_nm)+"',"+
        "'"+sql_text(block_nm)+"','"+sql_text(txt_nm.getText())+"','"+sql_text(txt_hus_nm.getText())+"','"+sql_text(lbl_select_dow.getText())+"','"+sql_text(txt_qualification.getText())+"',"+
         "'"+sql_text(lbl_select_dob.getText())+"','"+sql_text(txt_mob.getText()) +"','"+sql_text(txt_adhar_no.getText())+"',"+
        "'"+sql_text(txt_address.getText())+"','"+sql_text(txt_email_id.getText())+"',getdate(),"+
        "'"+sql_text(Utility.getLat(this))+"','"+sql_text(Utility.getLong(this))+"','"+sql_text(Utility.getCurrentLocation(this))+"',"+
        "'self','"+sql_text(clf_code)+"','"+sql_text(clf_nm)+"')";
        // The insert runs off the UI thread; its result decides whether save_user_id is called.
        myclass_new_save_profile m1=new myclass_new_save_profile();
        m1.execute(qry);
    }

    /**
     * Inserts the login row with the mobile-based user ID from lbl_uid and the first password
     * field, with active set to 0 so the account starts inactive. Only the OK button of the
     * profile success dialog calls it.
     */
    void save_user_id()
    {String qry="insert into user_table(user_id,password,active) values('"+sql_text(lbl_uid.getText())+"','"+sql_text(txt_pwd1.getText())+"',0)";
    myclass_new_save_user_id m1=new myclass_new_save_user_id();
     m1.execute(qry);
    }


    /**
     * Stores the picked date in myCalendar_dow and shows it; the month arrives zero-based like
     * Calendar.MONTH, so it needs no adjustment.
     */
    DatePickerDialog.OnDateSetListener dow = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth)
        {
            myCalendar_dow.set(Calendar.YEAR,year);
            myCalendar_dow.set(Calendar.MONTH,monthOfYear);
            myCalendar_dow.set(Calendar.DAY_OF_MONTH,dayOfMonth);
            updatedow();
        }
    };

    /**
     * Same as dow, but for myCalendar_dob and the dob label.
     */
    DatePickerDialog.OnDateSetListener dob = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth)
        {
            myCalendar_dob.set(Calendar.YEAR,year);
            myCalendar_dob.set(Calendar.MONTH,monthOfYear);
            myCalendar_dob.set(Calendar.DAY_OF_MONTH,dayOfMonth);
            updatedob();
        }
    };


    private void updatedow()
    {
        // Two-digit day, English three-letter month and four-digit year; Locale.US keeps the month
        // text in English whatever the device language, and this label text is what the profile
        // insert stores.
        String myFormat = "dd/MMM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        lbl_select_dow.setText(sdf.format(myCalendar_dow.getTime()));
    }

    private void updatedob()
    {
        String myFormat = "dd/MMM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        lbl_select_dob.setText(sdf.format(myCalendar_dob.getTime()));
    }

    /**
     * Fills cmb_clf by running the query in the background behind a progress dialog and then
     * parsing the result. arr keeps the raw records so the spinner listener can map a position
     * back to a code.
     */
    class myclass_add_item_in_clf extends AsyncTask<String,String,String>
    {
        String[] arr;
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<String>();
        @Override
        protected String doInBackground(String... strings) {
            return Connectivity.get_records_sql(strings[0]);
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(signup_page3.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s)
        {
            pd.dismiss();
            // Records are separated by ":::" and each holds a code and a name split by "__". For
            // example "11__Alpha:::12__Beta" gives the spinner rows placeholder, Alpha and Beta.
            arr=s.split(":::");
            if (arr.length>=1)
            {

                // The placeholder sits at position 0, which validate treats as no selection.
                al.add(0,"---SELECT CLF---");
                for (String clf:arr)
                {
                    String[] p = clf.split("__");
                    // Records that do not split into exactly two parts are left out of the list.
                    if (p.length==2)
                    {
                        al.add(p[1]);
                    }
                }

                ArrayAdapter<String> da=new ArrayAdapter<String>(signup_page3.this,android.R.layout.simple_spinner_item,al);
                            da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                            cmb_clf.setAdapter(da);
                            cmb_clf.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                            {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                int pos = cmb_clf.getSelectedItemPosition();
                                // Choosing the placeholder clears the code and name to empty
                                // strings.
                                if (pos>0)
                                {
                                 // Spinner position pos maps to arr[pos-1] because of the
                                 // placeholder; choosing Beta above (position 2) reads arr[1],
                                 // giving clf_code 12 and clf_nm Beta.
                                 clf_code = arr[pos-1].split("__")[0];
                                 clf_nm = arr[pos-1].split("__")[1];
                                }
                                else {clf_code="";clf_nm="";}

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
            }
        }
    }


    /**
     * Runs the profile insert in the background; only a result of exactly "1" counts as success.
     */
    class myclass_new_save_profile extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            return Connectivity.save_record_sql(strings[0]);
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(signup_page3.this,"ProgressDialog","Wait for a few Seconds...");
        }

        @Override
        protected void onPostExecute(String s) {
            pd.dismiss();
            if (s.equals("1"))
            {
                AlertDialog.Builder bldr = Utility.msgdlg(signup_page3.this,"Jeevika","Successfully Saved Profile.");
                // Tapping OK chains to save_user_id, so the login row is written only after the
                // profile row.
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                     save_user_id();
                    }
                });
                bldr.show();

            }
            else
            {Utility.msgdlg(signup_page3.this,"HNS","Profile not saved Due to Server or Internet Problem.").show();}

        }
    }


    /**
     * Runs the user_table insert; on "1" tapping OK closes this screen, while any other result
     * shows an error dialog and leaves the screen open.
     */
    class myclass_new_save_user_id extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            return Connectivity.save_record_sql(strings[0]);
        }

        @Override
        protected void onPreExecute()
        {pd=ProgressDialog.show(signup_page3.this,"ProgressDialog","Wait for a few Seconds...");
        }

        @Override
        protected void onPostExecute(String s) {
            pd.dismiss();
         if(s.equals("1"))
         {
             AlertDialog.Builder bldr = Utility.msgdlg(signup_page3.this,"Jeevika","Successfully User Registered, But not Active. Must Contact Super Admin.");
             bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                finish();
                 }
             });
             bldr.show();
         }
        else
          {Utility.msgdlg(signup_page3.this,"Jeevika","User ID not saved Due to Server or Internet Problem.").show(); }
        }
    }





}
