/*
 * Describes one Excel export for ExportFactory. field and head are matched by index to give each
 * column's source and title, and fileName names both the sheet and the downloaded file.
 */
package com.valvovex.exports.bean;

/**
 * 导出设置：属性名、表头、文件名
 */
public class ExportBean {

    /**
     * Sets the number of data columns; each entry is a Map key or a bean property name.
     */
    private String[] field;// 每列取值的属性名
    private String[] head;// 表头
    private String fileName;// 文件名(不含扩展名)

    public String[] getField() {
        return field;
    }

    public void setField(String[] field) {
        this.field = field;
    }

    public String[] getHead() {
        return head;
    }

    public void setHead(String[] head) {
        this.head = head;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
