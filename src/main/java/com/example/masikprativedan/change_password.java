/*
 * Lets the signed-in user change their password. validate checks the three fields, and the save
 * button then runs a background task that sends a parameterized update to
 * Connectivity.save_record_sql. The update's WHERE clause requires both the user id and the old
 * password to match. The returned string decides the outcome: "1" shows a success message whose OK
 * button opens login_page, and any other value is reported as a wrong old password. Close only
 * finishes this screen, while back opens a new after_login_page before finishing.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;

public class change_password extends AppCompatActivity {
    TextView lbl_user_id;
    EditText txt_old_pass,txt_new_pass1,txt_new_pass2;
    Button btn_close,btn_save;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        lbl_user_id=findViewById(R.id.lbl_change_password_user_id);
        txt_old_pass=findViewById(R.id.txt_change_password_old_pass);
        txt_new_pass1=findViewById(R.id.txt_change_password_pass1);
        txt_new_pass2=findViewById(R.id.txt_change_password_pass2);
        btn_close=findViewById(R.id.btn_change_password_close);
        btn_save=findViewById(R.id.btn_change_password_login);
        
        // The user id shown here is read back from this label when saving, so the update targets
        // the signed-in account.
        lbl_user_id.setText(user_info.user_id);
        
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validate()){
                    // Placeholders bind in order: new password, user id, old password; the execute
                    // arguments after the query follow that same order.
                    String qry="update login_table set password=? where user_id=? and password=?";
                    myclass_change_password task=new myclass_change_password();
                    task.execute(qry, txt_new_pass1.getText().toString(), lbl_user_id.getText().toString(), txt_old_pass.getText().toString());
                }
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back opens after_login_page afresh and then finishes, unlike Close, which only finishes.
        Intent go = new Intent(this, after_login_page.class);
        startActivity(go);
        finish();
    }

    /**
     * Checks run in order and stop at the first failure, so only one message is shown. Emptiness
     * is tested on trimmed text, but the match compares the raw text: "abc " and "abc" pass the
     * empty checks yet fail the match.
     */
    public boolean validate(){
        String msg = "";
        boolean flag=true;
        if (txt_old_pass.getText().toString().trim().length() == 0) {
            flag = false; msg = "Must input old password.";
        } else if (txt_new_pass1.getText().toString().trim().length() == 0) {
            flag = false;msg = "Must input New password.";
        } else if (txt_new_pass2.getText().toString().trim().length() == 0) {
            flag = false;msg = "Must input Confirm password.";
        }
        else if (!txt_new_pass1.getText().toString().equals(txt_new_pass2.getText().toString())){
            flag = false;msg = "Password and Confirm Password does not matched";
        }
        if (flag == false) {
            Utility.msgdlg(this, "Jeevika", msg).show();
        }
        return flag;
    }
    class myclass_change_password extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            // params[0] is the query and the rest are its bind values; with the four arguments
            // passed above, copyOfRange(params, 1, 4) yields new password, user id, old password.
            return Connectivity.save_record_sql(params[0], Arrays.copyOfRange(params, 1, params.length));
        }
        @Override
        protected void onPreExecute() {
            // The progress dialog is shown on the UI thread before the background work starts and
            // is dismissed first in onPostExecute.
            pd = ProgressDialog.show(change_password.this, "ProgressDialog", "Update Data, Wait for a few Seconds");
        }
        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // Only the exact string "1" counts as success; any other result is reported as a wrong
            // old password, whatever its cause.
            if (res.equals("1")) {
                AlertDialog.Builder bldr = Utility.msgdlg(change_password.this, "JEEViKA",
                        "Successfully Changed Password.");
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // After a successful change the user is sent to login_page rather than
                        // back to the menu.
                        Intent go=new Intent(change_password.this,login_page.class);
                        startActivity(go);
                        finish();
                    }
                });
                bldr.show();
            } else {
                Utility.msgdlg(change_password.this, "Jeevika",
                        "Old Password is Wrong.").show();
            }

        }
    }
}
