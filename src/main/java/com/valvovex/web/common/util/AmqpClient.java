/*
 * Turns command requests, each given as a string map, into JSON messages sent over RabbitMQ and,
 * for most commands, records what was sent. Every public method follows the same path. It puts a
 * fixed cmd name and the caller's msgId, equId and phone into AMQP headers. It then builds a
 * command-specific body from the map and injected configuration, serializes it to UTF-8 JSON, and
 * sends it to exchange carDownCommand with routing key jt808. After a successful send, most
 * methods pass headers and body to deviceOrderParam.addOrderParam with the tag "device", but
 * setElecFence, unbindElecFence and setParam do not. Each method catches every exception and only
 * logs it, so callers never learn whether a send happened. No method changes shared fields, so
 * calls need no particular order.
 */
package com.valvovex.web.common.util;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.MessageBuilder;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 *
 * 消息队列下发通用类
 *
 */
@Component
public class AmqpClient {
    /**
     * Shared Spring AMQP template used by every method; all commands go out through this one bean
     * to the same exchange and routing key.
     */
    @Autowired
    private RabbitTemplate rabbitTemplate;
    /**
     * The debug message after each send is logged only when both the send and any recording step
     * returned without throwing.
     */
    private Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Receives headers, body and the tag "device" after a send, in every method except
     * setElecFence, unbindElecFence and setParam; because it is called after rabbitTemplate.send,
     * a send that throws leaves nothing recorded.
     */
    @Autowired
    private DeviceOrderParamManager deviceOrderParam;
    /**
     * Used only by fileUpload, to create the per-phone directory before the upload command goes
     * out.
     */
    @Autowired
    private FtpClientUtil ftpClientUtil;

    //视频服务器ip地址
    @Value("${video.ip}")
    private String videoIp;
    //视频实时传输端口
    @Value("${video.port}")
    private String videoPort;
    //视频历史传输端口
    @Value("${video.history.port}")
    private String videoHistoryPort;
    //ftpIp地址
    @Value("${ftp.ip}")
    private String ftpIp;
    //ftp端口
    @Value("${ftp.port}")
    private String ftpPort;
    //ftp用户名
    @Value("${ftp.user}")
    private String ftpUser;
    //ftp密码
    @Value("${ftp.password}")
    private String ftpPassword;
    //ftp存储路径
    @Value("${ftp.dataPath}")
    private String ftpDataPath;

    /**
     * 文件上传
     * @param map
     */
    public void fileUpload(Map<String, String> map) {
        // FTP host, port, user and password come from configuration rather than from the caller;
        // the caller supplies only phone, channel and the time range.
        try {
            logger.debug("文件上传:cmd=fileUpload开始下发 :{}", map);
            // Header keys are the same in every method; map.get returns null for a missing key and
            // HashMap stores that null, so an absent identifier becomes a null header value.
            Map<String, Object> headers = new HashMap<String, Object>();
            headers.put("cmd", "fileUpload");
            headers.put("msgId", map.get("msgId"));
            headers.put("equId", map.get("equId"));
            headers.put("phone", map.get("phone"));
            Map<String, Object> body = new HashMap<String, Object>();
            body.put("ftp",ftpIp);
            body.put("port",ftpPort);
            body.put("user",ftpUser);
            body.put("password",ftpPassword);
            String dir = "";
            // Joins ftpDataPath and phone with exactly one slash: "/data/" with phone "123" gives
            // "/data/123", and "/data" reaches the same result through the else branch. A missing
            // phone appends the text "null", because string concatenation renders null that way.
            if ("/".equals(ftpDataPath.substring(ftpDataPath.length()-1))){
                dir  = ftpDataPath + map.get("phone");
            }else {
                dir  = ftpDataPath + "/" +map.get("phone");
            }
            body.put("path",dir);
            body.put("channel",map.get("channel"));
            body.put("startTime",map.get("startTime"));
            body.put("endTime",map.get("endTime"));
            // The directory is created before the message is sent; if makeDirectory throws, the
            // catch below logs it and nothing is sent or recorded.
            ftpClientUtil.makeDirectory(dir);
            // Jackson writes map entries whose value is null as JSON null, unlike the fastjson
            // calls used from videoControl onward, which leave such keys out by default.
            ObjectMapper om = new ObjectMapper();
            // copyHeaders puts cmd, msgId, equId and phone into the AMQP message headers, while
            // the body travels as UTF-8 JSON bytes labelled text/plain.
            rabbitTemplate.send("carDownCommand", "jt808",
                    MessageBuilder.withBody(om.writeValueAsString(body).getBytes(Charset.forName("utf-8")))
                            .copyHeaders(headers)
                            .setContentType("text/plain").build());
            // Recording comes after send returns, so a command is recorded only if the send call
            // completed without throwing.
            deviceOrderParam.addOrderParam(headers,body,"device");
            logger.debug("文件上传:cmd=fileUpload下发成功!");
        } catch (Exception e) {
            // Any failure in path building, directory creation, serialization or sending ends
            // here; it is logged and swallowed, and the method returns normally either way.
            logger.error("文件上传指令下发失败 :{}",e);
        }
    }

