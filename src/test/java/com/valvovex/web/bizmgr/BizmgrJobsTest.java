/*
 * Drives the business-management endpoints for drivers, equipment, vehicles, electronic fences and
 * alarm rules as the admin user. Before each test it logs in and calls dictionary synchronization.
 * Results are checked in the JSON replies, in database rows, and in the Redis hashes the server
 * writes for car/equipment/driver bindings. Exports are read back as XLS sheets. Commands to
 * terminals are read from the temporary queue. Several tests pin down ordering: equipment or a
 * vehicle that is still bound cannot be changed or deleted until every binding is removed, and
 * fence and rule commands go only to cars marked online.
 */
package com.valvovex.web.bizmgr;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.valvovex.web.JobTestSupport;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.amqp.core.Message;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * 驾驶员、设备、车辆、电子围栏、报警规则
 */
class BizmgrJobsTest extends JobTestSupport {

    /**
     * Replaced by a fresh admin login before each test.
     */
    private MockHttpSession admin;

    @BeforeEach
    void loginAndLoadDictionaries() throws Exception {
        admin = loginAdmin();
        // Dictionary synchronization runs before every test, ahead of the dictionary names checked
        // later (colour, model, brand).
        call(admin, get("/dict/synchronization"));
    }

    private boolean success(MockHttpServletRequestBuilder request) throws Exception {
        // Only the reply's "success" flag is returned.
        return call(admin, request).get("success").asBoolean();
    }

    /** 导出的表格 */
    private Sheet export(MockHttpServletRequestBuilder request) throws Exception {
        // The response bytes are read as an HSSF (.xls) workbook; row 0 of the first sheet holds
        // the headers.
        byte[] xls = mvc.perform(request.session(admin)).andReturn().getResponse().getContentAsByteArray();
        return new HSSFWorkbook(new ByteArrayInputStream(xls)).getSheetAt(0);
    }

    private String addEquipment(String imei) throws Exception {
        return addEquipment(admin, imei);
    }

    private String addCar(String carNum) throws Exception {
        return addCar(admin, carNum);
    }

    private String addDriver(String name, String cardNo) throws Exception {
        // The driver phone is "1" plus the card number, for example C100 gives "1C100", which the
        // uniquePhone check relies on.
        assertThat(success(post("/bizmgr/driver/addDriver").param("driverName", name).param("phone", "1" + cardNo)
                .param("cardNo", cardNo).param("licenceType", "B1").param("sex", "1").param("age", "40")
                .param("drivingAge", "15").param("deptId", "dept001"))).isTrue();
        return jdbc.queryForObject("select driver_id from biz_driver where card_no = ?", String.class, cardNo);
    }

    /** 绑定设备的在线车辆 */
    private String onlineCar(String carNum, String imei) throws Exception {
        // Car and equipment are created, bound, and then marked online in Redis, in that order;
        // the equId is needed to mark the state.
        String carId = addCar(carNum);
        String equId = addEquipment(imei);
        bindEquipment(admin, carId, equId);
        setOnline(equId);
        return carId;
    }

    @Test
    void driverIsManagedAndExported() throws Exception {
        String driverId = addDriver("王五", "C100");
        // The uniqueness endpoints report success=false once the value is taken.
        assertThat(success(post("/bizmgr/driver/uniqueCardNo").param("cardNo", "C100"))).isFalse();
        assertThat(success(get("/bizmgr/driver/uniquePhone").param("phone", "1C100"))).isFalse();
        // Only drivingAge is sent; the later check that licenceType is still B1 shows that fields
        // left out are kept.
        assertThat(success(post("/bizmgr/driver/modifyDriver").param("driverId", driverId).param("drivingAge", "16"))).isTrue();
        JsonNode info = call(admin, get("/bizmgr/driver/findDriverInfo").param("driverId", driverId));
        assertThat(info.get("drivingAge").asInt()).isEqualTo(16);
        assertThat(info.get("licenceType").asText()).isEqualTo("B1");
        JsonNode list = call(admin, post("/bizmgr/driver/findDriverList").param("driverName", "王五"));
        assertThat(list.get("total").asInt()).isEqualTo(1);
        assertThat(list.get("rows").get(0).get("deptName").asText()).isEqualTo("示例运输公司");

        Sheet sheet = export(post("/bizmgr/driver/exportDriver").param("driverName", "王五"));
        // Row 0 is the header and row 1 the single matching driver: cell 3 shows the driver as
        // unbound, cell 7 shows sex code 1 as its name, and lastRowNum 1 means exactly one data
        // row.
        assertThat(sheet.getRow(0).getCell(0).getStringCellValue()).isEqualTo("姓名");
        assertThat(sheet.getRow(1).getCell(3).getStringCellValue()).isEqualTo("未绑定");
        assertThat(sheet.getRow(1).getCell(7).getStringCellValue()).isEqualTo("男");
        assertThat(sheet.getLastRowNum()).isEqualTo(1);

        assertThat(success(post("/bizmgr/driver/deleteDriver").param("driverId", driverId))).isTrue();
    }

