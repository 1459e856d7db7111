/*
 * 替身(stand-in)：代替HBase集群(GPS历史表t_gps_his、行程表t_gps_trip)。
 * 仅供开发/测试，数据来自 <stubs.hbase.dir>/<表名>.tsv，不连接真实HBase。
 */
package com.valvovex.stubs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import org.apache.hadoop.hbase.Cell;
import org.apache.hadoop.hbase.HBaseConfiguration;
import org.apache.hadoop.hbase.KeyValue;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.client.ResultScanner;
import org.apache.hadoop.hbase.client.Scan;
import org.apache.hadoop.hbase.client.metrics.ScanMetrics;
import org.apache.hadoop.hbase.util.Bytes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Primary;
import org.springframework.dao.DataAccessResourceFailureException;
import org.springframework.data.hadoop.hbase.HbaseTemplate;
import org.springframework.data.hadoop.hbase.ResultsExtractor;
import org.springframework.stereotype.Component;

/**
 * HbaseTemplate替身：按rowkey范围扫描文件中的行
 * 文件格式：每行 rowkey<TAB>列=值<TAB>列=值...(列族c)，#开头的行忽略
 */
@Component
@Primary
public class HbaseTemplateStub extends HbaseTemplate {

    private static final byte[] FAMILY = Bytes.toBytes("c");

    private final Logger logger = LoggerFactory.getLogger(getClass());

    //表文件所在目录
    @Value("${stubs.hbase.dir:stubs/data/hbase}")
    private String dir;

    public HbaseTemplateStub() {
        // HbaseAccessor要求有Configuration，不会用它连接
        super(HBaseConfiguration.create());
    }

    /**
     * Only the scan's start and stop rows are applied here. Filters, column and family limits,
     * time ranges, version limits and reversed order set on the Scan are ignored, whereas HBase
     * applies them.
     */
    @Override
    public <T> T find(String tableName, Scan scan, ResultsExtractor<T> action) {
        List<Result> results = scan(tableName, scan);
        logger.debug("hbase替身 {} {}->{} 返回{}行", tableName, Bytes.toString(scan.getStartRow()),
                Bytes.toString(scan.getStopRow()), results.size());
        try (ResultScanner scanner = new ListScanner(results)) {
            return action.extractData(scanner);
        } catch (Exception e) {
            throw convertHbaseAccessException(e);
        }
    }

    /**
     * 读表文件，取出scan范围内的行(按rowkey字节序)
     */
    private List<Result> scan(String tableName, Scan scan) {
        File file = new File(dir, tableName + ".tsv");
        List<Result> results = new ArrayList<>();
        if (!file.isFile()) {
            logger.debug("hbase替身 表文件不存在，按空表处理:{}", file.getAbsolutePath());
            return results;
        }
        // rowkey -> (列 -> 值)，同一rowkey多行时合并，后者覆盖
        NavigableMap<byte[], NavigableMap<byte[], byte[]>> rows = new TreeMap<>(Bytes.BYTES_COMPARATOR);
        try {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split("\t");
                NavigableMap<byte[], byte[]> columns = rows.computeIfAbsent(Bytes.toBytes(parts[0]),
                        k -> new TreeMap<>(Bytes.BYTES_COMPARATOR));
                for (int i = 1; i < parts.length; i++) {
                    int eq = parts[i].indexOf('=');
                    if (eq > 0) {
                        columns.put(Bytes.toBytes(parts[i].substring(0, eq)), Bytes.toBytes(parts[i].substring(eq + 1)));
                    }
                }
            }
        } catch (IOException e) {
            throw new DataAccessResourceFailureException("读取HBase替身表文件失败:" + file, e);
        }

        byte[] start = scan.getStartRow();
        byte[] stop = scan.getStopRow();
        // Every cell gets the file's modification time and the single family c, whereas HBase
        // keeps each cell's own family and write timestamp.
        long ts = file.lastModified();
        for (Map.Entry<byte[], NavigableMap<byte[], byte[]>> row : rows.entrySet()) {
            byte[] key = row.getKey();
            if (start != null && start.length > 0) {
                int c = Bytes.compareTo(key, start);
                if (c < 0 || (c == 0 && !scan.includeStartRow())) {
                    continue;
                }
            }
            if (stop != null && stop.length > 0) {
                int c = Bytes.compareTo(key, stop);
                if (c > 0 || (c == 0 && !scan.includeStopRow())) {
                    break;
                }
            }
            if (row.getValue().isEmpty()) {
                continue;
            }
            List<Cell> cells = new ArrayList<>();
            for (Map.Entry<byte[], byte[]> col : row.getValue().entrySet()) {
                cells.add(new KeyValue(key, FAMILY, col.getKey(), ts, col.getValue()));
            }
            results.add(Result.create(cells));
        }
        return results;
    }

    /**
     * 基于列表的ResultScanner
     */
    private static class ListScanner implements ResultScanner {
        private final Iterator<Result> iterator;

        ListScanner(List<Result> results) {
            this.iterator = results.iterator();
        }

        @Override
        public Result next() {
            return iterator.hasNext() ? iterator.next() : null;
        }

        @Override
        public Result[] next(int nbRows) {
            List<Result> list = new ArrayList<>();
            while (list.size() < nbRows && iterator.hasNext()) {
                list.add(iterator.next());
            }
            return list.toArray(new Result[0]);
        }

        @Override
        public Iterator<Result> iterator() {
            return iterator;
        }

        @Override
        public void close() {
        }

        @Override
        public boolean renewLease() {
            return true;
        }

        @Override
        public ScanMetrics getScanMetrics() {
            return null;
        }
    }
}
