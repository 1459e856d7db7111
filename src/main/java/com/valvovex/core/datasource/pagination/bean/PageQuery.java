/*
 * Paging input that PaginationInterceptor detects when it is a mapper parameter or sits inside a
 * parameter Map. The defaults give the first page of 10 rows with no ORDER BY.
 */
package com.valvovex.core.datasource.pagination.bean;

/**
 * 分页查询条件：页码(从1开始)、每页条数、排序列与排序方式
 */
public class PageQuery {

    /**
     * The interceptor treats values below 1 as 1, and does the same for pageSize.
     */
    private int pageNo = 1;// 页码
    private int pageSize = 10;// 每页条数
    /**
     * Appended to the SQL only if it consists of letters, digits, underscores and dots; otherwise
     * it is ignored.
     */
    private String columnIndex;// 排序列
    /**
     * Only "desc", in any case, sorts descending; anything else keeps the ascending default.
     */
    private String sortTypes;// 排序方式 asc/desc

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getColumnIndex() {
        return columnIndex;
    }

    public void setColumnIndex(String columnIndex) {
        this.columnIndex = columnIndex;
    }

    public String getSortTypes() {
        return sortTypes;
    }

    public void setSortTypes(String sortTypes) {
        this.sortTypes = sortTypes;
    }
}
