/*
 * Pairs a server IP with its port, both kept as Strings, so callers must parse the port before
 * opening a connection.
 */
package com.valvovex.web.common.bean;

/**
 * 服务端地址
 */
public class Address {

    private String ip;// IP
    private String port;// 端口

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }
}