    /**
     * 获取终端属性
     * @param map
     */
    public void getProp(Map<String, String> map) {
        try {
            logger.debug("获取终端属性:cmd=getProp开始下发 :{}", map);
            Map<String, Object> headers = new HashMap<String, Object>();
            headers.put("cmd", "getProp");
            headers.put("msgId", map.get("msgId"));
            headers.put("equId", map.get("equId"));
            headers.put("phone", map.get("phone"));
            // The body stays empty, so Jackson serializes it as {} and the request is carried
            // entirely by its headers.
            Map<String, Object> body = new HashMap<String, Object>();
            ObjectMapper om = new ObjectMapper();
            rabbitTemplate.send("carDownCommand", "jt808",
                    MessageBuilder.withBody(om.writeValueAsString(body).getBytes(Charset.forName("utf-8")))
                            .copyHeaders(headers)
                            .setContentType("text/plain").build());
            // The empty body is still passed for recording along with the headers.
            deviceOrderParam.addOrderParam(headers,body,"device");
            logger.debug("获取终端属性:cmd=getProp下发成功!");
        } catch (Exception e) {
            logger.error("获取终端属性指令下发失败 :{}",e);
        }
    }

    /**
     * 获取终端参数
     * @param map
     */
    public void getParam(Map<String, String> map) {
        try {
            logger.debug("获取终端参数:cmd=getParam开始下发 :{}", map);
            Map<String, Object> headers = new HashMap<String, Object>();
            headers.put("cmd", "getParam");
            headers.put("msgId", map.get("msgId"));
            headers.put("equId", map.get("equId"));
            headers.put("phone", map.get("phone"));
            // Also an empty body, so apart from the cmd header this message matches getProp's.
            Map<String, Object> body = new HashMap<String, Object>();
            ObjectMapper om = new ObjectMapper();
            rabbitTemplate.send("carDownCommand", "jt808",
                    MessageBuilder.withBody(om.writeValueAsString(body).getBytes(Charset.forName("utf-8")))
                            .copyHeaders(headers)
                            .setContentType("text/plain").build());
            deviceOrderParam.addOrderParam(headers,body,"device");
            logger.debug("获取终端参数:cmd=getParam下发成功!");
        } catch (Exception e) {
            logger.error("获取终端参数指令下发失败 :{}",e);
        }
    }

    /**
     * 文本下发
     * @param map
     */
    public void textDown(Map<String, String> map) {
        try {
            logger.debug("文本下发:cmd=textDown开始下发 :{}", map);
            Map<String, Object> headers = new HashMap<String, Object>();
            headers.put("cmd", "textDown");
            headers.put("msgId", map.get("msgId"));
            headers.put("equId", map.get("equId"));
            headers.put("phone", map.get("phone"));
            Map<String, Object> body = new HashMap<String, Object>();
            // content is passed through unchanged; a missing key puts null into the body, which
            // Jackson writes as "content":null.
            body.put("content", map.get("content"));
            ObjectMapper om = new ObjectMapper();
            rabbitTemplate.send("carDownCommand", "jt808",
                    MessageBuilder.withBody(om.writeValueAsString(body).getBytes(Charset.forName("utf-8")))
                            .copyHeaders(headers)
                            .setContentType("text/plain").build());
            deviceOrderParam.addOrderParam(headers,body,"device");
            logger.debug("文本下发:cmd=textDown下发成功!");
        } catch (Exception e) {
            logger.error("文本下发指令下发失败 :{}",e);
        }
    }

