/*
 * Exercises monitoring, terminal commands, parameter queries, alarms, track replay and the mileage
 * and trip reports end to end through MockMvc, all as an admin session made before each test.
 * Input data is seeded straight into the database with JDBC, into Redis state hashes and message
 * lists, and into tab-separated files under target/test-hbase. Commands are observed on a RabbitMQ
 * queue from commandQueue and in the order tables. Excel exports are parsed back with POI, so
 * assertions address cells by zero-based row and column.
 */
package com.valvovex.web.lbs;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.valvovex.web.JobTestSupport;
import com.valvovex.web.common.util.AmqpClient;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.amqp.core.Message;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * 实时监控、指令下发、终端参数、报警、轨迹回放、里程与行程报表、APP查看
 */
class MonitorReportJobsTest extends JobTestSupport {

    /**
     * A fresh admin session is set by the BeforeEach method before every test, so tests do not
     * share a logged-in state.
     */
    private MockHttpSession admin;
    /**
     * Used directly to send a video playback request that no HTTP call in this class triggers.
     */
    @Autowired
    private AmqpClient amqpClient;

    @BeforeEach
    void loginAndLoadDictionaries() throws Exception {
        admin = loginAdmin();
        call(admin, get("/dict/synchronization"));
    }

    /**
     * Sends the request on the admin session, reads the response body as a binary .xls workbook
     * and returns its first sheet; tests read data from row 1 onward.
     */
    private Sheet export(MockHttpServletRequestBuilder request) throws Exception {
        byte[] xls = mvc.perform(request.session(admin)).andReturn().getResponse().getContentAsByteArray();
        return new HSSFWorkbook(new ByteArrayInputStream(xls)).getSheetAt(0);
    }

    /** 车辆绑定新设备，返回设备id */
    private String bindNewEquipment(String carId, String imei) throws Exception {
        // The equipment must exist before it can be bound, so the IMEI is registered first and its
        // id is then linked to the car.
        String equId = addEquipment(admin, imei);
        bindEquipment(admin, carId, equId);
        return equId;
    }

