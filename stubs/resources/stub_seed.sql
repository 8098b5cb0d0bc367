-- Stand-in seed: just enough to log in after a start (user admin, password admin).
insert into m_district(DISTRICT_ID, DISTRICT_NAME) values('1', 'Patna');
insert into m_block(BLOCK_ID, BLOCK_NAME, DISTRICT_ID) values('101', 'Phulwari', '1');
insert into M_Profile(user_id, user_type, name, created_date, created_by) values('admin', 'Super Admin User', 'Super Admin', getdate(), 'seed');
insert into user_table(user_id, password, active) values('admin', 'admin', 1);
