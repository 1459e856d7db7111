/*
 * Registers two Spring beans: a captcha text and image producer, and an HbaseTemplate whose
 * ZooKeeper address comes from application properties.
 */
package com.valvovex.web.common.config;

import com.google.code.kaptcha.Producer;
import com.google.code.kaptcha.impl.DefaultKaptcha;
import com.google.code.kaptcha.util.Config;

import java.util.Properties;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.HBaseConfiguration;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.data.hadoop.hbase.HbaseTemplate;

/**
 * 验证码生成器与HBase访问模板
 */
@org.springframework.context.annotation.Configuration
public class BeanConfig {

    @Bean
    public Producer producer() {
        Properties properties = new Properties();
        properties.setProperty("kaptcha.border", "no");
        // Captchas are four characters drawn only from the set below, which leaves out 0, 1, i, j,
        // l, o and every upper-case letter.
        properties.setProperty("kaptcha.textproducer.char.length", "4");
        properties.setProperty("kaptcha.textproducer.char.string", "23456789abcdefghkmnpqrstuvwxyz");
        DefaultKaptcha kaptcha = new DefaultKaptcha();
        kaptcha.setConfig(new Config(properties));
        return kaptcha;
    }

    /**
     * Both placeholders must resolve in the configuration, since neither has a default value.
     */
    @Bean
    public HbaseTemplate hbaseTemplate(@Value("${hbase.zookeeper.quorum}") String quorum,
                                       @Value("${hbase.zookeeper.port}") String port) {
        Configuration configuration = HBaseConfiguration.create();
        configuration.set("hbase.zookeeper.quorum", quorum);
        // The HBase client reads its ZooKeeper port from hbase.zookeeper.property.clientPort, so
        // the app's shorter property name is mapped onto that key here.
        configuration.set("hbase.zookeeper.property.clientPort", port);
        return new HbaseTemplate(configuration);
    }
}
