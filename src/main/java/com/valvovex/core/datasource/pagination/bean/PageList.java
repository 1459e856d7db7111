/*
 * ArrayList of one page's rows that also carries the unpaged total. PaginationInterceptor produces
 * it, and it is returned wherever a List is expected.
 */
package com.valvovex.core.datasource.pagination.bean;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 一页数据，同时带有总条数；JSON形式为 {"total":总条数,"rows":[...]}
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
@JsonIgnoreProperties("empty")
public class PageList<E> extends ArrayList<E> {

    private static final long serialVersionUID = 1L;

    private final long total;// 总条数

    public PageList(Collection<? extends E> rows, long total) {
        super(rows);
        this.total = total;
    }

    public long getTotal() {
        return total;
    }

    public List<E> getRows() {
        // Returns a copy, so changing it leaves this list as it is.
        return new ArrayList<>(this);
    }
}
