-- SQL Server schema of the tables that the app's SQL names (database cbo_data, schema dbo).
-- Figures that the app sums or compares are int (SQL Server stores '' given for them as 0).

create table M_Profile (
    user_id varchar(50) primary key,
    user_type varchar(50),
    name varchar(100),
    hus_name varchar(100),
    dow varchar(20),
    DOB varchar(20),
    education_details varchar(100),
    brlps_emp_id varchar(20),
    mobile varchar(20),
    adhar_no varchar(20),
    address varchar(300),
    email_id varchar(100),
    district_code varchar(20),
    dist_name varchar(100),
    block_code varchar(20),
    block_name varchar(100),
    clf_id varchar(20),
    clf_name varchar(200),
    lat_value varchar(30),
    long_value varchar(30),
    location varchar(300),
    created_date datetime,
    created_by varchar(50)
);

create table user_table (
    user_id varchar(50) primary key,
    password varchar(50),
    active int
);

-- change_password updates login_table: the same rows that login reads
create synonym login_table for user_table;

create table vo_hns_user_table (
    user_id varchar(50) primary key,
    password varchar(50),
    name varchar(100),
    utype int,
    active int,
    District varchar(100),
    Block varchar(100),
    Cluster varchar(100)
);

create table m_district (
    DISTRICT_ID varchar(20) primary key,
    DISTRICT_NAME varchar(100)
);

create table m_block (
    BLOCK_ID varchar(20) primary key,
    BLOCK_NAME varchar(100),
    DISTRICT_ID varchar(20)
);

create table m_cbo (
    CBO_ID varchar(20) primary key,
    CBO_NAME varchar(200),
    CBO_TYPE_ID int,
    BLOCK_ID varchar(20),
    FORMATION_DATE date,
    RECORD_STATUS int
);

create table MP_parent_cbo (
    CBO_ID varchar(20),
    PARENT_CBO_ID varchar(20)
);

create table M_MEMBERS_COUNT_IN_SHG (
    shg_id varchar(20) primary key,
    Total_members int
);

create table M_SHG_COUNT_IN_VO (
    VO_ID varchar(20) primary key,
    TOTAL_SHG int
);

create table MP_SHG_CM (
    cbo_id varchar(20),
    cm_id varchar(20),
    cm_name varchar(100),
    hus_fat_name varchar(100)
);

create table MP_cbo_member (
    CBO_ID varchar(20),
    MEMBER_ID varchar(20),
    DESIGNATION_ID int,
    RECORD_STATUS int
);

create table M_CBO_MEMBER (
    MEMBER_ID varchar(20) primary key,
    RECORD_STATUS int
);

create table BRlps_emp_details (
    emp_no varchar(20) primary key,
    emp_name varchar(100)
);

create table desg_table (
    emp_no varchar(20),
    theme_name varchar(100),
    desg_name varchar(100)
);

create table contact_details (
    emp_id varchar(20),
    cug_no varchar(20),
    official_email varchar(100)
);

create table shg_masik_prativedan (
    year int,
    month int,
    month_name varchar(20),
    dist_code varchar(20),
    block_code varchar(20),
    clf_id varchar(20),
    clf_name varchar(200),
    vo_id varchar(20),
    vo_name varchar(200),
    shg_id varchar(20),
    shg_name varchar(200),
    cm_id varchar(20),
    cm_name varchar(100),
    cm_hus_fat_name varchar(100),
    tot_members int,
    tot_insured_members int,
    tot_determined_meeting int,
    tot_weekly_saving_rate int,
    tot_members_that_not_receive_any_loan int,
    tot_receive_RF int,
    tot_receive_ICF int,
    receive_module_nm varchar(20),
    sl_1 int,
    sl_2 int,
    sl_3a varchar(5),
    sl_3b varchar(5),
    sl_4a int,
    sl_4b int,
    sl_5a int,
    sl_5b int,
    sl_6a int,
    sl_6b int,
    sl_6c int,
    sl_7a int,
    sl_7b int,
    sl_8a int,
    sl_8b int,
    sl_8c int,
    sl_9 int,
    sl_10 int,
    sl_11 int,
    sl_12 int,
    sl_13 int,
    sl_14 int,
    date_from_lenden_prapatra varchar(20),
    entry_date datetime,
    entry_by varchar(50)
);

