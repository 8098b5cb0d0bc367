/*
 * Drives a monthly report form for one village organisation (VO) under the logged-in user's parent
 * body, reading and writing a SQL database through the static Connectivity helpers. The user picks
 * a year, then a month, then a VO. Each month or VO change runs two background queries: one
 * restores any record already saved for that year, month and VO, and one shows totals from earlier
 * months beside the input fields. Shared string fields (year, month, vo_id and their names) carry
 * the selection between listeners and queries. The submit button validates the form, asks for
 * confirmation and inserts one row built from every field.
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
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Screen that holds all form widgets and the selection state; the background tasks are inner
 * classes so they can write straight into these views.
 */
public class vo_masik_prativedan_entry  extends AppCompatActivity {

    /**
     * Year and month spinners gate everything else: the month list is built only after a year is
     * chosen, and the VO listener refuses a choice until a month is chosen.
     */
    Spinner cmb_year,cmb_month,cmb_vo,cmb_module;
    TextView lbl_clf_nm;
    EditText txt_bank_nm;
    /**
     * Read-only totals for the selected VO, filled from a saved record or from count queries;
     * validate() requires the member total to be present.
     */
    TextView lbl_tot_mem_in_vo,lbl_tot_shg_in_vo;
    EditText txt_tot_insured_mem;
    EditText txt_tot_shg_in_vo_working_area;
    EditText txt_tot_shg_that_receive_two_or_more_gn_loan;
    EditText txt_tot_representative_body;
    RadioButton rdo_sl_2a_yes,rdo_sl_2a_no,rdo_sl_2b_yes,rdo_sl_2b_no;
    EditText txt_sl_10,txt_sl_11,txt_sl_12;
    /**
     * Inputs for the current month's serial-numbered items; each txt_sl_ field has a matching
     * lbl_sl_ view that shows the total from earlier months.
     */
    EditText txt_sl_1a,txt_sl_1b,txt_sl_3a, txt_sl_3b,txt_sl_3c,txt_sl_4a_1,txt_sl_4a_2,txt_sl_4b_1,txt_sl_4b_2;
    /**
     * Computed percentage outputs for items 4a and 4b, written by the text watchers as whole
     * numbers followed by a percent sign.
     */
    TextView txt_sl_4a_3,txt_sl_4b_3;
    EditText txt_sl_5,txt_sl_6,txt_sl_7,txt_sl_8,txt_sl_9, txt_sl_13, txt_sl_14;
    /**
     * Display-only totals from earlier months for the same VO, filled by
     * myclass_show_commulative_data and emptied by clear_all_fields2().
     */
    TextView lbl_sl_3a, lbl_sl_3b,lbl_sl_3c,lbl_sl_4a_1,lbl_sl_4a_2,lbl_sl_4b_1,lbl_sl_4b_2,lbl_sl_4a_3,lbl_sl_4b_3;
    TextView lbl_sl_5,lbl_sl_6,lbl_sl_7,lbl_sl_8,lbl_sl_9,lbl_sl_10,lbl_sl_11,lbl_sl_12, lbl_sl_13,lbl_sl_14;

    Button btn_submit;

