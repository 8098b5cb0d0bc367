/*
 * Looks up a user by ID in vo_hns_user_table and lets the user act on that account. Search fetches
 * the account details in an AsyncTask and shows them in a panel. Reset sets the password to
 * 'welcome', delete removes the row, and a long press on the show button displays the stored
 * password. Each of these three actions needs its own passcode field to match a fixed value,
 * ignoring case. Each action uses the user ID currently typed, not the one last searched.
 */
package com.example.masikprativedan;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class reset_password extends AppCompatActivity {
    Button btn_srch,btn_reset,btn_del_user,btn_show_pwd;
    LinearLayout ll_user_details;
    EditText txt_uid,txt_passcode_reset,txt_passcode_del_user,txt_passcode_show_pwd;
    TextView lbl_unm,lbl_ulevel,lbl_dist,lbl_block,lbl_cluster;
    CheckBox chk_user_active;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_password);
        ll_user_details=findViewById(R.id.ll_reset_password_user_details);
        btn_srch=findViewById(R.id.btn_reset_password_srch);
        btn_reset=findViewById(R.id.btn_reset_password_reset);
        btn_del_user=findViewById(R.id.btn_reset_password_del_user);
        btn_show_pwd=findViewById(R.id.btn_reset_password_find_pwd);
        txt_uid=findViewById(R.id.txt_reset_password_user_id);
        txt_passcode_reset=findViewById(R.id.txt_reset_password_passcode1);
        txt_passcode_del_user=findViewById(R.id.txt_reset_password_passcode2);
        txt_passcode_show_pwd=findViewById(R.id.txt_reset_password_passcode3);
        lbl_unm=findViewById(R.id.lbl_reset_password_user_nm);
        lbl_ulevel=findViewById(R.id.lbl_reset_password_user_level);
        lbl_dist=findViewById(R.id.lbl_reset_password_district);
        lbl_block=findViewById(R.id.lbl_reset_password_block);
        lbl_cluster=findViewById(R.id.lbl_reset_password_cluster);
        chk_user_active=findViewById(R.id.chk_reset_password_user_active);
        btn_srch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or whitespace-only ID is rejected here, but the query itself uses the
                // text without trimming.
                if(txt_uid.getText().toString().trim().length()>0) {
                    show_user_details();
                }
                else
                    Utility.msgdlg(reset_password.this,"VO-HNS","Type User ID First.").show();
            }
        });
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(txt_passcode_reset.getText().toString().equalsIgnoreCase("RKJ")) {
                    // Single quotes in the ID are doubled so the value stays inside the SQL string
                    // literal; for example, O'Neil becomes O''Neil. Success is reported only when
                    // the call returns exactly "1", ignoring case; any other result gets the
                    // server-problem message.
                    String qry = "Update vo_hns_user_table set password='welcome' where user_id='" + txt_uid.getText().toString().replace("'", "''") + "'";
                    if (Connectivity.save_record_sql(qry).equalsIgnoreCase("1"))
                        Utility.msgdlg(reset_password.this, "VO-HNS", "Successfully Reset Password").show();
                    else
                        Utility.msgdlg(reset_password.this, "VO-HNS", "Not Reset Password, Due to some server problems.").show();
                }
                else
                    Utility.msgdlg(reset_password.this,"VO-HNS","Enter correct Passcode first").show();
            }
        });
        btn_del_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(txt_passcode_del_user.getText().toString().equalsIgnoreCase("RKJ")) {
                    // Removes the user's row; the success rule is the same as for reset.
                    String qry = "delete from vo_hns_user_table where user_id='" + txt_uid.getText().toString().replace("'", "''") + "'";
                    if (Connectivity.save_record_sql(qry).equalsIgnoreCase("1"))
                        Utility.msgdlg(reset_password.this, "VO-HNS", "Successfully deleted user").show();
                    else
                        Utility.msgdlg(reset_password.this, "VO-HNS", "Not deleted user, Due to some server problems.").show();
                }
                else
                    Utility.msgdlg(reset_password.this,"VO-HNS","Enter correct Passcode first").show();
            }
        });
        // Only a long press triggers this. Returning false leaves the event unconsumed, so a
        // normal click can still follow.
        btn_show_pwd.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(txt_passcode_show_pwd.getText().toString().equalsIgnoreCase("RKJ")) {
                    String qry="select password from vo_hns_user_table where user_id='"+txt_uid.getText().toString().replace("'", "''")+"'";
                    // The single value returned is shown in the dialog without any check.
                    String res=Connectivity.find_one_record_sql(qry);
                    Utility.msgdlg(reset_password.this,"VO-HNS",res).show();
                }
                else
                    Utility.msgdlg(reset_password.this,"VO-HNS","Enter correct Passcode first").show();
                return false;
            }
        });
    }
    void show_user_details() {
        // The CASE maps utype 1 to 4 to level names, and any other value, including null, to
        // 'Admin'. The column order, from name through Cluster, is the order onPostExecute reads
        // as arr[0] to arr[5].
        String qry="select name,(case when utype=1 then 'Cluster Level' when utype=2 then 'Block Level' when utype=3 then 'District Level' when utype=4 then 'State Level' else 'Admin' end) 'ulevel', active,District,Block,Cluster from vo_hns_user_table where user_id='"+txt_uid.getText().toString().replace("'", "''")+"'";
        myclass_find_user_details obj=new myclass_find_user_details();
        obj.execute(qry);
    }
    class myclass_find_user_details extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        String arr[];
        @Override
        protected String doInBackground(String... params) {
            // The returned row's fields are split on "__" in onPostExecute.
            return Connectivity.get_one_row_sql(params[0]);
        }
        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(reset_password.this,"ProgressDialog","Wait for a few Seconds");
        }
        @Override
        protected void onPostExecute(String res) {
            // String.split drops trailing empty fields, so the array can be shorter than six. For
            // example, "A__State Level__1" gives three fields, and district, block and cluster are
            // then shown empty.
            pd.dismiss();arr=res.split("__");
            if(arr.length>=3) {
                lbl_unm.setText(arr[0]);
                lbl_ulevel.setText(arr[1]);
                // The active box is ticked only when the field is "1".
                chk_user_active.setChecked(arr[2].equalsIgnoreCase("1"));
                lbl_dist.setText((arr.length>=4)?arr[3]:"");
                lbl_block.setText((arr.length>=5)?arr[4]:"");
                lbl_cluster.setText((arr.length>=6)?arr[5]:"");
                ll_user_details.setVisibility(View.VISIBLE);
            }
            else {
                // Clears every field and hides the panel, so details from an earlier search don't
                // stay on screen for an invalid ID.
                lbl_unm.setText("");
                lbl_ulevel.setText("");
                chk_user_active.setChecked(false);
                lbl_dist.setText("");
                lbl_block.setText("");
                lbl_cluster.setText("");
                ll_user_details.setVisibility(View.GONE);
                Utility.msgdlg(reset_password.this,"VO-HNS","User ID is invalid.").show();
            }
        }
    }
}
