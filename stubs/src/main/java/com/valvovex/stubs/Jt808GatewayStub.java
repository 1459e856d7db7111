/*
 * 替身(stand-in)：代替JT808终端网关。
 * 仅供开发/测试：接收carDownCommand下发的指令并打印，getParam/getProp按stubs/data/terminals.json应答。
 */
package com.valvovex.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Declarables;
import org.springframework.amqp.core.ExchangeBuilder;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageBuilder;
import org.springframework.amqp.core.MessageProperties;
import org.springframework.amqp.rabbit.annotation.Exchange;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.QueueBinding;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.stereotype.Component;

/**
 * JT808网关替身
 */
@Component
public class Jt808GatewayStub {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    //终端属性字段(应答时都按字符串发送)
    private static final String[] PROP_FIELDS = {"terminalType", "manufactureId", "terminalModelNo", "terminalId",
            "terminalSimCard", "terminalVersionLength", "terminalVersion", "terminalFirmwareVersionLength",
            "terminalFirmwareVersion", "gnssProperty", "communicatingModule"};

    @Autowired
    private RabbitTemplate rabbitTemplate;

    //终端数据文件
    @Value("${stubs.gateway.terminals:stubs/data/terminals.json}")
    private String terminals;

    /**
     * 应答用的fanout交换机，属性与ParamListener的声明一致(durable，非autoDelete)
     */
    @Bean
    public Declarables jt808GatewayStubExchanges() {
        return new Declarables(
                ExchangeBuilder.fanoutExchange("carParamSearchResult").durable(true).build(),
                ExchangeBuilder.fanoutExchange("carPropSearchResult").durable(true).build());
    }

    /**
     * 网关侧：direct交换机carDownCommand，自己的队列(非持久，无消费者时自动删除)以jt808绑定
     */
    @RabbitListener(bindings = @QueueBinding(
            value = @Queue(value = "${stubs.gateway.queue:carDownCommand.jt808.stub}", durable = "false", autoDelete = "true"),
            exchange = @Exchange(value = "carDownCommand", type = "direct", durable = "true"),
            key = "jt808"))
    public void onCommand(Message message) {
        Map<String, Object> headers = message.getMessageProperties().getHeaders();
        String cmd = str(headers.get("cmd"));
        String equId = str(headers.get("equId"));
        String body = new String(message.getBody(), StandardCharsets.UTF_8);
        logger.info("JT808网关替身 收到指令 cmd={} msgId={} equId={} phone={} body={}",
                cmd, headers.get("msgId"), equId, headers.get("phone"), body);
        try {
            if ("getParam".equals(cmd)) {
                JSONObject terminal = terminal(equId);
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("equId", equId);
                // paramItemList是JSON数组的字符串
                answer.put("paramItemList", JSON.toJSONString(terminal.getJSONArray("params") != null
                        ? terminal.getJSONArray("params") : new JSONArray()));
                publish("carParamSearchResult", answer);
            } else if ("getProp".equals(cmd)) {
                JSONObject prop = terminal(equId).getJSONObject("prop");
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("equId", equId);
                for (String field : PROP_FIELDS) {
                    answer.put(field, prop.get(field) == null ? "" : String.valueOf(prop.get(field)));
                }
                publish("carPropSearchResult", answer);
            }
        } catch (Exception e) {
            logger.error("JT808网关替身 应答{}失败:{}", cmd, e.toString());
        }
    }

    /**
     * 取终端数据，equId没有时用"*"
     */
    private JSONObject terminal(String equId) throws Exception {
        String text = new String(Files.readAllBytes(new File(terminals).toPath()), StandardCharsets.UTF_8);
        JSONObject all = JSON.parseObject(text);
        JSONObject terminal = all.getJSONObject(equId);
        if (terminal == null) {
            terminal = all.getJSONObject("*");
        }
        if (terminal == null) {
            throw new IllegalStateException(terminals + " 中没有 " + equId + " 或 \"*\"");
        }
        return terminal;
    }

    private void publish(String exchange, Map<String, Object> answer) {
        String json = JSON.toJSONString(answer);
        rabbitTemplate.send(exchange, "", MessageBuilder.withBody(json.getBytes(StandardCharsets.UTF_8))
                .setContentType(MessageProperties.CONTENT_TYPE_TEXT_PLAIN)
                .setContentEncoding("utf-8").build());
        logger.info("JT808网关替身 应答 {}:{}", exchange, json);
    }

    private static String str(Object value) {
        return value == null ? null : String.valueOf(value);
    }
}
