/*
 * Sets the cm_grading_report_dist_level layout and does nothing else; no data is loaded or bound
 * here.
 */
package com.example.masikprativedan;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class cm_grading_report_dist_level extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.cm_grading_report_dist_level);
    }
}