    /**
     * 视频回放控制
     * @param map
     */
    public void controlPlayback(Map<String, String> map) {
        try {
            logger.debug("视频回放控制:cmd=controlPlayback开始下发 :{}", map);
            Map<String, Object> headers = new HashMap<String, Object>();
            headers.put("cmd", "controlPlayback");
            headers.put("msgId", map.get("msgId"));
            headers.put("equId", map.get("equId"));
            headers.put("phone", map.get("phone"));
            Map<String, Object> body = new HashMap<String, Object>();
            body.put("channel", map.get("channel"));
            body.put("controlCmd", map.get("controlCmd"));
            // speed is forwarded only for controlCmd "3" or "4"; any other value, including a
            // missing controlCmd, forces "0". For example, controlCmd "3" with speed "2" sends
            // "2", while controlCmd "1" with speed "2" sends "0". The constant-first equals calls
            // keep a null controlCmd from throwing.
            if ("3".equals(map.get("controlCmd")) || "4".equals(map.get("controlCmd"))){
                body.put("speed",map.get("speed"));
            }else {
                body.put("speed","0");
            }
            // time is added only for controlCmd "5"; for other commands the key is absent from the
            // JSON, not null.
            if ("5".equals(map.get("controlCmd"))){
                body.put("time",map.get("time"));
            }
            ObjectMapper om = new ObjectMapper();
            rabbitTemplate.send("carDownCommand", "jt808",
                    MessageBuilder.withBody(om.writeValueAsString(body).getBytes(Charset.forName("utf-8")))
                            .copyHeaders(headers)
                            .setContentType("text/plain").build());
            deviceOrderParam.addOrderParam(headers,body,"device");
            logger.debug("视频回放控制:cmd=controlPlayback下发成功!");
        } catch (Exception e) {
            logger.error("视频回放控制指令下发失败 :{}",e);
        }
    }

    /**
     * 视频回放请求
     * @param map
     */
    public void videoPlayback(Map<String, String> map) {
        try {
            logger.debug("视频回放请求:cmd=videoPlayback开始下发 :{}", map);
            Map<String, Object> headers = new HashMap<String, Object>();
            headers.put("cmd", "videoPlayback");
            headers.put("msgId", map.get("msgId"));
            headers.put("equId", map.get("equId"));
            headers.put("phone", map.get("phone"));
            Map<String, Object> body = new HashMap<String, Object>();
            // Points the device at the configured video server on the history port; videoTransfer
            // uses the same IP with the real-time port.
            body.put("ip", videoIp);
            body.put("port", videoHistoryPort);
            body.put("channel", map.get("channel"));
            body.put("startTime", map.get("startTime"));
            body.put("endTime", map.get("endTime"));
            body.put("dataType", map.get("dataType"));
            body.put("codeStream", map.get("codeStream"));
            ObjectMapper om = new ObjectMapper();
            rabbitTemplate.send("carDownCommand", "jt808",
                    MessageBuilder.withBody(om.writeValueAsString(body).getBytes(Charset.forName("utf-8")))
                            .copyHeaders(headers)
                            .setContentType("text/plain").build());
            deviceOrderParam.addOrderParam(headers,body,"device");
            logger.debug("视频回放请求:cmd=videoPlayback下发成功!");
        } catch (Exception e) {
            logger.error("视频回放请求指令下发失败 :{}",e);
        }
    }

