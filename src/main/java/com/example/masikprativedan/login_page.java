/*
 * Signs a user in. The login button checks that both fields are non-empty and builds a query
 * joining M_profile and user_table on user id with a matching password; myclass_check_login then
 * runs it through Connectivity.get_one_row_sql off the UI thread. The "__"-split result decides
 * the outcome: an active row is copied into user_info and opens after_login_page, while an
 * inactive row or no match shows a dialog. Other buttons open the signup selection and password
 * reset screens, and Back asks for confirmation before closing.
 */
package com.example.masikprativedan;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class login_page extends AppCompatActivity
{
    EditText txt_uid,txt_pwd;
    Button btn_login,btn_signup,btn_reports;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.login_page);
        txt_uid=findViewById(R.id.txt_login_page_user_id);
        txt_pwd=findViewById(R.id.txt_login_page_pwd);
        btn_login=findViewById(R.id.btn_login_page_submit);
        btn_signup=findViewById(R.id.btn_login_page_signup);
        btn_reports=findViewById(R.id.btn_login_page_report);

        btn_login.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // Trimming is used only for this emptiness check; the query below sends the text
                // as typed, including any surrounding spaces.
                if(txt_uid.getText().toString().trim().length()>0 && txt_pwd.getText().toString().trim().length()>0)
                {
                    // single quotes are doubled so the input cannot leave the SQL string literals
                    String qry="select t1.user_id,t1.user_type,t2.active,t1.district_code,t1.block_code,t1.clf_id,t1.dist_name,t1.block_name,t1.clf_name,t1.name from M_profile t1 join user_table t2 on t1.user_id=t2.user_id where t2.user_id='"+txt_uid.getText().toString().replace("'","''")+"' and password='"+txt_pwd.getText().toString().replace("'","''")+"'";

                    myclass_check_login task1=new myclass_check_login();
                    task1.execute(qry);
                }
                else
                {
                    Toast.makeText(login_page.this, "Invalid user id or password.", Toast.LENGTH_LONG).show();
                }
            }
        });
        //end of btn_login

        btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent int1=new Intent(login_page.this,signup_selection_page.class);
                startActivity(int1);

            }
        });
        //end of btn_signup

        btn_reports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //end of btn_report

        findViewById(R.id.btn_login_page_reset_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(login_page.this, reset_password.class));
            }
        });

    }

    @Override
    public void onBackPressed()
    {
        // Back is replaced by a confirmation dialog. "No" has an empty handler, so the dialog just
        // closes, and "Yes" finishes this activity.
        AlertDialog.Builder bldr=Utility.msgdlg(this,"Jeevika","Are you sure? Want to Close the Application");
        bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        bldr.show();

    }

    class myclass_check_login extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings)
        {
            return Connectivity.get_one_row_sql(strings[0]);
        }
        //end of background

        @Override
        protected void onPreExecute()
        {
            pd=ProgressDialog.show(login_page.this,"ProgressDialog","Wait for a few Seconds");
        }//end of onPre

        @Override
        protected void onPostExecute(String res)
        {
            // The dialog is dismissed first, whatever the result.
            pd.dismiss();
            // Fields come in select-list order: 0 user_id, 1 user_type, 2 active, then 3
            // district_code through 9 name. A result with no "__" is treated as a failed login.
            String[] arr=res.split("__");

            if(arr.length>1)
            {
                // Only an active value of "1" admits the user.
                if(arr[2].equalsIgnoreCase("1"))
                {
                    user_info.ulevel=arr[1];
                    // The stored password and user id are the text as typed, not values from the
                    // row.
                    user_info.pwd=""+txt_pwd.getText();
                    user_info.user_id=txt_uid.getText().toString();
                    // String.split drops trailing empty fields, so a row ending in empty columns
                    // comes back shorter. Each later field is therefore copied only if present and
                    // is set to "" otherwise. For example, a 6-field row fills dist_code,
                    // block_code and clf_id and blanks the names.
                    user_info.dist_code=arr.length>=4?arr[3]:"";
                    user_info.block_code=arr.length>=5?arr[4]:"";
                    user_info.clf_id=arr.length>=6?arr[5]:"";
                    user_info.dist_nm=arr.length>=7?arr[6]:"";
                    user_info.block_nm=arr.length>=8?arr[7]:"";
                    user_info.clf_name=arr.length>=9?arr[8]:"";
                    user_info.user_nm=arr.length>=10?arr[9]:"";

                    Intent int1 = new Intent(login_page.this, after_login_page.class);
                    startActivity(int1);
                    // Finishing after startActivity removes the login screen from the back stack,
                    // so Back from after_login_page does not return here.
                    finish();
                }
                else
                {
                    AlertDialog.Builder bldr=Utility.msgdlg(login_page.this,"Jeevika","User is not active, Please contact super admin.");
                    bldr.show();
                }
            }
            else
            {
                AlertDialog.Builder bldr=Utility.msgdlg(login_page.this,"Jeevika","Invalid User ID or Password.");
                bldr.show();
            }
        }//end of onPost

    } //End of class

}