    @Test
    void equipmentIsManagedExportedAndRefusedOnDeleteWhileBound() throws Exception {
        // An IMEI not yet used reports success=true; the same call reports false after the
        // equipment is added.
        assertThat(success(post("/bizmgr/equ/uniqueIMEI").param("equImei", "860001"))).isTrue();
        String equId = addEquipment("860001");
        assertThat(success(post("/bizmgr/equ/uniqueIMEI").param("equImei", "860001"))).isFalse();
        assertThat(success(post("/bizmgr/equ/uniquePhone").param("phone", "0860001"))).isFalse();
        assertThat(call(admin, post("/bizmgr/equ/findModelList")).findValuesAsText("protocolType")).contains("jt808", "jt1078");
        assertThat(success(post("/bizmgr/equ/modifyEqu").param("equId", equId).param("sn", "SN-1"))).isTrue();
        assertThat(call(admin, get("/bizmgr/equ/findEquInfo").param("equId", equId)).get("sn").asText()).isEqualTo("SN-1");
        JsonNode list = call(admin, post("/bizmgr/equ/findEquList").param("equImei", "860001"));
        assertThat(list.get("rows").get(0).get("modelName").asText()).isEqualTo("JT808-A1");
        // New equipment shows in the unbound list of its department until it is bound to a car.
        assertThat(call(admin, get("/bizmgr/equ/findUnboundEqus").param("deptId", "dept001")).findValuesAsText("equId")).contains(equId);
        assertThat(export(post("/bizmgr/equ/exportEqu").param("equImei", "860001")).getRow(1).getCell(1)
                .getStringCellValue()).isEqualTo("860001");

        String carId = addCar("京A00001");
        // The bind result is not asserted here; the rejected delete and modify below depend on it.
        success(post("/bizmgr/car/bindUnbindEqu").param("carId", carId).param("equId", equId).param("status", "Y"));
        assertThat(success(post("/bizmgr/equ/deleteEqu").param("equId", equId))).isFalse();
        assertThat(success(post("/bizmgr/equ/modifyEqu").param("equId", equId).param("sn", "SN-2"))).isFalse();
        // Unbinding with status N lifts the restriction, so the delete then succeeds.
        success(post("/bizmgr/car/bindUnbindEqu").param("carId", carId).param("equId", equId).param("status", "N"));
        assertThat(success(post("/bizmgr/equ/deleteEqu").param("equId", equId))).isTrue();
    }