    /**
     * 查询历史视频列表
     * @param map
     */
    public void searchVideo(Map<String, String> map) {
        try {
            logger.debug("查询历史视频列表:cmd=searchVideo开始下发 :{}", map);
            Map<String, Object> headers = new HashMap<String, Object>();
            headers.put("cmd", "searchVideo");
            headers.put("msgId", map.get("msgId"));
            headers.put("equId", map.get("equId"));
            headers.put("phone", map.get("phone"));
            Map<String, Object> body = new HashMap<String, Object>();
            // Channel is fixed to "0" whatever the caller passes, and the caller's fromTime and
            // toTime are renamed to startTime and endTime in the body.
            body.put("channel", "0");
            body.put("startTime", map.get("fromTime"));
            body.put("endTime", map.get("toTime"));
            ObjectMapper om = new ObjectMapper();
            rabbitTemplate.send("carDownCommand", "jt808",
                    MessageBuilder.withBody(om.writeValueAsString(body).getBytes(Charset.forName("utf-8")))
                            .copyHeaders(headers)
                            .setContentType("text/plain").build());
            deviceOrderParam.addOrderParam(headers,body,"device");
            logger.debug("查询历史视频列表:cmd=searchVideo下发成功!");
        } catch (Exception e) {
            logger.error("查询历史视频列表指令下发失败 :{}",e);
        }
    }

    /**
     * 音视频控制
     *  @param map
     */
    public void videoControl(Map<String, String> map) {
        try {
            logger.debug("音视频控制:cmd=videoControl开始下发 :{}", map);
            Map<String, Object> headers = new HashMap<String, Object>();
            headers.put("cmd", "videoControl");
            headers.put("msgId", map.get("msgId"));
            headers.put("equId", map.get("equId"));
            headers.put("phone", map.get("phone"));
            Map<String, Object> body = new HashMap<String, Object>();
            body.put("channel", map.get("channel"));
            body.put("controlCmd", map.get("controlCmd"));
            body.put("videoType", map.get("videoType"));
            body.put("codeStream", map.get("codeStream"));
            // From here on, bodies are serialized with fastjson, which by default drops entries
            // whose value is null, so a missing input key disappears from the JSON instead of
            // appearing as null.
            rabbitTemplate.send("carDownCommand", "jt808",
                    MessageBuilder.withBody(JSON.toJSONString(body).getBytes(Charset.forName("utf-8")))
                            .copyHeaders(headers)
                            .setContentType("text/plain").build());
            deviceOrderParam.addOrderParam(headers,body,"device");
            logger.debug("音视频控制:cmd=videoControl下发成功!");
        } catch (Exception e) {
            logger.error("音视频控制指令下发失败 :{}",e);
        }
    }

    /**
     * 视频心跳
     * @param map
     */
    public void videoHeart(Map<String, String> map) {
        try {
            logger.debug("视频心跳:cmd=videoHeart开始下发 :{}", map);
            Map<String, Object> headers = new HashMap<String, Object>();
            headers.put("cmd", "videoHeart");
            headers.put("msgId", map.get("msgId"));
            headers.put("equId", map.get("equId"));
            headers.put("phone", map.get("phone"));
            Map<String, Object> body = new HashMap<String, Object>();
            // Only channel is sent; if channel is absent, fastjson's default of omitting nulls
            // leaves the body as {}.
            body.put("channel", map.get("channel"));
            rabbitTemplate.send("carDownCommand", "jt808",
                    MessageBuilder.withBody(JSON.toJSONString(body).getBytes(Charset.forName("utf-8")))
                            .copyHeaders(headers)
                            .setContentType("text/plain").build());
            deviceOrderParam.addOrderParam(headers,body,"device");
            logger.debug("视频心跳:cmd=videoHeart下发成功!");
        } catch (Exception e) {
            logger.error("视频心跳指令下发失败 :{}",e);
        }
    }