    /** 像HBase中写入行：rowkey与列=值 */
    private void hbaseRows(String table, String... lines) throws Exception {
        // The path is relative to the working directory, and mkdirs creates target/test-hbase on
        // first use.
        File file = new File("target/test-hbase", table + ".tsv");
        file.getParentFile().mkdirs();
        // CREATE together with APPEND adds lines to any rows already in the file; nothing in this
        // class deletes it, so rows written earlier stay in place.
        Files.write(file.toPath(), List.of(lines), StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    private String gpsRow(String equId, String time, String lat, String lng) {
        // The row key is the equipment id, a colon and the time with '-', ' ' and ':' stripped, so
        // "2026-12-01 08:00:30" gives key equId:20261201080030. The other fields are fixed,
        // including alarm=2, which the exports are expected to show as "超速报警".
        return equId + ":" + time.replaceAll("[- :]", "") + "\tgpsTime=" + time + "\tlatitude=" + lat + "\tlongitude=" + lng
                + "\tspeed=40\tacc=1\tmileage=100.5\talarm=2,\tdireation=90\tsimSignal=20\tsatelliteNum=9";
    }

    @Test
    void liveMapCountsOnlineOfflineAndNeverBoundCarsOfTheUsersDepartments() throws Exception {
        // The new department hangs under dept001 and its id is read back by name, because the add
        // call's answer is not used.
        call(admin, post("/sysmgr/depart/addDepart").param("deptPid", "dept001").param("deptName", "监控车队"));
        String deptId = jdbc.queryForObject("select dept_id from sys_dept where dept_name = '监控车队'", String.class);
        String[] cars = new String[3];
        for (int i = 0; i < 3; i++) {
            cars[i] = addCar(admin, "粤A1000" + i);
            // Each of the three cars is moved into the new department, so the monitoring user
            // below sees exactly these cars.
            call(admin, post("/bizmgr/car/modifyCar").param("carId", cars[i]).param("deptId", deptId));
        }
        // 在线、无报警也无怠速
        redis.opsForHash().put("etiot:equ:state:" + bindNewEquipment(cars[0], "861000"), "online", "0");
        // Car 1 is bound but given no state hash, and car 2 is never bound. With car 0 online, the
        // expected counts are one online, one offline and one not active.
        bindNewEquipment(cars[1], "861001");
        String userId = addAccount(admin, "monitor1", "monitor1", "Y", "role001");
        // The account is moved into the department before its first login, so the tree it gets is
        // limited to that department.
        call(admin, post("/sysmgr/account/modifyAct").param("accountId", userId).param("deptId", deptId));

        JsonNode tree = call(login("etiot", "monitor1", "monitor1"), get("/lbs/car/findCarTree"));
        assertThat(tree.get("online").asInt()).isEqualTo(1);
        assertThat(tree.get("offline").asInt()).isEqualTo(1);
        assertThat(tree.get("notActive").asInt()).isEqualTo(1);
        JsonNode dept = tree.get("treeData").get(0);
        assertThat(dept.get("name").asText()).isEqualTo("监控车队");
        assertThat(dept.get("children").findValuesAsText("name")).containsExactlyInAnyOrder("粤A10000", "粤A10001", "粤A10002");

        // The app endpoint takes the department explicitly. Here only the sum of the three counts
        // is checked: it must equal the three cars.
        JsonNode app = call(admin, get("/app/lbs/car/findCarTree").param("deptId", deptId));
        assertThat(app.get("deptName").asText()).isEqualTo("监控车队");
        assertThat(app.get("online").asInt() + app.get("offline").asInt() + app.get("notActive").asInt()).isEqualTo(3);
    }

    @Test
    void liveMapShowsPositionsLatestAlarmsAndOrders() throws Exception {
        String carId = addCar(admin, "粤B20001");
        String equId = bindNewEquipment(carId, "862001");
        // The state hash is keyed by equipment id while the query passes the car id, so the answer
        // depends on the binding made just above.
        redis.opsForHash().putAll("etiot:equ:state:" + equId, java.util.Map.of("online", "1", "latitude", "30.27",
                "longitude", "120.15", "speed", "42.5", "gpsTime", "2026-12-10 08:00:00"));
        JsonNode gps = call(admin, get("/lbs/car/findGpsByCarIds").param("carIds[]", carId)).get(0);
        assertThat(gps.get("carNum").asText()).isEqualTo("粤B20001");
        assertThat(gps.get("speed").asDouble()).isEqualTo(42.5);

        redis.opsForHash().putAll("etiot:alarm:message:al-top", java.util.Map.of("alarmType", "2", "carId", carId,
                "carNum", "粤B20001", "startTime", "2026-12-10 08:00:00"));
        // The alarm id is pushed onto the message list of admin001, and the top-alarm call is
        // expected to resolve it through the etiot:alarm:message hash.
        redis.opsForList().leftPush("etiot:admin:message:admin001", "al-top");
        assertThat(call(admin, get("/lbs/car/findAlarmTop")).findValuesAsText("alarmId")).contains("al-top");

        // The order list is expected to record the text command with its type textDown and the
        // operator's account name.
        call(admin, post("/lbs/car/downtts").param("carIds[]", carId).param("content", "注意安全"));
        JsonNode orders = call(admin, get("/lbs/car/findOrdersByCarId").param("carIds[]", carId));
        assertThat(orders.get(0).get("orderType").asText()).isEqualTo("textDown");
        assertThat(orders.get(0).get("oper").asText()).isEqualTo("admin");
    }

    @Test
    void commandsReachOnlineTerminalsAndAreRefusedForOfflineCars() throws Exception {
        String carId = addCar(admin, "粤C30001");
        String equId = bindNewEquipment(carId, "863001");
        // The queue is obtained before any command is sent, so every command published afterwards
        // can be read from it.
        String queue = commandQueue();
        JsonNode offline = call(admin, post("/lbs/car/downCmdLastLocaltion").param("carId", carId));
        assertThat(offline.get("errorMsg").asText()).isEqualTo("车辆不在线");
        // A refused command must not be published at all.
        assertThat(receivedCommands(queue)).isEmpty();

        setOnline(equId);
        assertThat(call(admin, post("/lbs/car/downtts").param("carIds[]", carId).param("content", "你好")).get("success").asBoolean()).isTrue();
        assertThat(call(admin, post("/lbs/car/downCmdLocaltionTrack").param("carId", carId).param("timeInterval", "10")
                .param("validDate", "600")).get("success").asBoolean()).isTrue();
        assertThat(call(admin, post("/lbs/car/downCmdLastLocaltion").param("carId", carId)).get("success").asBoolean()).isTrue();
        // containsExactly also checks that the three commands arrive in the order they were sent.
        // The database query below ignores order.
        assertThat(receivedCommands(queue)).containsExactly("textDown", "localtionTrack", "lastLocaltion");
        assertThat(jdbc.queryForList("select order_type from biz_device_order where equ_id = ?", String.class, equId))
                .containsExactlyInAnyOrder("textDown", "localtionTrack", "lastLocaltion");
        // One parameter row is expected per stored command, three here.
        assertThat(jdbc.queryForObject("select count(*) from biz_device_order_param where equ_id = ?", Integer.class, equId)).isEqualTo(3);

        amqpClient.videoPlayback(java.util.Map.of("equId", equId, "phone", "0863001", "channel", "1"));
        // Waits at most one second for the playback message on the same queue.
        Message playback = rabbitTemplate.receive(queue, 1000);
        assertThat(JSON.readTree(playback.getBody()).get("port").asText()).as("历史视频端口").isEqualTo("7612");
    }

    @Test
    void terminalParametersAreRequestedAndTheGatewaysAnswerIsRead() throws Exception {
        String carId = addCar(admin, "粤D40001");
        String equId = bindNewEquipment(carId, "864001");
        // Before any request the stored answer has flag "0", and sending fails while the terminal
        // is offline.
        assertThat(call(admin, get("/param/requestParam").param("equId", equId)).get("flag").asText()).isEqualTo("0");
        assertThat(call(admin, post("/param/sendRequestOrder").param("equId", equId)).get("success").asBoolean()).isFalse();

        setOnline(equId);
        JsonNode sent = call(admin, post("/param/sendRequestOrder").param("equId", equId).param("phone", "0864001")
                .param("account", "admin").param("entId", "ent001"));
        assertThat(sent.get("success").asBoolean()).isTrue();
        JsonNode params = null;
        // params starts as null, so the loop runs at least once. It polls up to 50 times, 200 ms
        // apart (about 10 seconds), because the answer arrives asynchronously and only then turns
        // flag to "1".
        for (int i = 0; i < 50 && (params == null || !"1".equals(params.get("flag").asText())); i++) {
            Thread.sleep(200);
            params = call(admin, get("/param/requestParam").param("equId", equId));
        }
        assertThat(params.get("flag").asText()).isEqualTo("1");
        // paramItemList comes back as a string holding JSON, so it is matched as text rather than
        // walked as a node.
        assertThat(params.get("paramItemList").asText()).contains("\"paramId\"");
        assertThat(params.get("terminalModelNo").asText()).isNotEmpty();
        assertThat(params.get("terminalType").asText()).isEqualTo("适用客运车辆,适用普通货运车辆,支持硬盘录像,分体机");
    }

    @Test
    void alarmsAreListedHandledAndExported() throws Exception {
        String carId = addCar(admin, "粤E50001");
        for (String id : new String[]{"al-1", "al-2"}) {
            // Both alarms get the same type '2', speed and time, and each id is also pushed onto
            // the admin's message list, which handleAlarm is expected to clear.
            jdbc.update("insert into biz_alarm_start (alarm_id, ent_id, car_id, alarm_type, start_time, address, speed, isread) "
                    + "values (?, 'ent001', ?, '2', '2026-12-10 09:00:00', '杭州', '88', '0')", id, carId);
            redis.opsForList().leftPush("etiot:admin:message:admin001", id);
        }
        JsonNode info = call(admin, get("/lbs/alarm/findAlarmInfo").param("alarmId", "al-1"));
        assertThat(info.get("carNum").asText()).isEqualTo("粤E50001");
        assertThat(info.get("speed").asText()).isEqualTo("88");
        JsonNode list = call(admin, post("/lbs/alarm/findAlarmList").param("carNum", "粤E50001"));
        assertThat(list.get("total").asInt()).isEqualTo(2);

        assertThat(call(admin, post("/lbs/alarm/handleAlarm").param("alarmIds[]", "al-1", "al-2")).get("success").asBoolean()).isTrue();
        assertThat(redis.opsForList().range("etiot:admin:message:admin001", 0, -1)).doesNotContain("al-1", "al-2");
        Sheet sheet = export(post("/lbs/alarm/exportAlarm").param("carNum", "粤E50001"));
        // Handled alarms are still exported: the last row index 2 means two data rows after row 0.
        assertThat(sheet.getLastRowNum()).isEqualTo(2);
        assertThat(sheet.getRow(1).getCell(2).getStringCellValue()).isEqualTo("超速报警");
        assertThat(sheet.getRow(1).getCell(9).getStringCellValue()).isEqualTo("已处理");
    }

    @Test
    void trackIsReplayedWithOptionalDenoisingAndExported() throws Exception {
        String carId = addCar(admin, "粤F60001");
        String equId = bindNewEquipment(carId, "866001");
        hbaseRows("t_gps_his", gpsRow(equId, "2026-12-01 08:00:00", "30.2741", "120.1551"),
                gpsRow(equId, "2026-12-01 08:00:30", "30.2742", "120.1582"),
                gpsRow(equId, "2026-12-01 08:01:00", "31.5000", "121.9000"),
                gpsRow(equId, "2026-12-01 08:01:30", "30.2748", "120.1669"),
                gpsRow(equId, "2026-12-01 09:00:00", "30.2800", "120.1700"));
        assertThat(call(admin, get("/lbs/trail/findCarsByTree")).findValuesAsText("name")).contains("粤F60001");

        // param on a MockHttpServletRequestBuilder adds to that builder, so reusing history below
        // sends the same car and time range plus isDenoising.
        MockHttpServletRequestBuilder history = get("/lbs/trail/findHistoryGps").param("carId", carId)
                .param("startTime", "2026-12-01 08:00:00").param("endTime", "2026-12-01 09:00:00");
        JsonNode track = call(admin, history);
        // Five rows were written and four are expected back in this window, the first being the
        // 08:00:00 point.
        assertThat(track).hasSize(4);
        assertThat(track.get(0).get("latitude").asText()).isEqualTo("30.2741");
        // The third written row lies far from its neighbours, and with denoising one point fewer,
        // three, is expected.
        assertThat(call(admin, history.param("isDenoising", "true"))).hasSize(3);

        Sheet sheet = export(get("/lbs/trail/exportGps").param("carId", carId)
                .param("startTime", "2026-12-01 08:00:00").param("endTime", "2026-12-01 09:00:00"));
        // Four data rows after row 0 match the four points of the plain replay.
        assertThat(sheet.getLastRowNum()).isEqualTo(4);
        assertThat(sheet.getRow(1).getCell(5).getStringCellValue()).isEqualTo("超速报警");

        MockHttpSession app = new MockHttpSession();
        // The app logs in by phone number on its own session, separate from the admin session, and
        // the following app calls rely on it.
        call(app, post("/app/auth/login").param("phone", "13800000000").param("password", "admin123"));
        assertThat(call(app, get("/app/lbs/trail/findHistoryGps").param("carId", carId)
                .param("startTime", "2026-12-01 08:00:00").param("endTime", "2026-12-01 08:01:00"))).hasSize(2);
        JsonNode car = call(app, get("/app/bizmgr/car/findCarInfo").param("carId", carId));
        assertThat(car.get("carNum").asText()).isEqualTo("粤F60001");
        assertThat(car.get("supportVideo").asText()).isEqualTo("N");
    }

    @Test
    void mileageReportReadsTheDailyOrMonthlyTableOfItsCycle() throws Exception {
        String carId = addCar(admin, "粤G70001");
        jdbc.update("insert into rpt_mileage_dd (car_id, dept_id, day_id, mileage) values (?, 'dept001', '2026-11-01', 12.5), "
                + "(?, 'dept001', '2026-11-02', 20)", carId, carId);
        jdbc.update("insert into rpt_mileage_mm (car_id, dept_id, month_id, mileage) values (?, 'dept001', '2026-11', 300)", carId);

        JsonNode daily = call(admin, post("/report/mileage/findMileageReport").param("carId", carId)
                .param("reportCycle", "D").param("fromTime", "2026-11-01").param("toTime", "2026-11-30"));
        // Cycle D reads the daily rows within fromTime and toTime; values come back with a decimal
        // part, so 20 reads as "20.0".
        assertThat(daily.findValuesAsText("mileage")).containsExactly("12.5", "20.0");
        // Cycle M is sent with no time range and still returns the monthly row, 300 as "300.0".
        JsonNode monthly = call(admin, post("/report/mileage/findMileageReport").param("carId", carId).param("reportCycle", "M"));
        assertThat(monthly.findValuesAsText("mileage")).containsExactly("300.0");

        JsonNode line = call(admin, post("/report/mileage/findMileageLine").param("carId", carId).param("reportCycle", "D"));
        assertThat(line.get("timeArr").get(1).asText()).isEqualTo("2026-11-02");
        // data[0].mileage runs parallel to timeArr, so index 1 is the value for 2026-11-02, that
        // is 20.0.
        assertThat(line.get("data").get(0).get("mileage").get(1).asText()).isEqualTo("20.0");
        Sheet sheet = export(post("/report/mileage/exportMileage").param("carId", carId).param("reportCycle", "M"));
        assertThat(sheet.getRow(1).getCell(2).getStringCellValue()).isEqualTo("300.0");
    }

    @Test
    void tripReportShowsTheCarsTripsFromHistory() throws Exception {
        String carId = addCar(admin, "粤H80001");
        String equId = bindNewEquipment(carId, "868001");
        // One trip row keyed by equipment id and start time; timer=1800 seconds matches 08:00 to
        // 08:30, and avgSpeed 30.4 equals 15.2 km over half an hour.
        hbaseRows("t_gps_trip", equId + ":20261201080000\ttripId=t1\tdeptId=dept001\tstartTime=2026-12-01 08:00:00"
                + "\tendTime=2026-12-01 08:30:00\tmileage=15.2\ttimer=1800\tavgSpeed=30.4");
        MockHttpServletRequestBuilder trips = post("/report/trip/findTripReport").param("carId", carId)
                .param("fromTime", "2026-12-01 00:00:00").param("toTime", "2026-12-02 00:00:00");
        JsonNode trip = call(admin, trips).get(0);
        assertThat(trip.get("carNum").asText()).isEqualTo("粤H80001");
        // The department name is expected to come out as 示例运输公司 for this trip.
        assertThat(trip.get("deptName").asText()).isEqualTo("示例运输公司");
        assertThat(trip.get("mileage").asText()).isEqualTo("15.2");
        Sheet sheet = export(post("/report/trip/exportTrip").param("carId", carId)
                .param("fromTime", "2026-12-01 00:00:00").param("toTime", "2026-12-02 00:00:00"));
        assertThat(sheet.getRow(1).getCell(0).getStringCellValue()).isEqualTo("粤H80001");
    }
}