    @Test
    void vehicleIsManagedBoundAndExported() throws Exception {
        assertThat(success(get("/bizmgr/car/uniqueCarNum").param("carNum", "京B12345"))).isTrue();
        String carId = addCar("京B12345");
        assertThat(success(get("/bizmgr/car/uniqueCarNum").param("carNum", "京B12345"))).isFalse();
        assertThat(success(post("/bizmgr/car/modifyCar").param("carId", carId).param("carColor", "2"))).isTrue();
        JsonNode info = call(admin, get("/bizmgr/car/findCarInfo").param("carId", carId));
        assertThat(info.get("carColorName").asText()).isEqualTo("黑色");
        assertThat(info.get("carModelName").asText()).isEqualTo("帕萨特");

        String equId = addEquipment("860002");
        String driverId = addDriver("赵六", "C200");
        assertThat(success(post("/bizmgr/car/bindUnbindEqu").param("carId", carId).param("equId", equId).param("status", "Y"))).isTrue();
        // Binding writes both sides to Redis: the car hash gets equId and the equipment state hash
        // gets the plate number.
        assertThat(redis.opsForHash().get("etiot:carequ:map:" + carId, "equId")).isEqualTo(equId);
        assertThat(redis.opsForHash().get("etiot:equ:state:" + equId, "carNum")).isEqualTo("京B12345");
        assertThat(success(post("/bizmgr/car/bindUnbindDriver").param("carId", carId).param("driverId", driverId).param("status", "Y"))).isTrue();
        // Driver binding adds driver fields such as driverName to the same car hash.
        assertThat(redis.opsForHash().get("etiot:carequ:map:" + carId, "driverName")).isEqualTo("赵六");

        JsonNode list = call(admin, post("/bizmgr/car/findCarList").param("carNum", "京B12345"));
        assertThat(list.get("rows").get(0).get("equImei").asText()).isEqualTo("860002");
        assertThat(list.get("rows").get(0).get("carBrand").asText()).isEqualTo("大众");
        Sheet sheet = export(post("/bizmgr/car/export").param("carNum", "京B12345"));
        assertThat(sheet.getRow(1).getCell(8).getStringCellValue()).isEqualTo("赵六");
        // A car with only department, plate and plate colour is accepted, so the other fields are
        // optional.
        assertThat(success(post("/bizmgr/car/addCar").param("deptId", "dept001").param("carNum", "京B12346")
                .param("carPlateColor", "2"))).isTrue();
        JsonNode all = call(admin, post("/bizmgr/car/findCarList"));
        assertThat(all.get("rows").findValuesAsText("carNum")).contains("京B12346");
        // The header takes row 0, so an unfiltered export with total N data rows has lastRowNum N;
        // for example total 3 gives rows 1 to 3. The total counts cars left by other tests too.
        assertThat(export(post("/bizmgr/car/export")).getLastRowNum()).isEqualTo(all.get("total").asInt());

        // Deletion is refused while equipment is bound, and still refused after only the equipment
        // is unbound because the driver stays bound; it succeeds once both bindings are gone.
        assertThat(success(post("/bizmgr/car/deleteCar").param("carId", carId))).isFalse();
        success(post("/bizmgr/car/bindUnbindEqu").param("carId", carId).param("equId", equId).param("status", "N"));
        // Unbinding removes the equId field from the car's Redis hash.
        assertThat(redis.opsForHash().hasKey("etiot:carequ:map:" + carId, "equId")).isFalse();
        assertThat(success(post("/bizmgr/car/deleteCar").param("carId", carId))).isFalse();
        success(post("/bizmgr/car/bindUnbindDriver").param("carId", carId).param("driverId", driverId).param("status", "N"));
        assertThat(redis.opsForHash().hasKey("etiot:carequ:map:" + carId, "driverId")).isFalse();
        assertThat(success(post("/bizmgr/car/deleteCar").param("carId", carId))).isTrue();
    }

    @Test
    void duplicatePlateImeiAndCardAreReported() throws Exception {
        addCar("京C00001");
        addEquipment("860003");
        addDriver("孙七", "C300");
        JsonNode plate = call(admin, get("/bizmgr/car/uniqueCarNum").param("carNum", "京C00001"));
        assertThat(plate.get("errorMsg").asText()).isEqualTo("车牌号已存在!");
        assertThat(call(admin, post("/bizmgr/equ/uniqueIMEI").param("equImei", "860003")).get("errorMsg").asText())
                .isEqualTo("imei号已存在!");
        assertThat(success(post("/bizmgr/driver/uniqueCardNo").param("cardNo", "C300"))).isFalse();
        assertThat(success(post("/bizmgr/driver/uniqueCardNo").param("cardNo", "C301"))).isTrue();
    }