    /**
     * 实时视频请求
     * @param map
     */
    public void videoTransfer(Map<String, String> map) {
        try {
            logger.debug("实时视频请求:cmd=videoTransfer开始下发:{} ", map);
            Map<String, Object> headers = new HashMap<String, Object>();
            headers.put("cmd", "videoTransfer");
            headers.put("msgId", map.get("msgId"));
            headers.put("equId", map.get("equId"));
            headers.put("phone", map.get("phone"));
            Map<String, Object> body = new HashMap<String, Object>();
            // ip and port come from configuration as strings, so port is sent as a JSON string,
            // not a number.
            body.put("ip", videoIp);
            body.put("port", videoPort);
            body.put("codeStream", map.get("codeStream"));
            body.put("dataType", map.get("dataType"));
            body.put("channel", map.get("channel"));
            rabbitTemplate.send("carDownCommand", "jt808",
                    MessageBuilder.withBody(JSON.toJSONString(body).getBytes(Charset.forName("utf-8")))
                            .copyHeaders(headers)
                            .setContentType("text/plain").build());
            // The body passed on here includes the configured ip and real-time port alongside the
            // caller's stream settings.
            deviceOrderParam.addOrderParam(headers,body,"device");
            logger.debug("实时视频请求:cmd=videoTransfer下发成功! ");
        } catch (Exception e) {
            logger.error("实时视频请求指令下发失败 :{}",e);
        }

    }

    /**
     * 地图跟随
     * @param map
     */
    public void localtionTrack(Map<String, String> map) {
        try {
            logger.debug("地图跟随:cmd=localtionTrack开始下发 :{}", map);
            Map<String, Object> headers = new HashMap<String, Object>();
            headers.put("cmd", "localtionTrack");
            headers.put("msgId", map.get("msgId"));
            headers.put("equId", map.get("equId"));
            headers.put("phone", map.get("phone"));
            Map<String, Object> body = new HashMap<String, Object>();
            // timeInterval and validDate are forwarded as the caller's strings, with no parsing or
            // range handling in this method.
            body.put("timeInterval",map.get("timeInterval") );
            body.put("validDate",map.get("validDate"));

            rabbitTemplate.send("carDownCommand", "jt808",
                    MessageBuilder.withBody(JSON.toJSONString(body).getBytes(Charset.forName("utf-8")))
                            .copyHeaders(headers)
                            .setContentType("text/plain").build());
            deviceOrderParam.addOrderParam(headers,body,"device");
            logger.debug("地图跟随:cmd=localtionTrack下发成功!");
        } catch (Exception e) {
            logger.error("地图跟随指令下发失败 :{}",e);
        }
    }

    /**
     * 车辆最后位置
     * @param map
     */
    public void lastLocaltion(Map<String, String> map) {
        try {
            logger.debug("车辆最后位置:cmd=lastLocaltion开始下发 :{}", map);
            Map<String, Object> headers = new HashMap<String, Object>();
            headers.put("cmd", "lastLocaltion");
            headers.put("msgId", map.get("msgId"));
            headers.put("equId", map.get("equId"));
            headers.put("phone", map.get("phone"));
            // No parameters are sent; the target device is identified only through the headers.
            Map<String, Object> body = new HashMap<String, Object>();
            rabbitTemplate.send("carDownCommand", "jt808",
                    MessageBuilder.withBody(JSON.toJSONString(body).getBytes(Charset.forName("utf-8")))
                            .copyHeaders(headers)
                            .setContentType("text/plain").build());
            deviceOrderParam.addOrderParam(headers, body, "device");
            logger.debug("车辆最后位置:cmd=lastLocaltion下发成功!");
        } catch (Exception e) {
            logger.error("车辆最后位置指令下发失败 :{}",e);
        }
    }

