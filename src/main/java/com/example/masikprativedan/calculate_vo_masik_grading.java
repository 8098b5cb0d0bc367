/*
 * Builds the same report server URL as calculate_clf_masik_grading, from user_info's id and
 * password, and loads it into its own WebView only when Utility.check_network_Available reports a
 * connection, with JavaScript on and links kept inside the view.
 */
package com.example.masikprativedan;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class calculate_vo_masik_grading extends AppCompatActivity {
    WebView wv_report_opt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calculate_vo_masik_grading);
        wv_report_opt=findViewById(R.id.wv_vo_masik_grading);

        if(Utility.check_network_Available(this))
        {
            wv_report_opt.loadUrl("http://" + getString(R.string.report_server) + "/mp_reports/default.aspx?uid=" + user_info.user_id + "&pwd=" + user_info.pwd);
            wv_report_opt.getSettings().setJavaScriptEnabled(true);
            wv_report_opt.setWebViewClient(new WebViewClient());
        }
    }
}
