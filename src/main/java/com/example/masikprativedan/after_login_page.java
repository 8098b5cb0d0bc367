/*
 * Home screen shown after sign-in. It fills six labels from the shared user_info values, then
 * shows or hides menu buttons and the district, block and CLF rows according to user_info.ulevel,
 * and wires each button to start another screen. The role string is matched case-insensitively
 * against fixed names in three places: visibility, dashboard extras and grading report level. A
 * new role must therefore be added to each of them. Nothing here changes user_info; it is read
 * when the screen is created and again on every click, and pressing back asks for confirmation
 * before returning to the login screen.
 */
package com.example.masikprativedan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class after_login_page extends AppCompatActivity {
    TextView lbl_user_id,lbl_user_nm,lbl_utype,lbl_dist_nm,lbl_block_nm,lbl_clf_nm;
    /**
     * Ten of these buttons are hidden in onCreate and shown per role; btn_dashboard and
     * btn_show_mapped_shg_with_cm are never hidden here, so they keep whatever visibility the
     * layout gives them for every role.
     */
    Button btn_dashboard,btn_manage_user,btn_shg_entry,btn_vo_entry,btn_clf_entry,btn_show_mapped_shg_with_cm,btn_cm_grading_entry,
            btn_cm_grading_report,btn_clf_user_profile_entry,btn_activate_user,btn_calcu_vo_masik_grading,btn_calcu_clf_masik_grading;

    /**
     * Rows holding the district, block and CLF labels; the wider a role's reach, the more of these
     * rows it hides.
     */
    LinearLayout lin_dist,lin_block,lin_clf;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.after_login_page);

        lbl_user_id=findViewById(R.id.lbl_after_login_page_user_id);
        lbl_user_nm=findViewById(R.id.lbl_after_login_page_user_name);
        lbl_utype=findViewById(R.id.lbl_after_login_page_user_type);
        lbl_dist_nm=findViewById(R.id.lbl_after_login_page_dist_nm);
        lbl_block_nm=findViewById(R.id.lbl_after_login_page_block_nm);
        lbl_clf_nm=findViewById(R.id.lbl_after_login_page_clf_nm);
        btn_dashboard=findViewById(R.id.btn_after_login_page_dashboard);
        btn_manage_user=findViewById(R.id.btn_after_login_page_manage_user);
        btn_shg_entry=findViewById(R.id.btn_after_login_page_shg_entry);
        btn_vo_entry=findViewById(R.id.btn_after_login_page_vo_entry);
        btn_clf_entry=findViewById(R.id.btn_after_login_page_clf_entry);
        btn_show_mapped_shg_with_cm=findViewById(R.id.btn_after_login_page_show_mp_shg_cm);
        btn_cm_grading_entry=findViewById(R.id.btn_after_login_page_cm_grading_entry);
        btn_cm_grading_report=findViewById(R.id.btn_after_login_page_cm_grading_report);
        btn_clf_user_profile_entry=findViewById(R.id.btn_after_login_page_clf_user_profile_entry);
        btn_activate_user=findViewById(R.id.btn_after_login_page_activate_user);
        btn_calcu_vo_masik_grading=findViewById(R.id.btn_after_login_page_calculate_vo_masik_grading);
        btn_calcu_clf_masik_grading=findViewById(R.id.btn_after_login_page_calculate_clf_masik_grading);

        // All six labels are filled regardless of role, including those whose rows are hidden
        // further down.
        lbl_user_id.setText(user_info.user_id);
        lbl_user_nm.setText(user_info.user_nm);
        lbl_utype.setText(user_info.ulevel);
        lbl_dist_nm.setText(user_info.dist_nm);
        lbl_block_nm.setText(user_info.block_nm);
        lbl_clf_nm.setText(user_info.clf_name);
        lin_dist=findViewById(R.id.lin_after_login_page_dist);
        lin_block=findViewById(R.id.lin_after_login_page_block);
        lin_clf=findViewById(R.id.lin_after_login_page_clf);

        // Every role-dependent button starts hidden, so a ulevel that matches none of the names
        // below leaves only the dashboard, mapped SHG and change password buttons reachable, with
        // all three location rows still shown.
        btn_activate_user.setVisibility(View.GONE);
        btn_clf_user_profile_entry.setVisibility(View.GONE);
        btn_manage_user.setVisibility(View.GONE);
        btn_shg_entry.setVisibility(View.GONE);
        btn_vo_entry.setVisibility(View.GONE);
        btn_clf_entry.setVisibility(View.GONE);
        btn_cm_grading_entry.setVisibility(View.GONE);
        btn_cm_grading_report.setVisibility(View.GONE);
        btn_calcu_vo_masik_grading.setVisibility(View.GONE);
        btn_calcu_clf_masik_grading.setVisibility(View.GONE);
        // This CLF check is a separate if, not part of the chain below. ulevel must be non-null
        // here, since equalsIgnoreCase is called on it. CLF users keep all three location rows and
        // are the only role given the SHG, VO and CLF entry buttons and the grading entry button.
        if(user_info.ulevel.equalsIgnoreCase("CLF User")){
            btn_shg_entry.setVisibility(View.VISIBLE);
            btn_vo_entry.setVisibility(View.VISIBLE);
            btn_clf_entry.setVisibility(View.VISIBLE);
            btn_cm_grading_entry.setVisibility(View.VISIBLE);
            btn_cm_grading_report.setVisibility(View.VISIBLE);
        }
        // Each wider role hides more location rows: Block hides CLF; District hides CLF and block;
        // State, Admin and Super Admin hide all three. All five show activate user and the grading
        // report, and Block is the only one given the CLF profile entry button.
        if(user_info.ulevel.equalsIgnoreCase("Block User")){
            btn_activate_user.setVisibility(View.VISIBLE);
            btn_clf_user_profile_entry.setVisibility(View.VISIBLE);
            lin_clf.setVisibility(View.GONE);
            btn_cm_grading_report.setVisibility(View.VISIBLE);
        }
        else if(user_info.ulevel.equalsIgnoreCase("District User")){
            btn_manage_user.setVisibility(View.VISIBLE);
            btn_activate_user.setVisibility(View.VISIBLE);
            lin_clf.setVisibility(View.GONE);
            lin_block.setVisibility(View.GONE);
            btn_cm_grading_report.setVisibility(View.VISIBLE);
        }
        else if(user_info.ulevel.equalsIgnoreCase("State User")){
            btn_activate_user.setVisibility(View.VISIBLE);
            lin_clf.setVisibility(View.GONE);
            lin_block.setVisibility(View.GONE);
            lin_dist.setVisibility(View.GONE);
            btn_cm_grading_report.setVisibility(View.VISIBLE);
            btn_manage_user.setVisibility(View.VISIBLE);
        }
        else if(user_info.ulevel.equalsIgnoreCase("Admin User")){
            btn_manage_user.setVisibility(View.VISIBLE);
            btn_activate_user.setVisibility(View.VISIBLE);
            lin_clf.setVisibility(View.GONE);
            lin_block.setVisibility(View.GONE);
            lin_dist.setVisibility(View.GONE);
            btn_cm_grading_report.setVisibility(View.VISIBLE);
        }
        else if(user_info.ulevel.equalsIgnoreCase("Super Admin User")){
            btn_manage_user.setVisibility(View.VISIBLE);
            btn_activate_user.setVisibility(View.VISIBLE);
            lin_clf.setVisibility(View.GONE);
            lin_block.setVisibility(View.GONE);
            lin_dist.setVisibility(View.GONE);
            btn_cm_grading_report.setVisibility(View.VISIBLE);
            btn_calcu_vo_masik_grading.setVisibility(View.VISIBLE);
            btn_calcu_clf_masik_grading.setVisibility(View.VISIBLE);
        }

        btn_dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every branch starts the same dashboard; roles differ only in the extras passed.
                // Super Admin, Admin and State pass none, District passes dist_id from dist_code,
                // Block passes block_id from block_code, and CLF passes user_type. The checks are
                // split into separate if statements, but because the names differ, at most one
                // branch runs per click, and a role matching none starts nothing.
                if(user_info.ulevel.equalsIgnoreCase("Super Admin User")){
                    Intent go=new Intent(after_login_page.this ,dashboard.class);
                    startActivity(go);
                }
                if(user_info.ulevel.equalsIgnoreCase("Admin User")){
                    Intent go=new Intent(after_login_page.this ,dashboard.class);
                    startActivity(go);
                }
                else if(user_info.ulevel.equalsIgnoreCase("State User")){
                    Intent go=new Intent(after_login_page.this ,dashboard.class);
                    startActivity(go);
                }
                else if(user_info.ulevel.equalsIgnoreCase("District User") ){
                    Intent go=new Intent(after_login_page.this ,dashboard.class);
                    go.putExtra("dist_id",user_info.dist_code);
                    startActivity(go);
                }
                if(user_info.ulevel.equalsIgnoreCase("Block User") ){
                    Intent go=new Intent(after_login_page.this ,dashboard.class);
                    go.putExtra("block_id",user_info.block_code);
                    startActivity(go);
                }
                if(user_info.ulevel.equalsIgnoreCase("CLF User") ){
                    Intent go=new Intent(after_login_page.this ,dashboard.class);
                    go.putExtra("user_type","CLF User");
                    startActivity(go);
                }
            }
        });
        // These listeners start their screens with no extras; whether a user can press a button
        // depends only on the visibility set above.
        btn_manage_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go=new Intent(after_login_page.this,manage_user.class);
                startActivity(go);
            }
        });
        btn_clf_user_profile_entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile entry screen is told, through the user_type extra, that the profile
                // belongs to a CLF User.
                Intent go=new Intent(after_login_page.this,signup_page3.class);
                go.putExtra("user_type","CLF User");
                startActivity(go);
            }
        });
        btn_shg_entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go=new Intent(after_login_page.this,shg_masik_prativedan_entry.class);
                startActivity(go);
            }
        });
        btn_vo_entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go=new Intent(after_login_page.this,vo_masik_prativedan_entry.class);
                startActivity(go);
            }
        });
        btn_clf_entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go=new Intent(after_login_page.this,clf_masik_prativedan_entry.class);
                startActivity(go);
            }
        });
        btn_show_mapped_shg_with_cm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go=new Intent(after_login_page.this,show_mp_shg_cm.class);
                startActivity(go);
            }
        });
        btn_cm_grading_entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go=new Intent(after_login_page.this,cm_grading_entry.class);
                startActivity(go);
            }
        });
        btn_cm_grading_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report level follows the role: CLF, Block and District each get their own
                // screen, and every other role, including Admin and Super Admin, falls to the
                // state level. Only the CLF screen receives extras, which identify the CLF and
                // name its block and district.
                if( user_info.ulevel.equalsIgnoreCase("CLF User")){
                    Intent go=new Intent(after_login_page.this,cm_grading_report_clf_level.class);
                    go.putExtra("clf_id" , user_info.clf_id);
                    go.putExtra("clf_nm" , user_info.clf_name);
                    go.putExtra("block_nm" , user_info.block_nm);
                    go.putExtra("dist_nm" , user_info.dist_nm);
                    startActivity(go);
                }
                else if( user_info.ulevel.equalsIgnoreCase("Block User")){
                    Intent go=new Intent(after_login_page.this,cm_grading_report_block_level.class);
                    startActivity(go);
                }
                else if( user_info.ulevel.equalsIgnoreCase("District User")){
                    Intent go=new Intent(after_login_page.this,cm_grading_report_dist_level.class);
                    startActivity(go);
                }
                else
                {
                    Intent go=new Intent(after_login_page.this,cm_grading_report_state_level.class);
                    startActivity(go);
                }
            }
        });
        // Change password is open to every role; the button is looked up only to attach this
        // listener.
        findViewById(R.id.btn_after_login_page_change_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(after_login_page.this, change_password.class));
            }
        });
        btn_activate_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activate user button opens user_permission; it is visible for every role
                // except CLF.
                Intent go=new Intent(after_login_page.this,user_permission.class);
                startActivity(go);
            }
        });
        btn_calcu_vo_masik_grading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go=new Intent(after_login_page.this,calculate_vo_masik_grading.class);
                startActivity(go);
            }
        });
        btn_calcu_clf_masik_grading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go=new Intent(after_login_page.this,calculate_clf_masik_grading.class);
                startActivity(go);
            }
        });


    }

    @Override
    public void onBackPressed() {
        // Back never closes this screen directly: it asks for confirmation instead, and
        // super.onBackPressed is not called.
        AlertDialog.Builder bldr = Utility.msgdlg(this, "Jeevika", "Are you sure? Want to Logout From Application");
        // No has an empty handler, so the dialog simply closes and the user stays on this screen.
        bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Yes finishes this screen before opening login_page, so it is removed from the
                // back stack.
                finish();
                Intent go = new Intent(after_login_page.this, login_page.class);
                startActivity(go);
            }
        });
        bldr.show();

    }
}