    /**
     * 电子围栏下发
     * @param map
     */
    public void setElecFence(Map<String, String> map) {
        try {
            logger.debug("电子围栏:cmd=setElecFence开始下发 :{}", map);
            Map<String, Object> headers = new HashMap<String, Object>();
            headers.put("cmd", "setElecFence");
            headers.put("msgId", map.get("msgId"));
            headers.put("equId", map.get("equId"));
            headers.put("phone", map.get("phone"));
            Map<String, Object> body = new HashMap<String, Object>();
            body.put("railType",map.get("railType"));
            body.put("data",map.get("data"));
            body.put("attr",map.get("attr"));
            // railType is dereferenced directly, so a request without it throws
            // NullPointerException here; the catch logs it and nothing is sent. A railType other
            // than polygon or polyline sends only railType, data and attr.
            if (map.get("railType").equals("polygon") || map.get("railType").equals("polyline")){
                body.put("timerFlag",map.get("timerFlag"));
                body.put("speedFlag",map.get("speedFlag"));
                body.put("inAlarmDriver",map.get("inAlarmDriver"));
                body.put("inAlarmPlantform",map.get("inAlarmPlantform"));
                body.put("outAlarmDriver",map.get("outAlarmDriver"));
                body.put("outAlarmPlantform",map.get("outAlarmPlantform"));
                // lineId is added only for polyline, while areaId, speed and duration below are
                // added only for polygon; both types share the flags, alarm settings and time
                // range.
                if (map.get("railType").equals("polyline")){
                    body.put("lineId",map.get("lineId"));
                }
                body.put("startTime",map.get("startTime"));
                body.put("endTime",map.get("endTime"));
                if (map.get("railType").equals("polygon")){
                    body.put("areaId",map.get("areaId"));
                    body.put("speed",map.get("speed"));
                    body.put("duration",map.get("duration"));
                }
            }
            logger.debug("电子围栏:cmd=setElecFence  headers :{} 电子围栏:cmd=setElecFence  body :{}",headers,body);

            // No addOrderParam call follows this send, so fence commands are not passed to
            // deviceOrderParam.
            rabbitTemplate.send("carDownCommand", "jt808",
                    MessageBuilder.withBody(JSON.toJSONString(body).getBytes(Charset.forName("utf-8")))
                            .copyHeaders(headers)
                            .setContentType("text/plain").build());
            logger.debug("电子围栏:cmd=setElecFence下发成功!");
        } catch (Exception e) {
            logger.error("电子围栏下发失败 :{}",e);
        }
    }

    /**
     * 电子围栏解绑
     * @param map
     */
    public void unbindElecFence(Map<String, String> map) {
        try {
            logger.debug("电子围栏:cmd=unbindElecFence开始下发 :{}", map);
            Map<String, Object> headers = new HashMap<String, Object>();
            headers.put("cmd", "unbindElecFence");
            headers.put("msgId", map.get("msgId"));
            headers.put("equId", map.get("equId"));
            headers.put("phone", map.get("phone"));
            Map<String, Object> body = new HashMap<String, Object>();
            // railType, size and areaIds are sent as given; nothing here parses size or compares
            // it with areaIds.
            body.put("railType",map.get("railType"));
            body.put("size",map.get("size"));
            body.put("areaIds",map.get("areaIds"));
            logger.debug("电子围栏:cmd=unbindElecFence  headers :{} 电子围栏:cmd=unbindElecFence  body :{}",headers,body);

            // As in setElecFence and setParam, this send is not followed by addOrderParam.
            rabbitTemplate.send("carDownCommand", "jt808",
                    MessageBuilder.withBody(JSON.toJSONString(body).getBytes(Charset.forName("utf-8")))
                            .copyHeaders(headers)
                            .setContentType("text/plain").build());
            logger.debug("电子围栏:cmd=unbindElecFence解绑成功!");
        } catch (Exception e) {
            logger.error("电子围栏解绑失败 :{}",e);
        }
    }

