/*
 * Starts the Spring Boot application and registers every MyBatis mapper interface found in a dao
 * package one level under com.valvovex.web as a bean.
 */
package com.valvovex;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 车辆监控平台web服务启动类
 */
@SpringBootApplication
@MapperScan("com.valvovex.web.*.dao")
public class Application {

    public static void main(String[] args) {
        SpringApplication.run(Application.class, args);
    }
}
