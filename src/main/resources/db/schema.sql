-- 车辆监控平台数据库：表结构与初始数据
-- 用法: mysql -uroot -e "create database if not exists etiot default character set utf8mb4" && mysql -uroot etiot < src/main/resources/db/schema.sql

DROP TABLE IF EXISTS sys_enterprise, sys_dept, sys_account, sys_account_config, sys_role, sys_account_role,
  sys_group, sys_group_role, sys_group_account, sys_resource, sys_role_resource, sys_resource_url, sys_auth_white,
  sys_dict, sys_app_version, biz_driver, biz_equ_model, biz_equipment, biz_vehicle, biz_car_equ, biz_car_driver,
  biz_rail, biz_rail_equ, biz_rule, biz_rule_param, biz_rule_equ, biz_device_order, biz_device_order_param,
  biz_alarm_start, rpt_mileage_dd, rpt_mileage_mm;

CREATE TABLE sys_enterprise (
  ent_id varchar(32) PRIMARY KEY,
  ent_code varchar(64) NOT NULL UNIQUE,
  ent_name varchar(128),
  expiry_date datetime NOT NULL,
  status tinyint(1) NOT NULL DEFAULT 1
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE sys_dept (
  dept_id varchar(32) PRIMARY KEY,
  dept_pid varchar(32) NOT NULL,
  ent_id varchar(32) NOT NULL,
  dept_name varchar(128) NOT NULL,
  contacts varchar(64),
  phone varchar(32),
  email varchar(128),
  description varchar(255),
  create_time datetime,
  modify_user varchar(64),
  modify_time datetime
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE sys_account (
  account_id varchar(32) PRIMARY KEY,
  ent_id varchar(32) NOT NULL,
  dept_id varchar(32),
  account varchar(64) NOT NULL,
  password char(32) NOT NULL,
  account_nick varchar(64),
  phone varchar(32),
  email varchar(128),
  contacts varchar(64),
  status char(1) NOT NULL DEFAULT 'Y',
  allow_mobile char(1) NOT NULL DEFAULT 'N',
  is_super char(1) NOT NULL DEFAULT 'N',
  create_user varchar(64),
  create_time datetime,
  modify_user varchar(64),
  modify_time datetime,
  UNIQUE KEY uk_account (ent_id, account)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE sys_account_config (
  account_id varchar(32) PRIMARY KEY,
  gps_interval int,
  agg_flag varchar(8),
  agg_level varchar(8),
  agg_num varchar(8),
  parse_map varchar(8),
  alarm_interval int,
  stream varchar(8),
  close_monitor int,
  close_video int,
  max_monitor int,
  carnum_show int
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE sys_role (
  role_id varchar(32) PRIMARY KEY,
  ent_id varchar(32) NOT NULL,
  role_name varchar(64) NOT NULL,
  role_desc varchar(255),
  create_user varchar(64),
  create_time datetime,
  modify_user varchar(64),
  modify_time datetime
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE sys_account_role (
  account_id varchar(32) NOT NULL,
  role_id varchar(32) NOT NULL,
  PRIMARY KEY (account_id, role_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE sys_group (
  group_id varchar(32) PRIMARY KEY,
  ent_id varchar(32) NOT NULL,
  group_name varchar(64) NOT NULL,
  description varchar(255)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE sys_group_role (
  group_id varchar(32) NOT NULL,
  role_id varchar(32) NOT NULL,
  PRIMARY KEY (group_id, role_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE sys_group_account (
  group_id varchar(32) NOT NULL,
  account_id varchar(32) NOT NULL,
  PRIMARY KEY (group_id, account_id)
) DEFAULT CHARSET=utf8mb4;

-- 菜单：type 1为菜单；perm为访问该菜单下接口所需的权限
CREATE TABLE sys_resource (
  menu_id varchar(32) PRIMARY KEY,
  menu_pid varchar(32) NOT NULL,
  menu_name varchar(64) NOT NULL,
  menu_name_us varchar(64),
  menu_icon varchar(64),
  front_routing varchar(128),
  type char(1) NOT NULL DEFAULT '1',
  perm varchar(64),
  sort_index int NOT NULL DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE sys_role_resource (
  role_id varchar(32) NOT NULL,
  menu_id varchar(32) NOT NULL,
  PRIMARY KEY (role_id, menu_id)
) DEFAULT CHARSET=utf8mb4;

-- 需要权限的接口
CREATE TABLE sys_resource_url (
  url varchar(128) PRIMARY KEY,
  perm varchar(64) NOT NULL
) DEFAULT CHARSET=utf8mb4;

-- 无需登录的接口
CREATE TABLE sys_auth_white (
  resource_url varchar(128) PRIMARY KEY,
  resource_perm varchar(64)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE sys_dict (
  dict_pcode varchar(64) NOT NULL,
  dict_code varchar(64) NOT NULL,
  dict_name varchar(128) NOT NULL,
  PRIMARY KEY (dict_pcode, dict_code)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE sys_app_version (
  app_id varchar(32) PRIMARY KEY,
  package_type varchar(32) NOT NULL,
  version float NOT NULL,
  package_url varchar(255),
  qrcode_url varchar(255),
  remark varchar(1000),
  create_user varchar(64),
  create_time datetime
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE biz_driver (
  driver_id varchar(32) PRIMARY KEY,
  dept_id varchar(32),
  driver_name varchar(64) NOT NULL,
  phone varchar(32),
  sex char(1),
  age int,
  driving_age int,
  card_no varchar(64),
  licence_type varchar(16),
  licence varchar(255),
  photo varchar(255),
  create_user varchar(64),
  create_time datetime,
  modify_user varchar(64),
  modify_time datetime
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE biz_equ_model (
  model_id varchar(32) PRIMARY KEY,
  model_name varchar(64) NOT NULL,
  protocol_type varchar(16) NOT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE biz_equipment (
  equ_id varchar(32) PRIMARY KEY,
  ent_id varchar(32),
  dept_id varchar(32),
  equ_imei varchar(32),
  phone varchar(32),
  sn varchar(64),
  model_id varchar(32),
  super_video char(1) DEFAULT 'N',
  video_channel varchar(64),
  create_user varchar(64),
  create_time datetime,
  modify_user varchar(64),
  modify_time datetime
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE biz_vehicle (
  car_id varchar(32) PRIMARY KEY,
  dept_id varchar(32),
  car_num varchar(32) NOT NULL,
  car_plate_color varchar(16),
  car_color varchar(16),
  car_brand varchar(32),
  car_model varchar(32),
  power_type varchar(16),
  use_type varchar(16),
  create_user varchar(64),
  create_time datetime,
  modify_user varchar(64),
  modify_time datetime
) DEFAULT CHARSET=utf8mb4;

-- 车辆与设备绑定(一对一)
CREATE TABLE biz_car_equ (
  car_id varchar(32) PRIMARY KEY,
  equ_id varchar(32) NOT NULL UNIQUE,
  create_user varchar(64),
  create_time datetime
) DEFAULT CHARSET=utf8mb4;

-- 车辆与驾驶员绑定(一对一)
CREATE TABLE biz_car_driver (
  car_id varchar(32) PRIMARY KEY,
  driver_id varchar(32) NOT NULL UNIQUE,
  create_user varchar(64),
  create_time datetime
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE biz_rail (
  rail_id varchar(32) PRIMARY KEY,
  ent_id varchar(32),
  rail_name varchar(64),
  rail_shape varchar(16),
  start_time varchar(19),
  end_time varchar(19),
  speed_limit decimal(10,2),
  speed_duration int,
  timer_flag char(1),
  speed_flag char(1),
  enter_alarm_driver char(1),
  enter_alarm_plantform char(1),
  exit_alarm_driver char(1),
  exit_alarm_plantform char(1),
  lat_type varchar(8),
  lng_type varchar(8),
  door_flag varchar(8),
  network_flag varchar(8),
  gnss_flag varchar(8),
  rail_val text
) DEFAULT CHARSET=utf8mb4;

-- 围栏分配到设备
CREATE TABLE biz_rail_equ (
  id varchar(32) PRIMARY KEY,
  rail_id varchar(32) NOT NULL,
  equ_id varchar(32) NOT NULL,
  area_id int,
  exec_status varchar(8),
  oper_type varchar(16),
  UNIQUE KEY uk_rail_equ (rail_id, equ_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE biz_rule (
  rule_id varchar(32) PRIMARY KEY,
  ent_id varchar(32),
  rule_name varchar(64),
  rule_type char(1),
  photo_flag tinyint(1) DEFAULT 0,
  photo_channel varchar(64),
  camera_flag tinyint(1) DEFAULT 0,
  camera_channel varchar(64),
  camera_duration int,
  alarm_text varchar(255),
  create_user varchar(64),
  create_time datetime,
  modify_user varchar(64),
  modify_time datetime
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE biz_rule_param (
  rule_id varchar(32) NOT NULL,
  param_code varchar(64) NOT NULL,
  param_val varchar(255),
  PRIMARY KEY (rule_id, param_code)
) DEFAULT CHARSET=utf8mb4;

-- 规则分配到设备：每台设备每类规则一条
CREATE TABLE biz_rule_equ (
  id varchar(32) PRIMARY KEY,
  rule_id varchar(32) NOT NULL,
  equ_id varchar(32) NOT NULL,
  type varchar(8),
  rule_type char(1) NOT NULL,
  exec_status varchar(8),
  UNIQUE KEY uk_equ_rule_type (equ_id, rule_type)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE biz_device_order (
  order_id varchar(32) PRIMARY KEY,
  ent_id varchar(32),
  equ_id varchar(32),
  phone varchar(32),
  order_type varchar(32),
  oper_date datetime,
  exec_status varchar(8),
  oper varchar(64)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE biz_device_order_param (
  order_id varchar(32),
  equ_id varchar(32),
  cmd varchar(32),
  param text,
  type varchar(16)
) DEFAULT CHARSET=utf8mb4;

-- 报警(由终端网关写入)
CREATE TABLE biz_alarm_start (
  alarm_id varchar(32) PRIMARY KEY,
  ent_id varchar(32),
  car_id varchar(32),
  equ_id varchar(32),
  driver_name varchar(64),
  alarm_type varchar(16),
  start_time datetime,
  end_time datetime,
  address varchar(255),
  end_address varchar(255),
  start_lat varchar(16),
  start_lng varchar(16),
  description varchar(255),
  isread char(1) NOT NULL DEFAULT '0',
  acc varchar(8),
  direation varchar(16),
  gps_time varchar(19),
  lbs_flag varchar(8),
  mileage varchar(16),
  online varchar(8),
  sim_signal varchar(8),
  speed varchar(16),
  idling_duration varchar(16),
  link_time varchar(19),
  satellite_num varchar(8)
) DEFAULT CHARSET=utf8mb4;

-- 日里程(由统计任务写入)
CREATE TABLE rpt_mileage_dd (
  car_id varchar(32) NOT NULL,
  dept_id varchar(32),
  day_id varchar(10) NOT NULL,
  mileage double,
  start_mileage double,
  end_mileage double,
  start_time datetime,
  end_time datetime,
  PRIMARY KEY (car_id, day_id)
) DEFAULT CHARSET=utf8mb4;

-- 月里程(由统计任务写入)
CREATE TABLE rpt_mileage_mm (
  car_id varchar(32) NOT NULL,
  dept_id varchar(32),
  month_id varchar(7) NOT NULL,
  mileage double,
  start_mileage double,
  end_mileage double,
  start_time datetime,
  end_time datetime,
  PRIMARY KEY (car_id, month_id)
) DEFAULT CHARSET=utf8mb4;

-- 初始数据：企业(编码etiot)、根部门、管理员(admin / admin123，手机13800000000)
INSERT INTO sys_enterprise VALUES ('ent001', 'etiot', '示例运输公司', '2099-12-31 23:59:59', 1);
INSERT INTO sys_dept (dept_id, dept_pid, ent_id, dept_name, create_time) VALUES ('dept001', '-1', 'ent001', '示例运输公司', now());
INSERT INTO sys_account (account_id, ent_id, dept_id, account, password, account_nick, phone, email, status, allow_mobile, is_super, create_user, create_time)
  VALUES ('admin001', 'ent001', 'dept001', 'admin', md5('adminadmin123'), '管理员', '13800000000', 'admin@etiot.local', 'Y', 'Y', 'Y', 'admin', now());
INSERT INTO sys_account_config VALUES ('admin001', 10, '1', '12', '100', '1', 30, '1', 30, 5, 4, 1);
INSERT INTO sys_role (role_id, ent_id, role_name, role_desc, create_user, create_time) VALUES ('role001', 'ent001', '系统管理员', '全部权限', 'admin', now());
INSERT INTO sys_account_role VALUES ('admin001', 'role001');

INSERT INTO sys_resource (menu_id, menu_pid, menu_name, menu_name_us, menu_icon, front_routing, type, perm, sort_index) VALUES
  ('m1', '-1', '系统管理', 'System', 'setting', NULL, '1', NULL, 4),
  ('m11', 'm1', '用户管理', 'Accounts', NULL, '/sysmgr/account', '1', 'sysmgr:account', 1),
  ('m12', 'm1', '角色管理', 'Roles', NULL, '/sysmgr/role', '1', 'sysmgr:role', 2),
  ('m13', 'm1', '推送组管理', 'Groups', NULL, '/sysmgr/group', '1', 'sysmgr:group', 3),
  ('m14', 'm1', '组织机构', 'Departments', NULL, '/sysmgr/depart', '1', 'sysmgr:depart', 4),
  ('m15', 'm1', 'APP版本', 'App versions', NULL, '/sysmgr/appVersion', '1', 'sysmgr:appVersion', 5),
  ('m16', 'm1', '缓存同步', 'Cache', NULL, '/sysmgr/redis', '1', 'sysmgr:redis', 6),
  ('m2', '-1', '业务管理', 'Fleet', 'car', NULL, '1', NULL, 2),
  ('m21', 'm2', '驾驶员管理', 'Drivers', NULL, '/bizmgr/driver', '1', 'bizmgr:driver', 1),
  ('m22', 'm2', '设备管理', 'Devices', NULL, '/bizmgr/equ', '1', 'bizmgr:equ', 2),
  ('m23', 'm2', '车辆管理', 'Vehicles', NULL, '/bizmgr/car', '1', 'bizmgr:car', 3),
  ('m24', 'm2', '电子围栏', 'Geofences', NULL, '/bizmgr/rail', '1', 'bizmgr:rail', 4),
  ('m25', 'm2', '报警规则', 'Alarm rules', NULL, '/bizmgr/rule', '1', 'bizmgr:rule', 5),
  ('m3', '-1', '监控中心', 'Monitoring', 'monitor', NULL, '1', NULL, 1),
  ('m31', 'm3', '实时监控', 'Live map', NULL, '/lbs/car', '1', 'lbs:car', 1),
  ('m32', 'm3', '报警管理', 'Alarms', NULL, '/lbs/alarm', '1', 'lbs:alarm', 2),
  ('m33', 'm3', '轨迹回放', 'Track replay', NULL, '/lbs/trail', '1', 'lbs:trail', 3),
  ('m34', 'm3', '终端参数', 'Terminal parameters', NULL, '/monitor/param', '1', 'monitor:param', 4),
  ('m4', '-1', '报表中心', 'Reports', 'report', NULL, '1', NULL, 3),
  ('m41', 'm4', '里程报表', 'Mileage', NULL, '/report/mileage', '1', 'report:mileage', 1),
  ('m42', 'm4', '行程报表', 'Trips', NULL, '/report/trip', '1', 'report:trip', 2);
INSERT INTO sys_role_resource SELECT 'role001', menu_id FROM sys_resource;

INSERT INTO sys_resource_url (url, perm) VALUES
  ('/sysmgr/account/addAct', 'sysmgr:account'), ('/sysmgr/account/deleteAct', 'sysmgr:account'),
  ('/sysmgr/account/findActList', 'sysmgr:account'), ('/sysmgr/account/modifyAct', 'sysmgr:account'),
  ('/sysmgr/account/findActInfo', 'sysmgr:account'), ('/sysmgr/account/uniquePhone', 'sysmgr:account'),
  ('/sysmgr/account/uniqueAct', 'sysmgr:account'), ('/sysmgr/account/roleManage', 'sysmgr:account'),
  ('/sysmgr/account/findRolesByActId', 'sysmgr:account'),
  ('/sysmgr/role/**', 'sysmgr:role'), ('/sysmgr/group/**', 'sysmgr:group'), ('/sysmgr/depart/**', 'sysmgr:depart'),
  ('/sysmgr/appVersion/**', 'sysmgr:appVersion'), ('/sysmgr/redis/**', 'sysmgr:redis'),
  ('/bizmgr/driver/**', 'bizmgr:driver'), ('/bizmgr/equ/**', 'bizmgr:equ'), ('/bizmgr/car/**', 'bizmgr:car'),
  ('/bizmgr/rail/**', 'bizmgr:rail'), ('/bizmgr/rule/**', 'bizmgr:rule'),
  ('/lbs/car/**', 'lbs:car'), ('/lbs/alarm/**', 'lbs:alarm'), ('/lbs/trail/**', 'lbs:trail'),
  ('/param/**', 'monitor:param'), ('/report/mileage/**', 'report:mileage'), ('/report/trip/**', 'report:trip');

INSERT INTO sys_auth_white (resource_url, resource_perm) VALUES
  ('/login', NULL), ('/identifyCode', NULL), ('/app/auth/login', NULL), ('/app/checkVersion', NULL),
  ('/downloadAPK', NULL), ('/sysmgr/account/validateAccount', NULL), ('/sysmgr/account/validateCode', NULL),
  ('/sysmgr/account/resetPassword', NULL);

INSERT INTO sys_dict (dict_pcode, dict_code, dict_name) VALUES
  ('car_brands', 'vw', '大众'), ('car_brands', 'toyota', '丰田'),
  ('vw', 'vw_passat', '帕萨特'), ('vw', 'vw_lavida', '朗逸'),
  ('toyota', 'toyota_corolla', '卡罗拉'), ('toyota', 'toyota_hiace', '海狮'),
  ('car_color', '1', '白色'), ('car_color', '2', '黑色'), ('car_color', '3', '银色'),
  ('fuel_type', '1', '汽油'), ('fuel_type', '2', '柴油'), ('fuel_type', '3', '电动'),
  ('car_use', '1', '客运'), ('car_use', '2', '货运'), ('car_use', '3', '公务'),
  ('car_plate_color', '1', '蓝色'), ('car_plate_color', '2', '黄色'), ('car_plate_color', '5', '绿色'),
  ('licence_type', 'A1', 'A1'), ('licence_type', 'B1', 'B1'), ('licence_type', 'C1', 'C1'),
  ('alarm_type', '1', '紧急报警'), ('alarm_type', '2', '超速报警'), ('alarm_type', '3', '疲劳驾驶'),
  ('alarm_type', '4', '怠速报警'), ('alarm_type', '5', '进出区域报警'),
  ('Instruction_type', 'textDown', '文本下发'), ('Instruction_type', 'lastLocaltion', '最后位置'),
  ('Instruction_type', 'localtionTrack', '位置跟踪'), ('Instruction_type', 'getParam', '查询终端参数'),
  ('Instruction_type', 'getProp', '查询终端属性'), ('Instruction_type', 'getAVProp', '查询音视频属性');

INSERT INTO biz_equ_model VALUES ('model001', 'JT808-A1', 'jt808'), ('model002', 'JT1078-V1', 'jt1078');