    /**
     * 规则下发
     * @param map
     */
    public void setParam(Map<String, String> map) {
        try {
            logger.debug("分配规则:cmd=setParam开始下发 :{}", map);
            Map<String, Object> headers = new HashMap<String, Object>();
            headers.put("cmd", "setParam");
            headers.put("msgId", map.get("msgId"));
            headers.put("equId", map.get("equId"));
            headers.put("phone", map.get("phone"));
            Map<String, Object> body = new HashMap<String, Object>();
            // paramType selects the extra fields: "fatigue" adds drivingDuration and restDuration,
            // "speed" adds speedLimit and speedDuration, and any other or missing type sends
            // paramType alone. The constant-first equals keeps a null paramType from throwing.
            String paramType = map.get("paramType");
            body.put("paramType",paramType);
            if ("fatigue".equals(paramType)){
                body.put("drivingDuration",map.get("drivingDuration"));
                body.put("restDuration",map.get("restDuration"));
            }
            if ("speed".equals(paramType)){
                body.put("speedLimit",map.get("speedLimit"));
                body.put("speedDuration",map.get("speedDuration"));
            }
            logger.debug("分配规则:cmd=setParam  headers :{} 分配规则:cmd=setParam  body :{}",headers,body);

            // No addOrderParam follows this send, so rule assignments are not passed to
            // deviceOrderParam.
            rabbitTemplate.send("carDownCommand", "jt808",
                    MessageBuilder.withBody(JSON.toJSONString(body).getBytes(Charset.forName("utf-8")))
                            .copyHeaders(headers)
                            .setContentType("text/plain").build());
            logger.debug("分配规则:cmd=setParam分配成功!");
        } catch (Exception e) {
            logger.error("分配规则失败 :{}",e);
        }
    }

    /**
     * 抓拍
     * @param map
     */
    public void shotPhoto(Map<String, String> map) {
        try {
            logger.debug("抓拍:cmd=shotPhoto开始下发 :{}", map);
            Map<String, Object> headers = new HashMap<String, Object>();
            headers.put("cmd", "shotPhoto");
            headers.put("msgId", map.get("msgId"));
            headers.put("equId", map.get("equId"));
            headers.put("phone", map.get("phone"));
            Map<String, Object> body = new HashMap<String, Object>();
            body.put("channel",map.get("channel"));
            // Every field except channel is a fixed integer, so the caller controls only the
            // channel; these values serialize as JSON numbers while channel stays a string.
            body.put("shotOrder",1);
            body.put("shotSpace",0);
            body.put("saveFlag",0);
            body.put("resolution",3);
            body.put("imageQuality",5);
            body.put("brightness",195);
            body.put("contrast",120);
            body.put("saturation",125);
            body.put("chroma",85);
            logger.debug("抓拍:cmd=shotPhoto  headers :{} 抓拍:cmd=shotPhoto  body :{}",headers,body);

            rabbitTemplate.send("carDownCommand", "jt808",
                    MessageBuilder.withBody(JSON.toJSONString(body).getBytes(Charset.forName("utf-8")))
                            .copyHeaders(headers)
                            .setContentType("text/plain").build());
            deviceOrderParam.addOrderParam(headers,body,"device");
            logger.debug("抓拍:cmd=shotPhoto分配成功!");
        } catch (Exception e) {
            logger.error("抓拍失败 :{}",e);
        }

    }

    //获取视频信息
    public void getAVProp(Map<String, String> map) {
        try {
            logger.debug("获取视频信息:cmd=getAVProp开始下发 :{}", map);
            Map<String, Object> headers = new HashMap<String, Object>();
            headers.put("cmd", "getAVProp");
            headers.put("msgId", map.get("msgId"));
            headers.put("equId", map.get("equId"));
            headers.put("phone", map.get("phone"));
            // The body stays empty and fastjson serializes it as {}; the command is identified
            // only by its headers.
            Map<String, Object> body = new HashMap<String, Object>();
            logger.debug("获取视频信息:cmd=getAVProp  headers :{} 获取视频信息:cmd=getAVProp  body :{}",headers,body);

            rabbitTemplate.send("carDownCommand", "jt808",
                    MessageBuilder.withBody(JSON.toJSONString(body).getBytes(Charset.forName("utf-8")))
                            .copyHeaders(headers)
                            .setContentType("text/plain").build());
            // The headers and empty body are passed for recording, as in the other query commands.
            deviceOrderParam.addOrderParam(headers,body,"device");
            logger.debug("获取视频信息:cmd=getAVProp分配成功!");
        } catch (Exception e) {
            logger.error("获取视频信息 :{}",e);
        }

    }
}