    /** 队列中收到的setElecFence指令所带的区域id */
    private List<String> sentAreaIds(String queue) throws Exception {
        List<String> areaIds = new ArrayList<>();
        Message message;
        while ((message = rabbitTemplate.receive(queue, 1000)) != null) {
            // The message body is JSON whose "data" field is a string of more JSON, so it is
            // parsed twice, and every areaId at any depth is collected.
            areaIds.addAll(JSON.readTree(JSON.readTree(message.getBody()).get("data").asText()).findValuesAsText("areaId"));
        }
        return areaIds;
    }

    @Test
    void geofenceIsManagedAndAssignedToOnlineCarsOnly() throws Exception {
        // A circle given in BD-09 coordinates with radius 500.
        String railVal = "{\"type\":\"bd09\",\"centerLat\":39.91526,\"centerLng\":116.40394,\"radius\":500}";
        assertThat(success(post("/bizmgr/rail/addRail").param("railName", "天安门").param("railShape", "circle")
                .param("railVal", railVal).param("timerFlag", "0").param("speedFlag", "0")
                .param("enterAlarmDriver", "1").param("enterAlarmPlantform", "1"))).isTrue();
        String railId = jdbc.queryForObject("select rail_id from biz_rail where rail_name = '天安门'", String.class);
        assertThat(call(admin, post("/bizmgr/rail/findRuleList").param("railName", "天安门")).get("total").asInt()).isEqualTo(1);
        assertThat(success(post("/bizmgr/rail/modifyRail").param("railId", railId).param("railName", "天安门广场"))).isTrue();
        assertThat(call(admin, get("/bizmgr/rail/findRailInfo").param("railId", railId)).get("railName").asText()).isEqualTo("天安门广场");

        // Two cars are bound and marked online, while the third is bound but never marked online.
        String online = onlineCar("京D00001", "860004");
        String online2 = onlineCar("京D00003", "860007");
        String offline = addCar("京D00002");
        String offlineEqu = addEquipment("860005");
        success(post("/bizmgr/car/bindUnbindEqu").param("carId", offline).param("equId", offlineEqu).param("status", "Y"));
        // The queue is declared after setup, so it only collects commands from the fence calls
        // that follow.
        String queue = commandQueue();

        // type 1 assigns the fence to the listed cars.
        assertThat(success(post("/bizmgr/rail/railConfig").param("carIds[]", online, online2, offline).param("railId", railId)
                .param("type", "1"))).isTrue();
        // The expected ids are the fence's assignment rows for every car except the offline one.
        List<String> onlineAreaIds = jdbc.queryForList("select re.area_id from biz_rail_equ re join biz_car_equ ce on "
                + "ce.equ_id = re.equ_id where re.rail_id = ? and ce.car_id != ?", String.class, railId, offline);
        // Commands carry exactly the online cars' area ids, while the next query shows all three
        // cars recorded as configured, so the offline car is assigned but sent nothing.
        assertThat(sentAreaIds(queue)).containsExactlyInAnyOrderElementsOf(onlineAreaIds);
        JsonNode cars = call(admin, post("/bizmgr/rail/findRailCfgCars").param("railId", railId).param("config", "1"));
        assertThat(cars.get("rows").findValuesAsText("carNum")).containsExactlyInAnyOrder("京D00001", "京D00003", "京D00002");
        // Editing an assigned fence sends the same area ids to the online cars again.
        assertThat(success(post("/bizmgr/rail/modifyRail").param("railId", railId).param("railName", "天安门"))).isTrue();
        assertThat(sentAreaIds(queue)).containsExactlyInAnyOrderElementsOf(onlineAreaIds);

        assertThat(success(post("/bizmgr/rail/addRail").param("railName", "国贸").param("railShape", "circle")
                .param("railVal", railVal).param("timerFlag", "0").param("speedFlag", "0"))).isTrue();
        String railId2 = jdbc.queryForObject("select rail_id from biz_rail where rail_name = '国贸'", String.class);
        success(post("/bizmgr/rail/railConfig").param("carIds[]", online).param("railId", railId2).param("type", "1"));
        // queryForObject requires exactly one row, since only one car got the second fence; its
        // area id must differ from those of the first fence.
        String newAreaId = jdbc.queryForObject("select area_id from biz_rail_equ where rail_id = ?", String.class, railId2);
        assertThat(jdbc.queryForList("select area_id from biz_rail_equ where rail_id = ?", String.class, railId))
                .doesNotContain(newAreaId);
        // Only the new area goes out; the first fence is not sent again.
        assertThat(sentAreaIds(queue)).containsExactly(newAreaId);

        // type 2 removes the assignment and sends one unbindElecFence command.
        assertThat(success(post("/bizmgr/rail/railConfig").param("carIds[]", online).param("railId", railId)
                .param("type", "2"))).isTrue();
        assertThat(receivedCommands(queue)).containsExactly("unbindElecFence");
        // Fences are deleted through the deleteRule endpoint of the rail controller.
        assertThat(success(post("/bizmgr/rail/deleteRule").param("railId", railId))).isTrue();
    }

