/*
 * Lets the user pick one of three user types with radio buttons and opens signup_page2 with the
 * chosen type. Block is preselected, Back closes the screen, and Next passes the type as the
 * Intent extra utype.
 */
package com.example.masikprativedan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

public class signup_selection_page extends AppCompatActivity {
    RadioButton rdo_dist_user,rdo_block_user,rdo_state_user;
    Button btn_back,btn_next;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_selection_page);

        rdo_block_user=findViewById(R.id.rdo_signup_page_block);
        rdo_dist_user=findViewById(R.id.rdo_signup_page_dist);
        rdo_state_user=findViewById(R.id.rdo_signup_page_state);
        btn_back=findViewById(R.id.btn_signup_selection_page_back);
        btn_next=findViewById(R.id.btn_signup_selection_page_next);
        rdo_block_user.setChecked(true);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            finish();
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Starts as Block User and is overwritten by each later checked option, so if District
            // and State were both checked, State would win.
            String utype="Block User";
            utype=(rdo_dist_user.isChecked())?"District User":utype;
            utype=(rdo_state_user.isChecked())?"State User":utype;


            // Next does nothing if no button is checked.
            if (rdo_dist_user.isChecked()||rdo_block_user.isChecked()||rdo_state_user.isChecked())
            {
                Intent p1 = new Intent(signup_selection_page.this,signup_page2.class);
                p1.putExtra("utype",utype);
                startActivity(p1);
            }

            }
        });

    }
}