create table vo_masik_prativedan (
    year int,
    month int,
    month_name varchar(20),
    dist_code varchar(20),
    block_code varchar(20),
    clf_id varchar(20),
    clf_name varchar(200),
    vo_id varchar(20),
    vo_name varchar(200),
    tot_shg_in_vo int,
    tot_member_in_vo int,
    tot_insured_members int,
    tot_shg_in_vo_working_area int,
    tot_shg_that_receive_more_than_one_gen_loan int,
    receive_module_nm varchar(20),
    bank_name varchar(200),
    tot_representative_body int,
    sl_1a int,
    sl_1b int,
    sl_2a varchar(5),
    sl_2b varchar(5),
    sl_3a int,
    sl_3b int,
    sl_3c int,
    sl_4a1 int,
    sl_4a2 int,
    sl_4a3 varchar(10),
    sl_4b1 int,
    sl_4b2 int,
    sl_4b3 varchar(10),
    sl_5 int,
    sl_6 int,
    sl_7 int,
    sl_8 int,
    sl_9 int,
    sl_10 int,
    sl_11 int,
    sl_12 int,
    sl_13 int,
    sl_14 int,
    date_from_rokar_bahi varchar(20),
    entry_date datetime,
    entry_by varchar(50)
);

create table clf_masik_prativedan (
    year int,
    month int,
    month_name varchar(20),
    dist_code varchar(20),
    block_code varchar(20),
    clf_id varchar(20),
    clf_name varchar(200),
    tot_vo_in_clf int,
    tot_shg_in_clf int,
    tot_member_in_clf int,
    tot_insured_members int,
    tot_vo_in_clf_working_area int,
    tot_vo_that_receive_gen_loan int,
    receive_module_nm varchar(20),
    bank_name varchar(200),
    tot_representative_body int,
    sl_1a int,
    sl_1b int,
    sl_2a varchar(5),
    sl_2b varchar(5),
    sl_3 int,
    sl_4 int,
    sl_5a1 int,
    sl_5a2 int,
    sl_5a3 varchar(10),
    sl_5b1 int,
    sl_5b2 int,
    sl_5b3 varchar(10),
    sl_6 int,
    sl_7 int,
    sl_8 int,
    sl_9 int,
    sl_10 int,
    sl_11 int,
    sl_12 int,
    sl_13 int,
    sl_14 int,
    date_from_rokar_bahi varchar(20),
    entry_date datetime,
    entry_by varchar(50)
);

create table SHG_Masik_Grading (
    year int,
    month int,
    month_name varchar(20),
    clf_id varchar(20),
    vo_id varchar(20),
    shg_id varchar(20),
    criteria1 int,
    criteria2 int,
    criteria3 int,
    criteria4 int,
    criteria5 int,
    criteria6 int,
    total_marks int,
    final_grade varchar(5)
);

create table CM_Grading_period (
    from_month varchar(20),
    to_month varchar(20),
    year int
);

-- one grading row per CM, SHG and year: a second insert is refused as already submitted
create table cm_grading_entry (
    year int,
    cm_id varchar(20),
    cm_name varchar(100),
    cm_hus_fat_name varchar(100),
    SHG_ID varchar(20),
    SHG_Name varchar(200),
    SHG_Formation_Date varchar(20),
    Month1 int,
    Month2 int,
    Month3 int,
    Month4 int,
    Month5 int,
    Month6 int,
    from_month varchar(20),
    to_month varchar(20),
    entry_date datetime,
    entry_by varchar(50),
    clf_id varchar(20),
    primary key (year, cm_id, SHG_ID)
);

-- one row per CM and grading period
create table cm_grading_data_final_submit (
    cm_id varchar(20),
    year int,
    from_month varchar(20),
    to_month varchar(20),
    final_submit int,
    primary key (cm_id, year, from_month, to_month)
);
