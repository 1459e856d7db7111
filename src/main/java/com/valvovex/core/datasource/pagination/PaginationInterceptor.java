/*
 * MyBatis executor plugin that pages any query whose parameter is a PageQuery or a Map holding
 * one. For such a query it runs two statements built from the same bound SQL: first a count over
 * the wrapped statement, then the original SQL with an optional ORDER BY and a "limit offset,size"
 * clause. It returns a PageList of the page rows together with that total. Queries without a
 * PageQuery pass through untouched.
 */
package com.valvovex.core.datasource.pagination;

import com.valvovex.core.datasource.pagination.bean.PageList;
import com.valvovex.core.datasource.pagination.bean.PageQuery;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.ibatis.cache.CacheKey;
import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ResultMap;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.reflection.SystemMetaObject;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;
import org.springframework.stereotype.Component;

/**
 * 分页拦截器：参数中带有PageQuery的查询只取一页(按columnIndex/sortTypes排序)，
 * 并以PageList返回，PageList带有不分页时的总条数。
 * 分页语句本身不写order by，排序由PageQuery给出。
 */
@Component
@Intercepts(@Signature(type = Executor.class, method = "query",
        args = {MappedStatement.class, Object.class, RowBounds.class, ResultHandler.class}))
public class PaginationInterceptor implements Interceptor {

    // Only names made of letters, digits, underscores and dots are appended as the sort column.
    // Anything else drops the ORDER BY instead of failing.
    private static final Pattern COLUMN = Pattern.compile("[A-Za-z0-9_.]+");

    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        Object[] args = invocation.getArgs();
        MappedStatement ms = (MappedStatement) args[0];
        Object parameter = args[1];
        PageQuery page = findPageQuery(parameter);
        if (page == null) {
            return invocation.proceed();
        }
        Executor executor = (Executor) invocation.getTarget();
        ResultHandler<?> resultHandler = (ResultHandler<?>) args[3];
        // Dynamic SQL is evaluated once here, and the resulting text and parameter mappings are
        // reused for both queries.
        BoundSql boundSql = ms.getBoundSql(parameter);
        String sql = boundSql.getSql();

        // Wrapping the whole statement keeps joins and grouping in the count. For example, "select
        // * from car where ent_id=?" becomes "select count(*) from (select * from car where
        // ent_id=?) page_count".
        BoundSql countSql = copy(ms, boundSql, "select count(*) from (" + sql + ") page_count");
        MappedStatement countMs = countStatement(ms);
        // Both inner calls use the six-argument query method, which the intercepted signature does
        // not match, so they are not paged a second time.
        List<Object> count = executor.query(countMs, parameter, RowBounds.DEFAULT, null,
                executor.createCacheKey(countMs, parameter, RowBounds.DEFAULT, countSql), countSql);
        long total = ((Number) count.get(0)).longValue();

        StringBuilder pageSql = new StringBuilder(sql);
        if (page.getColumnIndex() != null && COLUMN.matcher(page.getColumnIndex()).matches()) {
            pageSql.append(" order by ").append(page.getColumnIndex());
            if ("desc".equalsIgnoreCase(page.getSortTypes())) {
                pageSql.append(" desc");
            }
        }
        // Values below 1 are raised to 1. For example, pageNo 3 with pageSize 20 gives offset 40
        // and " limit 40,20", while pageNo 0 gives offset 0.
        int pageSize = Math.max(page.getPageSize(), 1);
        int offset = (Math.max(page.getPageNo(), 1) - 1) * pageSize;
        pageSql.append(" limit ").append(offset).append(',').append(pageSize);
        BoundSql rowsSql = copy(ms, boundSql, pageSql.toString());
        // The key is built from the paged SQL, so each page and sort order gets its own local
        // cache entry.
        CacheKey key = executor.createCacheKey(ms, parameter, RowBounds.DEFAULT, rowsSql);
        List<Object> rows = executor.query(ms, parameter, RowBounds.DEFAULT, resultHandler, key, rowsSql);
        // PageList is an ArrayList, so mappers declared to return List still receive it, and
        // callers can cast to read the total.
        return new PageList<>(rows, total);
    }

    // With @Param or several arguments MyBatis passes a Map. The first PageQuery value met in
    // iteration order is used.
    private PageQuery findPageQuery(Object parameter) {
        if (parameter instanceof PageQuery) {
            return (PageQuery) parameter;
        }
        if (parameter instanceof Map) {
            for (Object value : ((Map<?, ?>) parameter).values()) {
                if (value instanceof PageQuery) {
                    return (PageQuery) value;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private BoundSql copy(MappedStatement ms, BoundSql boundSql, String sql) {
        BoundSql result = new BoundSql(ms.getConfiguration(), sql, boundSql.getParameterMappings(),
                boundSql.getParameterObject());
        MetaObject meta = SystemMetaObject.forObject(boundSql);
        // Values created while building dynamic SQL, such as foreach items and bind values, live
        // only in this internal map, which is read through MyBatis reflection. Without copying
        // them, mappings that refer to them could not be resolved.
        Map<String, Object> additional = (Map<String, Object>) meta.getValue("additionalParameters");
        additional.forEach(result::setAdditionalParameter);
        return result;
    }

    private MappedStatement countStatement(MappedStatement ms) {
        // The "_COUNT" suffix keeps this statement's id, and so its cache key, apart from the
        // original.
        String id = ms.getId() + "_COUNT";
        ResultMap resultMap = new ResultMap.Builder(ms.getConfiguration(), id, Long.class,
                Collections.emptyList()).build();
        // Built on every call and never registered in the Configuration. The SQL actually run is
        // the count BoundSql passed along with it.
        return new MappedStatement.Builder(ms.getConfiguration(), id, ms.getSqlSource(), ms.getSqlCommandType())
                .resource(ms.getResource()).statementType(ms.getStatementType())
                .resultMaps(Collections.singletonList(resultMap)).build();
    }
}