    @Test
    void ruleIsManagedAssignedAndItsChangeSentToTheTerminals() throws Exception {
        // The queue is declared after the car is online, so only the rule commands below are
        // collected.
        String carId = onlineCar("京E00001", "860006");
        String queue = commandQueue();
        assertThat(success(post("/bizmgr/rule/addRule").param("ruleName", "疲劳四小时").param("ruleType", "2")
                .param("photoFlag", "0").param("cameraFlag", "0").param("alarmText", "请休息")
                .param("ruleData", "{\"drivingDuration\":\"240\",\"restDuration\":\"20\"}"))).isTrue();
        String ruleId = jdbc.queryForObject("select rule_id from biz_rule where rule_name = '疲劳四小时'", String.class);
        assertThat(call(admin, post("/bizmgr/rule/findRuleList").param("ruleType", "2")).findValuesAsText("ruleId")).contains(ruleId);
        // Adding a rule also writes a Redis hash keyed by its id.
        assertThat(redis.opsForHash().get("etiot:equ:rule:" + ruleId, "ruleName")).isEqualTo("疲劳四小时");

        // Assigning a rule to an online car sends one setParam command.
        assertThat(success(post("/bizmgr/rule/ruleConfig").param("ruleId", ruleId).param("type", "1").param("carIds[]", carId))).isTrue();
        assertThat(receivedCommands(queue)).containsExactly("setParam");
        assertThat(call(admin, post("/bizmgr/rule/findRuleCfgCars").param("ruleId", ruleId).param("config", "1"))
                .get("rows").findValuesAsText("carId")).containsExactly(carId);

        assertThat(success(post("/bizmgr/rule/modifyRule").param("ruleId", ruleId).param("ruleName", "疲劳三小时")
                .param("photoFlag", "0").param("cameraFlag", "0")
                .param("ruleData", "{\"drivingDuration\":\"180\",\"restDuration\":\"20\"}"))).isTrue();
        // Changing an assigned rule sends setParam again to the car that holds it.
        assertThat(receivedCommands(queue)).containsExactly("setParam");
        JsonNode info = call(admin, get("/bizmgr/rule/findRuleInfo").param("ruleId", ruleId));
        // ruleData is returned as a JSON object, not as the string that was posted.
        assertThat(info.get("ruleData").get("drivingDuration").asText()).isEqualTo("180");
        assertThat(info.get("ruleName").asText()).isEqualTo("疲劳三小时");

        // type 2 removes the assignment, so the configured list is then empty.
        assertThat(success(post("/bizmgr/rule/ruleConfig").param("ruleId", ruleId).param("type", "2").param("carIds[]", carId))).isTrue();
        assertThat(call(admin, post("/bizmgr/rule/findRuleCfgCars").param("ruleId", ruleId).param("config", "1"))
                .get("total").asInt()).isZero();
        assertThat(success(post("/bizmgr/rule/deleteRule").param("ruleId", ruleId))).isTrue();
        // Deleting the rule removes its Redis hash as well.
        assertThat(redis.hasKey("etiot:equ:rule:" + ruleId)).isFalse();
    }
}