    /**
     * Holds the last picked entry date so the picker reopens on that date; it starts at the
     * current moment.
     */
    Calendar myCalendar_dot = Calendar.getInstance();
    TextView lbl_select_doe;
    ImageView img_select_doe;
    /**
     * Selection state read by the listeners, the queries and validate(); an empty string means
     * "not chosen". month is the month number as text, from "1" to "12".
     */
    String year="",month="",month_name="", clf_id="",clf_nm="",vo_id="",vo_nm="";
    /**
     * Picker callback: stores the chosen day in myCalendar_dot, then updatedot() writes it to the
     * label.
     */
    DatePickerDialog.OnDateSetListener dot = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendar_dot.set(Calendar.YEAR, year);
            myCalendar_dot.set(Calendar.MONTH, monthOfYear);
            myCalendar_dot.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updatedot();
        }

    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vo_masik_prativedan_entry);
        // Parent body id and name come from the static user_info session; the VO query and the
        // insert both use them.
        clf_id=user_info.clf_id;
        clf_nm=user_info.clf_name;
        cmb_year=findViewById(R.id.cmb_vo_masik_prativedan_entry_year);
        cmb_month=findViewById(R.id.cmb_vo_masik_prativedan_entry_month);
        cmb_vo=findViewById(R.id.cmb_vo_masik_prativedan_entry_vo_nm);
        cmb_module=findViewById(R.id.cmb_vo_masik_prativedan_entry_module_nm);

        lbl_clf_nm=findViewById(R.id.lbl_vo_masik_prativedan_entry_clf_nm);
        lbl_tot_shg_in_vo=findViewById(R.id.lbl_vo_masik_prativedan_entry_tot_shg_in_vo);
        lbl_tot_mem_in_vo=findViewById(R.id.lbl_vo_masik_prativedan_entry_tot_members_in_vo);

        txt_tot_insured_mem=findViewById(R.id.txt_vo_masik_prativedan_entry_tot_insured_members);
        txt_tot_shg_in_vo_working_area=findViewById(R.id.txt_vo_masik_prativedan_entry_tot_shg_in_vo_working_area);
        txt_tot_shg_that_receive_two_or_more_gn_loan=findViewById(R.id.txt_vo_masik_prativedan_entry_tot_shg_that_receive_more_than_one_time_gn_loan);
        txt_bank_nm=findViewById(R.id.txt_vo_masik_prativedan_entry_bank_name);
        txt_tot_representative_body=findViewById(R.id.txt_vo_masik_prativedan_entry_tot_representative_body);

        txt_sl_1a=findViewById(R.id.txt_vo_masik_prativedan_entry_sl_1a);
        txt_sl_1b=findViewById(R.id.txt_vo_masik_prativedan_entry_sl_1b);

        txt_sl_3a=findViewById(R.id.txt_vo_masik_prativedan_entry_sl_3a);
        txt_sl_3b=findViewById(R.id.txt_vo_masik_prativedan_entry_sl_3b);
        txt_sl_3c=findViewById(R.id.txt_vo_masik_prativedan_entry_sl_3c);
        txt_sl_4a_1=findViewById(R.id.txt_vo_masik_prativedan_entry_sl_4a_1);
        txt_sl_4a_2=findViewById(R.id.txt_vo_masik_prativedan_entry_sl_4a_2);
        txt_sl_4a_3=findViewById(R.id.txt_vo_masik_prativedan_entry_sl_4a_3);
        txt_sl_4b_1=findViewById(R.id.txt_vo_masik_prativedan_entry_sl_4b_1);
        txt_sl_4b_2=findViewById(R.id.txt_vo_masik_prativedan_entry_sl_4b_2);
        txt_sl_4b_3=findViewById(R.id.txt_vo_masik_prativedan_entry_sl_4b_3);
        txt_sl_5=findViewById(R.id.txt_vo_masik_prativedan_entry_sl_5);
        txt_sl_6=findViewById(R.id.txt_vo_masik_prativedan_entry_sl_6);
        txt_sl_7=findViewById(R.id.txt_vo_masik_prativedan_entry_sl_7);
        txt_sl_8=findViewById(R.id.txt_vo_masik_prativedan_entry_sl_8);
        txt_sl_9=findViewById(R.id.txt_vo_masik_prativedan_entry_sl_9);
        txt_sl_10=findViewById(R.id.txt_vo_masik_prativedan_entry_sl_10);
        txt_sl_11=findViewById(R.id.txt_vo_masik_prativedan_entry_sl_11);
        txt_sl_12=findViewById(R.id.txt_vo_masik_prativedan_entry_sl_12);
        txt_sl_13=findViewById(R.id.txt_vo_masik_prativedan_entry_sl_13);
        txt_sl_14=findViewById(R.id.txt_vo_masik_prativedan_entry_sl_14);

        lbl_sl_3a=findViewById(R.id.lbl_vo_masik_prativedan_entry_sl_3a);
        lbl_sl_3b=findViewById(R.id.lbl_vo_masik_prativedan_entry_sl_3b);
        lbl_sl_3c=findViewById(R.id.lbl_vo_masik_prativedan_entry_sl_3c);
        lbl_sl_4a_1=findViewById(R.id.lbl_vo_masik_prativedan_entry_sl_4a_1);
        lbl_sl_4a_2=findViewById(R.id.lbl_vo_masik_prativedan_entry_sl_4a_2);
        lbl_sl_4a_3=findViewById(R.id.lbl_vo_masik_prativedan_entry_sl_4a_3);
        lbl_sl_4b_1=findViewById(R.id.lbl_vo_masik_prativedan_entry_sl_4b_1);
        lbl_sl_4b_2=findViewById(R.id.lbl_vo_masik_prativedan_entry_sl_4b_2);
        lbl_sl_4b_3=findViewById(R.id.lbl_vo_masik_prativedan_entry_sl_4b_3);
        lbl_sl_5=findViewById(R.id.lbl_vo_masik_prativedan_entry_sl_5);
        lbl_sl_6=findViewById(R.id.lbl_vo_masik_prativedan_entry_sl_6);
        lbl_sl_7=findViewById(R.id.lbl_vo_masik_prativedan_entry_sl_7);
        lbl_sl_8=findViewById(R.id.lbl_vo_masik_prativedan_entry_sl_8);
        lbl_sl_9=findViewById(R.id.lbl_vo_masik_prativedan_entry_sl_9);
        lbl_sl_10=findViewById(R.id.lbl_vo_masik_prativedan_entry_sl_10);
        lbl_sl_11=findViewById(R.id.lbl_vo_masik_prativedan_entry_sl_11);
        lbl_sl_12=findViewById(R.id.lbl_vo_masik_prativedan_entry_sl_12);
        lbl_sl_13=findViewById(R.id.lbl_vo_masik_prativedan_entry_sl_13);
        lbl_sl_14=findViewById(R.id.lbl_vo_masik_prativedan_entry_sl_14);

        rdo_sl_2a_yes=findViewById(R.id.rdo_vo_masik_prativedan_entry_sl_2a_yes);
        rdo_sl_2a_no=findViewById(R.id.rdo_vo_masik_prativedan_entry_sl_2a_no);
        rdo_sl_2b_yes=findViewById(R.id.rdo_vo_masik_prativedan_entry_sl_2b_yes);
        rdo_sl_2b_no=findViewById(R.id.rdo_vo_masik_prativedan_entry_sl_2b_no);
        // Both yes/no questions start on "Yes" so a new report always has one option checked; a
        // restored record can override this.
        rdo_sl_2a_yes.setChecked(true);
        rdo_sl_2b_yes.setChecked(true);

        lbl_clf_nm.setText(clf_nm);
        lbl_select_doe=findViewById(R.id.lbl_vo_masik_prativedan_entry_select_entry_date);
        img_select_doe=findViewById(R.id.img_vo_masik_prativedan_entry_select_entry_date);
        btn_submit=findViewById(R.id.btn_vo_masik_prativedan_entry_submit);

        // Lists the VOs whose parent is the user's body, each as id plus "name (formation date)",
        // sorted by name; myclass_show_vo splits these two columns.
        String qry_vo="select cbo_id,concat(cbo_name,' (',FORMATION_DATE,')') from cbo_data.dbo.m_cbo where cbo_id in(select cbo_id from cbo_data.dbo.MP_parent_cbo where PARENT_CBO_ID='"+clf_id+"')  order by cbo_name";
        // Loading runs off the UI thread; the VO spinner gets its adapter and listener only when
        // this task finishes.
        myclass_show_vo m1 = new myclass_show_vo();
        m1.execute(qry_vo);

        // The label and the icon beside it open the same picker, seeded from myCalendar_dot.
        lbl_select_doe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(vo_masik_prativedan_entry.this, dot, myCalendar_dot
                        .get(Calendar.YEAR), myCalendar_dot.get(Calendar.MONTH),
                        myCalendar_dot.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        img_select_doe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(vo_masik_prativedan_entry.this, dot, myCalendar_dot
                        .get(Calendar.YEAR), myCalendar_dot.get(Calendar.MONTH),
                        myCalendar_dot.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // Year choices run from the loop's first year up to Utility.get_current_year(), after a
        // placeholder at index 0, so spinner position 0 always means "no year".
        ArrayList<String> al_yy=new ArrayList<>();
        al_yy.add("---SELECT---");
        for(int yy=2020;yy<=Utility.get_current_year();yy++){
            al_yy.add(""+yy);
        }
        ArrayAdapter<String> ad_yy=new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,al_yy);
        cmb_year.setAdapter(ad_yy);
        cmb_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position is read from the spinner instead of the callback argument; both refer
                // to the same selection here.
                int pos=cmb_year.getSelectedItemPosition();
                if(pos>0){
                    ArrayList<String> al_month=new ArrayList<>();
                    year=al_yy.get(pos);
                    // Any past year offers all twelve months.
                    if(Integer.parseInt(year)<Utility.get_current_year()){
                        al_month.add("---SELECT---");
                        al_month.add("Jan");
                        al_month.add("Feb");
                        al_month.add("March");
                        al_month.add("Apr");
                        al_month.add("May");
                        al_month.add("June");
                        al_month.add("July");
                        al_month.add("Aug");
                        al_month.add("Sept");
                        al_month.add("Oct");
                        al_month.add("Nov");
                        al_month.add("Dec");
                    }else{
                        al_month.add("---SELECT---");
                        if(Utility.get_current_month()>=0){al_month.add("Jan");}
                        if(Utility.get_current_month()>=1){al_month.add("Feb");}
                        if(Utility.get_current_month()>=2){al_month.add("March");}
                        if(Utility.get_current_month()>=3){al_month.add("Apr");}
                        if(Utility.get_current_month()>=4){al_month.add("May");}
                        if(Utility.get_current_month()>=5){al_month.add("June");}
                        if(Utility.get_current_month()>=6){al_month.add("July");}
                        if(Utility.get_current_month()>=7){al_month.add("Aug");}
                        if(Utility.get_current_month()>=8){al_month.add("Sept");}
                        if(Utility.get_current_month()>=9){al_month.add("Oct");}
                        if(Utility.get_current_month()>=10){al_month.add("Nov");}
                        if(Utility.get_current_month()>=11){al_month.add("Dec");}
                    }
                    // The month adapter and its listener are rebuilt on each year change, so the
                    // listener's al_month always matches the list on screen.
                    ArrayAdapter<String> ad_month=new ArrayAdapter<>(vo_masik_prativedan_entry.this, android.R.layout.simple_list_item_1,al_month);
                    cmb_month.setAdapter(ad_month);
                    cmb_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            int pos=cmb_month.getSelectedItemPosition();
                            if(pos>0){
                                // Because the placeholder is at index 0, the spinner position
                                // equals the calendar month number: position 4 gives month "4" and
                                // month_name "Apr".
                                month=""+pos;
                                month_name=al_month.get(pos);
                                // Data is loaded only after a VO is chosen; if the VO comes later,
                                // the VO listener runs the same two queries.
                                if(vo_id.length()>0){
                                    // Selects 32 columns in a fixed order;
                                    // myclass_show_existing_data reads them by index 0 to 31, so
                                    // any change to this list must change that mapping too.
                                    String qry_existing_data="select tot_insured_members,tot_shg_in_vo_working_area,tot_shg_that_receive_more_than_one_gen_loan," +
                                            "receive_module_nm,bank_name,tot_representative_body," +
                                            "sl_1a,sl_1b,sl_2a," +
                                            "sl_2b,sl_3a,sl_3b," +
                                            "sl_3c,sl_4a1,sl_4a2," +
                                            "sl_4a3,sl_4b1,sl_4b2," +
                                            "sl_4b3,sl_5,sl_6," +
                                            "sl_7,sl_8,sl_9," +
                                            "sl_10,sl_11,sl_12," +
                                            "sl_13,sl_14,convert(varchar(20),date_from_rokar_bahi,105)," +
                                            "tot_shg_in_vo,tot_member_in_vo from vo_masik_prativedan where year='"+year+"' and MONTH='"+month+"' and vo_id='"+vo_id+"'";
                                    myclass_show_existing_data m1 = new myclass_show_existing_data();
                                    m1.execute(qry_existing_data);


                                    // Builds the first day of the selected month in year-month-day
                                    // form without zero padding, for example year Y and month 4
                                    // give "Y-4-1". The server converts it to a date.
                                    String curdt=year+"-"+month+"-1";
                                    // tt1 sums items 3a to 12 over all of this VO's rows dated
                                    // before the selected month, and computes the 4a and 4b ratios
                                    // as whole-number percentages, with '0' when the base is not
                                    // positive. tt2 takes 13 and 14 from the previous month's row
                                    // only, which dateadd finds across a year boundary as well.
                                    // The left join turns a missing previous month into 0. The
                                    // output is vo_id plus 19 values, which is 20 fields.
                                    String qry_fetch_cumulative_data="select tt1.vo_id, tt1.sl_3a,tt1.sl_3b,tt1.sl_3c,tt1.sl_4a1,tt1.sl_4a2," +
                                            "concat(case when tt1.sl_4a1>0 then tt1.sl_4a2*100/tt1.sl_4a1 else '0' end,'%')," +
                                            "tt1.sl_4b1,tt1.sl_4b2, concat(case when tt1.sl_4b1>0 then tt1.sl_4b2*100/tt1.sl_4b1 else '0' end,'%')," +
                                            "tt1.sl_5,tt1.sl_6,tt1.sl_7,tt1.sl_8,tt1.sl_9,tt1.sl_10,tt1.sl_11,tt1.sl_12," +
                                            "isnull(tt2.sl_13,0) as sl_13,isnull(tt2.sl_14,0) as sl_14 from (select vo_id, sum(sl_3a)sl_3a,sum(sl_3b)sl_3b,sum(sl_3c)sl_3c,sum(sl_4a1)sl_4a1," +
                                            "sum(sl_4a2)sl_4a2,sum(sl_4b1)sl_4b1,sum(sl_4b2)sl_4b2,sum(sl_5)sl_5,sum(sl_6)sl_6,sum(sl_7)sl_7,sum(sl_8)sl_8,sum(sl_9)sl_9,sum(sl_10)sl_10,sum(sl_11)sl_11,sum(sl_12)sl_12 from vo_masik_prativedan where " +
                                            "convert(date,concat(year,'-',month,'-1')) <convert(date,'"+curdt+"') and vo_id='"+vo_id+"'" +
                                            " group by vo_id) tt1 left join " +
                                            "(select vo_id, sl_13,sl_14 from vo_masik_prativedan where vo_id='"+vo_id+"' and year=year(dateadd(month,-1,convert(date,'"+curdt+"'))) and month=month(dateadd(month,-1,convert(date,'"+curdt+"')))) tt2 on tt1.vo_id=tt2.vo_id";
                                    myclass_show_commulative_data m3 = new myclass_show_commulative_data();
                                    m3.execute(qry_fetch_cumulative_data);
                                }
                            }else{
                                // Going back to the placeholder month clears the selection and
                                // both groups of fields, so no data from an earlier month stays on
                                // screen.
                                month="";
                                month_name="";
                                clear_all_fields1();
                                clear_all_fields2();
                            }
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                }else{
                    // Without a year there is no valid month list, so the month spinner loses its
                    // adapter.
                    month_name="";
                    month="";
                    cmb_month.setAdapter(null);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Each of the four watchers recomputes a percentage when either of its two inputs changes.
        // Field 2 is taken as a share of field 1, so the four watchers work in pairs.
        txt_sl_4a_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Nothing is written unless both fields have text. str_to_int turns non-numeric
                // text into 0. If the base is 0, the division throws, the empty catch keeps per at
                // 0, and the output shows "0%". Integer division truncates: 7 of 9 gives 700/9 =
                // 77, shown as "77%".
                int per=0;
                if(txt_sl_4a_1.getText().length()>0 && txt_sl_4a_2.getText().length()>0){
                    try {
                        int obt = str_to_int(txt_sl_4a_2.getText().toString());
                        int tot = str_to_int(txt_sl_4a_1.getText().toString());
                        per = (obt * 100) / tot;
                    }catch (Exception e){}
                    txt_sl_4a_3.setText(per+"%");
                }
            }
        });
        // Same calculation as the watcher on 4a_1, so editing either input refreshes the 4a
        // percentage.
        txt_sl_4a_2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                int per=0;
                if(txt_sl_4a_1.getText().length()>0 && txt_sl_4a_2.getText().length()>0){
                    try {
                        int obt = str_to_int(txt_sl_4a_2.getText().toString());
                        int tot = str_to_int(txt_sl_4a_1.getText().toString());
                        per = (obt * 100) / tot;
                    }catch (Exception e){}
                    txt_sl_4a_3.setText(per+"%");
                }
            }
        });
        // Same calculation for the 4b pair, writing to txt_sl_4b_3.
        txt_sl_4b_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                int per=0;
                if(txt_sl_4b_1.getText().length()>0 && txt_sl_4b_2.getText().length()>0){
                    try {
                        int obt = str_to_int(txt_sl_4b_2.getText().toString());
                        int tot = str_to_int(txt_sl_4b_1.getText().toString());
                        per = (obt * 100) / tot;
                    }catch (Exception e){}
                    txt_sl_4b_3.setText(per+"%");
                }
            }
        });
        // Mirror of the 4b_1 watcher, so editing either 4b input refreshes the percentage.
        txt_sl_4b_2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                int per=0;
                if(txt_sl_4b_1.getText().length()>0 && txt_sl_4b_2.getText().length()>0){
                    try {
                        int obt = str_to_int(txt_sl_4b_2.getText().toString());
                        int tot = str_to_int(txt_sl_4b_1.getText().toString());
                        per = (obt * 100) / tot;
                    }catch (Exception e){}
                    txt_sl_4b_3.setText(per+"%");
                }
            }
        });

        // The insert runs only after validate() passes and the user confirms with "Yes"; "No" just
        // closes the dialog.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validate()) {
                    AlertDialog.Builder bldr = Utility.msgdlg(vo_masik_prativedan_entry.this, "Gramin Sathi", "Are you sure? Want to Submit the above data");
                    bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Turns the module spinner position back into the stored text: 2 gives
                            // "M3", 3 gives "M4", and anything else gives "M1+M2". validate() has
                            // already ruled out position 0, so the default covers position 1. This
                            // is the reverse of the mapping in myclass_show_existing_data.
                            String module="M1+M2";
                            if(cmb_module.getSelectedItemPosition()==2){module="M3";}
                            if(cmb_module.getSelectedItemPosition()==3){module="M4";}
                            // The radio answers are stored as the words "Yes" or "No", the same
                            // values the restore step compares against.
                            String sl_2a="No",sl_2b="No";
                            if(rdo_sl_2a_yes.isChecked()){sl_2a="Yes";}
                            if(rdo_sl_2b_yes.isChecked()){sl_2b="Yes";}
                            // Values are listed in the same order as the column list. Every
                            // free-text and view value goes through sql_escape, while year, month,
                            // ids, module and the yes/no words are inserted as they are. The
                            // server fills entry_date with getdate(), and entry_by comes from the
                            // session.
                            String qry="insert into vo_masik_prativedan(year," +
                                    "month,month_name,dist_code,block_code,clf_id," +
                                    "clf_name,vo_id,vo_name,tot_shg_in_vo,tot_member_in_vo," +
                                    "tot_insured_members,tot_shg_in_vo_working_area,tot_shg_that_receive_more_than_one_gen_loan," +
                                    "receive_module_nm,bank_name,tot_representative_body," +
                                    "sl_1a,sl_1b,sl_2a," +
                                    "sl_2b, sl_3a, sl_3b," +
                                    "sl_3c,sl_4a1,sl_4a2," +
                                    "sl_4a3,sl_4b1,sl_4b2," +
                                    "sl_4b3,sl_5,sl_6," +
                                    "sl_7,sl_8,sl_9," +
                                    "sl_10, sl_11,sl_12,sl_13," +
                                    "sl_14, date_from_rokar_bahi, entry_date,entry_by) values('"+year+"'," +
                                    "'"+month+"','"+month_name+"','"+user_info.dist_code+"','"+user_info.block_code+"'," +
                                    "'"+clf_id+"','"+sql_escape(clf_nm)+"','"+vo_id+"'," +
                                    "'"+sql_escape(vo_nm)+"','"+sql_escape(lbl_tot_shg_in_vo.getText())+"','"+sql_escape(lbl_tot_mem_in_vo.getText())+"'," +
                                    "'"+sql_escape(txt_tot_insured_mem.getText())+"','"+sql_escape(txt_tot_shg_in_vo_working_area.getText())+"','"+sql_escape(txt_tot_shg_that_receive_two_or_more_gn_loan.getText())+"'," +
                                    "'"+module+"','"+sql_escape(txt_bank_nm.getText())+"','"+sql_escape(txt_tot_representative_body.getText())+"'," +
                                    "'"+sql_escape(txt_sl_1a.getText())+"','"+sql_escape(txt_sl_1b.getText())+"','"+sl_2a+"'," +
                                    "'"+sl_2b+"','"+sql_escape(txt_sl_3a.getText())+"','"+sql_escape(txt_sl_3b.getText())+"'," +
                                    "'"+sql_escape(txt_sl_3c.getText())+"','"+sql_escape(txt_sl_4a_1.getText())+"','"+sql_escape(txt_sl_4a_2.getText())+"'," +
                                    "'"+sql_escape(txt_sl_4a_3.getText())+"','"+sql_escape(txt_sl_4b_1.getText())+"','"+sql_escape(txt_sl_4b_2.getText())+"'," +
                                    "'"+sql_escape(txt_sl_4b_3.getText())+"','"+sql_escape(txt_sl_5.getText())+"','"+sql_escape(txt_sl_6.getText())+"'," +
                                    "'"+sql_escape(txt_sl_7.getText())+"','"+sql_escape(txt_sl_8.getText())+"','"+sql_escape(txt_sl_9.getText())+"'," +
                                    "'"+sql_escape(txt_sl_10.getText())+"','"+sql_escape(txt_sl_11.getText())+"','"+sql_escape(txt_sl_12.getText())+"'," +
                                    "'"+sql_escape(txt_sl_13.getText())+"','"+sql_escape(txt_sl_14.getText())+"','"+sql_escape(lbl_select_doe.getText())+"'," +
                                    "getdate(),'"+user_info.user_id+"')";
                            // The save runs in the background; its result decides whether the
                            // submit button is hidden.
                            myclass_save_data m1=new myclass_save_data();
                            m1.execute(qry);
                        }
                    });
                    bldr.show();
                }
            }
        });

    }

    // doubles single quotes so free text can sit inside a SQL string literal
    String sql_escape(CharSequence str){
        // Converts the text to a String, then doubles each single quote, so O'Neil becomes O''Neil
        // inside the quoted value.
        return (""+str).replace("'","''");
    }

    // grading criteria from the entered figures; the results are not used yet
    void save_vo_grading(){
        if(Utility.str_to_int(""+txt_sl_1a.getText())>=80 || Utility.str_to_int(""+txt_sl_1a.getText())>=60){}
        // Steps back one month, moving to December of the previous year when the month is January.
        // For example, month 1 of year Y becomes month 12 of Y-1, and month 5 becomes month 4.
        int yy=str_to_int(year);
        int mm=str_to_int(month);
        if(mm==1){yy--;mm=12;}else{mm--;}

        // Counts this VO's SHG grading rows for that previous month whose final grade is 'A'.
        String qry_cr2="select count(*) from SHG_Masik_Grading where vo_id='"+vo_id+"' and year='"+yy+"' and month='"+mm+"' and final_grade='A'";
        String res=Connectivity.find_one_record_sql(qry_cr2);
        // Share of the VO's SHGs with that grade, as a whole-number percentage of the total on the
        // label. For example, 6 of 20 gives 30.
        int per=str_to_int(res)*100/str_to_int(""+lbl_tot_shg_in_vo.getText());


        // Average of the 4a and 4b percentages, computed only when both 4a fields are positive.
        // For example, 50 and 70 give 60, and otherwise avg stays 0.
        int avg=0;
        if(Utility.str_to_int(""+txt_sl_4a_1.getText())>0 && Utility.str_to_int(""+txt_sl_4a_2.getText())>0){
            int per1 = Utility.str_to_int("" + txt_sl_4a_2.getText())*100 / Utility.str_to_int("" + txt_sl_4a_1.getText());
            int per2 = Utility.str_to_int("" + txt_sl_4b_2.getText())*100 / Utility.str_to_int("" + txt_sl_4b_1.getText());
            avg=(per1+per2)/2;
        }


        // Computes (3a - 6) / 3a only when both values are positive; this is integer division, so
        // 3a = 10 and 6 = 4 give 6 / 10 = 0.
        int cr4=0;
        if(Utility.str_to_int(""+txt_sl_3a.getText())>0 && Utility.str_to_int(""+txt_sl_6.getText())>0){
            cr4=(Utility.str_to_int(""+txt_sl_3a.getText())-Utility.str_to_int(""+txt_sl_6.getText()))/Utility.str_to_int(""+txt_sl_3a.getText());
        }

    }

    /**
     * Parses a whole number and returns 0 for any text that does not parse, including empty text.
     * Callers therefore get 0 instead of an exception.
     */
    int str_to_int(String str){
        int n=0;
        try {
            n=Integer.parseInt(str);
        }catch (Exception e){}
        return n;
    }
    /**
     * Checks the conditions in order and reports only the first failure: year and month, then VO,
     * then the loaded member total, then the insured-member count, then the module choice. Any
     * failure shows a dialog and returns false, which stops submission.
     */
    boolean validate(){
        boolean flag=true;String msg="";
        if(year.length()==0 || month.length()==0){msg = "Year और Month को चूनें";flag=false;}
        else if(vo_id.length()==0){msg = "VO और SHG को चूनें";flag=false;}
        else if(lbl_tot_mem_in_vo.getText().length()==0){msg = "सदस्यों की संख्या नहीं मिला है, \u095eिर से VO को दुबारा चूनें";flag=false;}
        else if(txt_tot_insured_mem.getText().length()==0){msg = "बीमित सदस्यों की संख्या को लिखें";flag=false;}
        else if(cmb_module.getSelectedItemPosition()==0){msg = "प्राप्त मोडुलर प्रशिक्षण को चूनें";flag=false;}
        if(!flag){Utility.msgdlg(this,"Gramin Sathi",msg).show();}
        return flag;
    }
    /**
     * Writes the picked date to the label as a two-digit day, an English month abbreviation and a
     * four-digit year, separated by slashes. Locale.US keeps the month abbreviation in English on
     * any device language.
     */
    private void updatedot() {
        String myFormat = "dd/MMM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        lbl_select_doe.setText(sdf.format(myCalendar_dot.getTime()));
    }
    /**
     * Gets one scalar, the VO's total member count, in the background and writes it to the member
     * label. It is started only when no saved record exists for the selection.
     */
    class myclass_show_tot_member_in_vo extends AsyncTask<String, String, String>
    {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String ... params){
            return Connectivity.find_one_record_sql(params[0]);
        }

        @Override
        protected void onPreExecute(){
            // Shows a modal progress dialog before the query; onPostExecute dismisses it.
            pd=ProgressDialog.show(vo_masik_prativedan_entry.this,"ProgressDialog","Wait for a few Seconds...");
        }

        @Override
        protected void onPostExecute(String res){
            pd.dismiss();
            lbl_tot_mem_in_vo.setText(res);
        }

    }
    /**
     * Empties every input for the current month and resets the module spinner to its placeholder.
     * It also blanks the entry-date label, but it leaves the VO total labels alone.
     */
    void clear_all_fields1(){
        txt_tot_insured_mem.setText("");
        txt_tot_shg_in_vo_working_area.setText("");
        txt_tot_shg_that_receive_two_or_more_gn_loan.setText("");
        cmb_module.setSelection(0);
        txt_bank_nm.setText("");
        txt_tot_representative_body.setText("");
        txt_sl_1a.setText("");
        txt_sl_1b.setText("");
        txt_sl_3a.setText("");
        txt_sl_3b.setText("");
        txt_sl_3c.setText("");
        txt_sl_4a_1.setText("");
        txt_sl_4a_2.setText("");
        txt_sl_4a_3.setText("");
        txt_sl_4b_1.setText("");
        txt_sl_4b_2.setText("");
        txt_sl_4b_3.setText("");
        txt_sl_5.setText("");
        txt_sl_6.setText("");
        txt_sl_7.setText("");
        txt_sl_8.setText("");
        txt_sl_9.setText("");
        txt_sl_10.setText("");
        txt_sl_11.setText("");
        txt_sl_12.setText("");
        txt_sl_13.setText("");
        txt_sl_14.setText("");
        lbl_select_doe.setText("");
    }
    /**
     * Empties every earlier-month total label; used when the month is deselected or the totals
     * query does not return the expected 20 fields.
     */
    void clear_all_fields2(){
        lbl_sl_3a.setText("");
        lbl_sl_3b.setText("");
        lbl_sl_3c.setText("");
        lbl_sl_4a_1.setText("");
        lbl_sl_4a_2.setText("");
        lbl_sl_4a_3.setText("");
        lbl_sl_4b_1.setText("");
        lbl_sl_4b_2.setText("");
        lbl_sl_4b_3.setText("");
        lbl_sl_5.setText("");
        lbl_sl_6.setText("");
        lbl_sl_7.setText("");
        lbl_sl_8.setText("");
        lbl_sl_9.setText("");
        lbl_sl_10.setText("");
        lbl_sl_11.setText("");
        lbl_sl_12.setText("");
        lbl_sl_13.setText("");
        lbl_sl_14.setText("");
    }


    /**
     * Loads the earlier-month totals row built by the cumulative query and shows it in the lbl_sl_
     * views.
     */
    class myclass_show_commulative_data extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            // Expects the row's fields joined by "__"; onPostExecute splits the text on that
            // separator.
            return Connectivity.get_one_row_sql(params[0]);
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(vo_masik_prativedan_entry.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // Needs exactly 20 fields: index 0 is vo_id and is skipped, and indexes 1 to 19 fill
            // the labels from 3a through 14. Any other count, for example when the VO has no
            // earlier rows and the query returns nothing, clears the labels.
            if (res.split("__").length == 20) {
                String arr[] = res.split("__");
                lbl_sl_3a.setText(arr[1]);
                lbl_sl_3b.setText(arr[2]);
                lbl_sl_3c.setText(arr[3]);
                lbl_sl_4a_1.setText(arr[4]);
                lbl_sl_4a_2.setText(arr[5]);
                lbl_sl_4a_3.setText(arr[6]);
                lbl_sl_4b_1.setText(arr[7]);
                lbl_sl_4b_2.setText(arr[8]);
                lbl_sl_4b_3.setText(arr[9]);
                lbl_sl_5.setText(arr[10]);
                lbl_sl_6.setText(arr[11]);
                lbl_sl_7.setText(arr[12]);
                lbl_sl_8.setText(arr[13]);
                lbl_sl_9.setText(arr[14]);
                lbl_sl_10.setText(arr[15]);
                lbl_sl_11.setText(arr[16]);
                lbl_sl_12.setText(arr[17]);
                lbl_sl_13.setText(arr[18]);
                lbl_sl_14.setText(arr[19]);
            } else {
                clear_all_fields2();
            }
        }
    }

    /**
     * Restores a record already saved for the selected year, month and VO, or resets the form for
     * a new entry when there is none.
     */
    class myclass_show_existing_data extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            return Connectivity.get_one_row_sql(params[0]);
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(vo_masik_prativedan_entry.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // More than one field means a row came back, and its fields are read by the column
            // order of the select query. A result with no separator counts as "no record".
            if(res.split("__").length>1){
                String arr[]=res.split("__");

                txt_tot_insured_mem.setText(arr[0]);
                txt_tot_shg_in_vo_working_area.setText(arr[1]);
                txt_tot_shg_that_receive_two_or_more_gn_loan.setText(arr[2]);
                // Reverse of the submit mapping: "M1+M2", "M3" and "M4" select positions 1, 2 and
                // 3. Any other text leaves the placeholder at 0.
                int module_pos=0;
                if(arr[3].equalsIgnoreCase("M1+M2")){module_pos=1;}
                if(arr[3].equalsIgnoreCase("M3")){module_pos=2;}
                if(arr[3].equalsIgnoreCase("M4")){module_pos=3;}
                cmb_module.setSelection(module_pos);
                txt_bank_nm.setText(arr[4]);
                txt_tot_representative_body.setText(arr[5]);
                txt_sl_1a.setText(arr[6]);
                txt_sl_1b.setText(arr[7]);
                // Each radio is set from an exact text match ignoring case. A stored value that is
                // neither "Yes" nor "No" leaves both options of that pair unchecked.
                rdo_sl_2a_yes.setChecked(arr[8].equalsIgnoreCase("Yes"));
                rdo_sl_2a_no.setChecked(arr[8].equalsIgnoreCase("No"));
                rdo_sl_2b_yes.setChecked(arr[9].equalsIgnoreCase("Yes"));
                rdo_sl_2b_no.setChecked(arr[9].equalsIgnoreCase("No"));
                txt_sl_3a.setText(arr[10]);
                txt_sl_3b.setText(arr[11]);
                txt_sl_3c.setText(arr[12]);
                txt_sl_4a_1.setText(arr[13]);
                txt_sl_4a_2.setText(arr[14]);
                txt_sl_4a_3.setText(arr[15]);
                txt_sl_4b_1.setText(arr[16]);
                txt_sl_4b_2.setText(arr[17]);
                txt_sl_4b_3.setText(arr[18]);
                txt_sl_5.setText(arr[19]);
                txt_sl_6.setText(arr[20]);
                txt_sl_7.setText(arr[21]);
                txt_sl_8.setText(arr[22]);
                txt_sl_9.setText(arr[23]);
                txt_sl_10.setText(arr[24]);
                txt_sl_11.setText(arr[25]);
                txt_sl_12.setText(arr[26]);
                txt_sl_13.setText(arr[27]);
                txt_sl_14.setText(arr[28]);
                // Index 29 is the date converted by the server with style 105, which gives
                // day-month-year separated by dashes.
                lbl_select_doe.setText(arr[29]);

                // The totals saved with the record are shown instead of being fetched again, so
                // the form shows the figures as they were when submitted.
                lbl_tot_shg_in_vo.setText(arr[30]);
                lbl_tot_mem_in_vo.setText(arr[31]);

                // already submitted for this month: hide the submit button
                btn_submit.setVisibility(View.GONE);

            }
            else{
                // With no saved record the button is shown again, the inputs are cleared, and the
                // VO totals are fetched fresh for a new entry.
                btn_submit.setVisibility(View.VISIBLE);
                clear_all_fields1();
                // The SHG total comes from a per-VO count table. The member total sums the member
                // counts of the SHGs whose parent is this VO, using a collation clause so the ids
                // can be compared.
                String qry_tot_shg="select TOTAL_SHG from cbo_data.dbo.M_SHG_COUNT_IN_VO where VO_ID='"+vo_id+"'";
                String qry_tot_member_in_vo="select sum(Total_Members)'tot_mem' from cbo_data.dbo.M_MEMBERS_COUNT_IN_SHG where shg_id COLLATE DATABASE_DEFAULT " +
                        "in(select cbo_id from cbo_data.dbo.MP_PARENT_CBO where PARENT_CBO_ID='"+vo_id+"')";
                // The SHG total is fetched right here in onPostExecute; the member total is handed
                // to a separate background task.
                lbl_tot_shg_in_vo.setText(Connectivity.find_one_record_sql(qry_tot_shg));
                myclass_show_tot_member_in_vo m1=new myclass_show_tot_member_in_vo();
                m1.execute(qry_tot_member_in_vo);
            }
        }
    }

    /**
     * Fills the VO spinner from the query result and attaches the listener that reacts to a VO
     * choice.
     */
    class myclass_show_vo extends AsyncTask<String, String, String> {
        String arr[];
        ProgressDialog pd;
        /**
         * Spinner labels: a placeholder at index 0, then one formatted name per row.
         */
        ArrayList<String> al=new ArrayList<>();
        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            return Connectivity.get_records_sql(params[0]);
        }
        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(vo_masik_prativedan_entry.this, "ProgressDialog", "Wait for a few Seconds");
        }
        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // The code treats ":::" as the row separator and "__" as the field separator within
            // each row.
            arr=res.split(":::");
            if(arr.length>=1) {
                // The first row must have at least two fields; otherwise the whole result text is
                // shown in a dialog.
                if(arr[0].split("__").length>=2) {
                    al.add(0, "---SELECT VO---");
                    for (String str : arr) {
                        String fields[] = str.split("__");
                        // Only rows with exactly two fields, the id and the formatted name, add a
                        // label to the spinner.
                        if (fields.length == 2) {
                            al.add(fields[1]);
                        }
                    }
                    ArrayAdapter<String> da = new ArrayAdapter<String>(vo_masik_prativedan_entry.this, android.R.layout.simple_spinner_item, al);
                    da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    cmb_vo.setAdapter(da);
                    cmb_vo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // A VO can be chosen only after a month is selected. Otherwise a
                            // dialog asks for year and month first, and the spinner resets to the
                            // placeholder.
                            int pos0=cmb_month.getSelectedItemPosition();
                            if(pos0>0) {
                                int pos = cmb_vo.getSelectedItemPosition();
                                if (pos > 0) {
                                    // Spinner position pos maps to row pos-1 because of the
                                    // placeholder at index 0. Field 0 is the id and field 1 the
                                    // displayed name.
                                    vo_id = arr[pos - 1].split("__")[0];
                                    vo_nm = arr[pos - 1].split("__")[1];

                                    // Runs the same two queries as the month listener, so changing
                                    // the VO reloads both the saved record and the earlier-month
                                    // totals.
                                    if(month.length()>0){

                                        String qry_existing_data="select tot_insured_members,tot_shg_in_vo_working_area,tot_shg_that_receive_more_than_one_gen_loan," +
                                                "receive_module_nm,bank_name,tot_representative_body," +
                                                "sl_1a,sl_1b,sl_2a," +
                                                "sl_2b,sl_3a,sl_3b," +
                                                "sl_3c,sl_4a1,sl_4a2," +
                                                "sl_4a3,sl_4b1,sl_4b2," +
                                                "sl_4b3,sl_5,sl_6," +
                                                "sl_7,sl_8,sl_9," +
                                                "sl_10,sl_11,sl_12," +
                                                "sl_13,sl_14,convert(varchar(20),date_from_rokar_bahi,105)," +
                                                "tot_shg_in_vo,tot_member_in_vo from vo_masik_prativedan where year='"+year+"' and MONTH='"+month+"' and vo_id='"+vo_id+"'";
                                        myclass_show_existing_data m1 = new myclass_show_existing_data();
                                        m1.execute(qry_existing_data);

                                        String curdt=year+"-"+month+"-1";

                                        String qry_fetch_cumulative_data="select tt1.vo_id, tt1.sl_3a,tt1.sl_3b,tt1.sl_3c,tt1.sl_4a1,tt1.sl_4a2," +
                                                "concat(case when tt1.sl_4a1>0 then tt1.sl_4a2*100/tt1.sl_4a1 else '0' end,'%')," +
                                                "tt1.sl_4b1,tt1.sl_4b2, concat(case when tt1.sl_4b1>0 then tt1.sl_4b2*100/tt1.sl_4b1 else '0' end,'%')," +
                                                "tt1.sl_5,tt1.sl_6,tt1.sl_7,tt1.sl_8,tt1.sl_9,tt1.sl_10,tt1.sl_11,tt1.sl_12," +
                                                "isnull(tt2.sl_13,0) as sl_13,isnull(tt2.sl_14,0) as sl_14 from (select vo_id, sum(sl_3a)sl_3a,sum(sl_3b)sl_3b,sum(sl_3c)sl_3c,sum(sl_4a1)sl_4a1," +
                                                "sum(sl_4a2)sl_4a2,sum(sl_4b1)sl_4b1,sum(sl_4b2)sl_4b2,sum(sl_5)sl_5,sum(sl_6)sl_6,sum(sl_7)sl_7,sum(sl_8)sl_8,sum(sl_9)sl_9,sum(sl_10)sl_10,sum(sl_11)sl_11,sum(sl_12)sl_12 from vo_masik_prativedan where " +
                                                "convert(date,concat(year,'-',month,'-1')) <convert(date,'"+curdt+"') and vo_id='"+vo_id+"'" +
                                                " group by vo_id) tt1 left join " +
                                                "(select vo_id, sl_13,sl_14 from vo_masik_prativedan where vo_id='"+vo_id+"' and year=year(dateadd(month,-1,convert(date,'"+curdt+"'))) and month=month(dateadd(month,-1,convert(date,'"+curdt+"')))) tt2 on tt1.vo_id=tt2.vo_id";
                                        myclass_show_commulative_data m3 = new myclass_show_commulative_data();
                                        m3.execute(qry_fetch_cumulative_data);
                                    }

                                } else {
                                    // Choosing the placeholder clears the VO selection, so
                                    // validate() blocks submission. The fields already on screen
                                    // are left as they are.
                                    vo_nm = "";
                                    vo_id = "";
                                }
                            }else{
                                Utility.msgdlg(vo_masik_prativedan_entry.this,"Gramin Sathi","Select Year and month first.").show();
                                cmb_vo.setSelection(0);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                }else{
                    // The result text is shown as it is; this covers replies that are not a row
                    // list, such as a message from Connectivity.
                    Utility.msgdlg(vo_masik_prativedan_entry.this,"Gramin Sathi",res).show();
                }
            }else{
                Utility.msgdlg(vo_masik_prativedan_entry.this,"Gramin Sathi",res).show();
            }
        }
    }
    /**
     * Runs the insert in the background with Connectivity.save_record_sql and reports the outcome
     * in a dialog.
     */
    class myclass_save_data extends AsyncTask<String, String, String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String ... params){
            return Connectivity.save_record_sql(params[0]);
        }
        @Override
        protected void onPreExecute(){
            pd=ProgressDialog.show(vo_masik_prativedan_entry.this,"ProgressDialog","Wait for a few Seconds...");
        }
        @Override
        protected void onPostExecute(String res){
            pd.dismiss();
            // Only the exact text "1" counts as success, ignoring case. Success hides the submit
            // button, the same state that myclass_show_existing_data sets for a month that is
            // already saved. Any other result keeps the button so the user can try again.
            if(res.equalsIgnoreCase("1")){
                Utility.msgdlg(vo_masik_prativedan_entry.this,"Gramin Sathi","Successfully Submitted").show();
                btn_submit.setVisibility(View.GONE);
            }else{
                Utility.msgdlg(vo_masik_prativedan_entry.this,"Gramin Sathi","Record not Submitted due to server problem.").show();
            }
        }

    }
}
