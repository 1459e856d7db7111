/*
 * Consumes device replies to parameter and property queries from two fanout exchanges, reshapes
 * each JSON body and caches the result in Redis under a per-device key. Parameter replies keep a
 * list of items whose numeric ids are rewritten as four hex digits. Property replies decode a
 * terminal-type bit mask into comma-joined labels and strip NUL characters from text fields.
 * TerminalParamServiceImpl.requestParam reads both keys and returns data only once both listeners
 * have stored a reply.
 */
package com.valvovex.web.monitor.listener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.common.collect.Maps;
import com.valvovex.core.extend.redis.RedisManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.Exchange;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.QueueBinding;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ParamListener {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private RedisManager redisManager;

    /**
     * A fanout exchange ignores the empty routing key and copies each message to every bound
     * queue; the durable named queue keeps replies across broker restarts.
     */
    @RabbitListener(bindings = @QueueBinding(value = @Queue(value = "carParamSearchResultQueue", durable = "true"), exchange = @Exchange(value = "carParamSearchResult", type = "fanout", durable = "true"), key = ""))
    public void carParamSearchResult(String message) throws IOException {
        try {
            Map<String, String> map = JSON.parseObject(message, Map.class);
            logger.debug("carParamSearchResult 终端参数查看响应:{}", message);

            // Reshaping runs before Redis is touched, so a malformed body throws into the catch
            // below and leaves any earlier cached entry as it was.
            Map<String, String> paramMap = parseParamMap(map);

            if (map != null) {
                String equId = map.get("equId");
                String key = "etiot:equ:param:" + equId;
                // After the delete, no field from an earlier reply can remain beside the new ones.
                if (redisManager.getMapByKey(key) != null) {
                    redisManager.del(key);
                }
                redisManager.putMap(key, paramMap);
            } else {
                logger.warn("终端参数查看格式不正确:{}", message);
            }

        } catch (Exception e) {
            logger.error("终端参数查看响应失败:{} 终端参数查看响应失败原因:{}", message, e);
        }
    }

    @RabbitListener(bindings = @QueueBinding(value = @Queue(value = "carPropSearchResultQueue", durable = "true"), exchange = @Exchange(value = "carPropSearchResult", type = "fanout", durable = "true"), key = ""))
    public void carPropSearchResult(String message) throws IOException {
        try {
            Map<String, String> map = JSON.parseObject(message, Map.class);
            logger.debug("carPropSearchResult 终端属性查看响应:{}", message);

            Map<String, String> propMap = parsePropMap(map);

            if (map != null) {
                String equId = map.get("equId");
                String key = "etiot:equ:prop:" + equId;
                if (redisManager.getMapByKey(key) != null) {
                    redisManager.del(key);
                }
                redisManager.putMap(key, propMap);
            } else {
                logger.warn("终端参数查看格式不正确:{}", message);
            }

        } catch (Exception e) {
            logger.error("终端属性查看响应失败:{} 终端属性查看响应失败原因:{}", message, e);
        }
    }

    /**
     * 将整数转换成二进制位的字符串
     */
    public String decimalToBinary(int n) {
        String str = "";
        // Digits are prepended from the low bit up, so 6 gives "110" and zero gives an empty
        // string.
        while (n != 0) {
            str = (n % 2) + str;
            n = n / 2;
        }

        return str;
    }

    /**
     * 将字符串倒置后返回
     */
    public String reverse(String str) {
        return new StringBuilder(str).reverse().toString();
    }

    private Map<String, String> parsePropMap(Map<String, String> map) {
        Map<String, String> resultMap = Maps.newHashMap();

        // Stripping NULs, parsing and reversing the binary string puts bit i at index i. For
        // terminalType "5", "101" reversed is "101", so bits 0 and 2 yield the first and third
        // labels joined by a comma.
        String type = reverse(decimalToBinary(Integer.parseInt(map.get("terminalType").replace("\0", ""))));
        StringBuffer typeSb = new StringBuffer();
        String[] typeName = {"适用客运车辆", "适用危险品车辆", "适用普通货运车辆", "适用出租车辆", "", "", "支持硬盘录像", "分体机"};// 位4、5保留
        // Bits beyond the eight labels are ignored, and so are bits whose label is empty.
        for (int i = 0; i < type.length() && i < typeName.length; i++) {
            if ("1".equals(type.substring(i, i + 1)) && !"".equals(typeName[i])) {
                if ("".equals(typeSb.toString())) {
                    typeSb.append(typeName[i]);
                } else {
                    typeSb.append(",");
                    typeSb.append(typeName[i]);
                }
            }
        }

        resultMap.put("terminalType", typeSb.toString());
        // Each field is required: a missing key throws, which ends in the caller's catch with
        // nothing cached.
        resultMap.put("manufactureId", map.get("manufactureId").replace("\0", ""));
        resultMap.put("terminalModelNo", map.get("terminalModelNo").replace("\0", ""));
        resultMap.put("terminalId", map.get("terminalId").replace("\0", ""));
        resultMap.put("terminalSimCard", map.get("terminalSimCard").replace("\0", ""));
        resultMap.put("terminalVersionLength", map.get("terminalVersionLength").replace("\0", ""));
        resultMap.put("terminalVersion", map.get("terminalVersion").replace("\0", ""));
        resultMap.put("terminalFirmwareVersionLength", map.get("terminalFirmwareVersionLength").replace("\0", ""));
        resultMap.put("terminalFirmwareVersion", map.get("terminalFirmwareVersion").replace("\0", ""));
        resultMap.put("gnssProperty", map.get("gnssProperty").replace("\0", ""));
        resultMap.put("communicatingModule", map.get("communicatingModule").replace("\0", ""));

        return resultMap;
    }

    private Map<String, String> parseParamMap(Map<String, String> map) {
        Map<String, String> resultMap = Maps.newHashMap();

        // paramItemList is a JSON array string; each element is serialized again and parsed back
        // so it can be read as a map.
        JSONArray jsonArray = JSON.parseArray(map.get("paramItemList"));
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            Map<String, Object> jsonMap = (Map) JSON.parse(String.valueOf(jsonArray.get(i)));

            Map<String, String> tmap = new HashMap<>();
            tmap.put("paramVal", String.valueOf(jsonMap.get("paramVal")));
            // The decimal paramId becomes four lowercase hex digits, so 85 becomes "0055"; a
            // missing paramVal is stored as the text "null".
            String hexStr = toHexString(Long.parseLong(String.valueOf(jsonMap.get("paramId"))), 2);
            tmap.put("paramId", hexStr);

            list.add(tmap);
        }

        // The whole list is stored as one JSON string, so the cached entry holds a single field.
        resultMap.put("paramItemList", JSON.toJSONString(list));

        return resultMap;
    }

    public static String toHexString(long data, int byteNum) {
        StringBuilder sb = new StringBuilder("");
        for (int m = 0; m < byteNum; m++) {
            sb.append("00");
        }
        int totalLen = byteNum * 2;
        String tmp = Long.toHexString(data);
        // The hex digits overwrite the tail of the zero string. For data 300 and byteNum 2, "0000"
        // becomes "012c". A value needing more than byteNum*2 digits makes the start index
        // negative and throws.
        sb.replace(totalLen - tmp.length(), totalLen, tmp);
        return sb.toString();
    }
}
