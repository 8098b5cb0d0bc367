/*
 * Shows the CLF entry-status screen by setting its layout; onCreate does nothing else, so no data
 * is loaded.
 */
package com.example.masikprativedan;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class report_entry_status_clf extends AppCompatActivity {
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.report_entry_status_clf);
    }
}
