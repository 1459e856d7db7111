/*
 * Reads time-ranged rows for one device from two HBase tables through a Spring HbaseTemplate. Both
 * public finders turn the device id and each Date into a row key of the form equId:yyyyMMddHHmmss
 * and pass the pair to one scan helper. That helper walks the rows between the two keys and
 * flattens each one into a string map. The class keeps no state between calls apart from the
 * injected template.
 */
package com.valvovex.web.common.hadoop;

import com.google.common.collect.Maps;
import com.valvovex.web.sysmgr.utils.Contains;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.client.ResultScanner;
import org.apache.hadoop.hbase.client.Scan;
import org.apache.hadoop.hbase.util.Bytes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.hadoop.hbase.HbaseTemplate;
import org.springframework.stereotype.Component;

@Component
public class HbaseDao {
	private Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Map key under which each result row carries its own row key, alongside the column
	 * qualifiers; a column qualifier with this exact name would overwrite it, because columns are
	 * put afterwards.
	 */
	public static final String ROWKEY = "TABLE_ROWKEY";
	@Resource
	HbaseTemplate hbase;

	/**
	 * 查询行程信息
	 * 
	 * @param equId
	 *            设备ID，对应RowKey前缀
	 * @param start
	 *            开始时间戳，对应RowKey开始值
	 * @param end
	 *            结束时间戳，对应RowKey结束值
	 * @return 列表
	 */
	public List<Map<String, Object>> findTriplist(String equId, Date start, Date end) {
		// Start and end keys share the equId prefix, so the scan stays inside one device's rows;
		// the row whose key equals the end key is not returned, because an HBase stop row is
		// exclusive.
		return find(Contains.GPS_TRIP, parseRowKey(equId, start), parseRowKey(equId, end));
	}

	/**
	 * 查询位置信息
	 * 
	 * @param equId
	 *            设备ID，对应RowKey前缀
	 * @param start
	 *            开始时间戳，对应RowKey开始值
	 * @param end
	 *            结束时间戳，对应RowKey结束值
	 * @return 列表
	 */
	public List<Map<String, Object>> findGpslist(String equId, Date start, Date end) {
		return find(Contains.T_GPS_HIS, parseRowKey(equId, start), parseRowKey(equId, end));
	}

	/**
	 * rowkey数组<br>
	 * 组成形式equId:yyyyMMddHHmmss
	 * 
	 * @param equId
	 *            设备ID，对应RowKey前缀
	 * @param date
	 *            时间戳，对应RowKey时间部分
	 * @return rowkey数组
	 */
	private byte[] parseRowKey(String equId, Date date) {
		// The date part has fixed-width, zero-padded fields with the most significant first, so
		// for one equId the byte order of keys matches time order. A new SimpleDateFormat per call
		// avoids sharing that non-thread-safe class, and it formats in the JVM default time zone.
		return Bytes.toBytes(equId + ':' + new SimpleDateFormat("yyyyMMddHHmmss").format(date));
	}

	/**
	 * 查询函数
	 * 
	 * @param table
	 *            表名
	 * @param start
	 *            开始rowkey
	 * @param end
	 *            结束rowkey
	 * @return 列表
	 */
	private List<Map<String, Object>> find(String table, byte[] start, byte[] end) {
		logger.trace("hbase.find:{},{}->{}", table, Bytes.toString(start), Bytes.toString(end));
		Scan scan = new Scan();
		scan.setStartRow(start);
		scan.setStopRow(end);
		return hbase.find(table, scan, (ResultScanner resultScanner) -> {
			List<Map<String, Object>> list = new LinkedList<>();
			resultScanner.forEach((Result result) -> {
				Map<String, Object> item = Maps.newHashMap();
				// The row key is decoded as a string and stored first, so every map has at least
				// this entry even when the row has no cells in family c.
				item.put(ROWKEY, Bytes.toString(result.getRow()));
				// Only column family c is read, and each qualifier and value is decoded with
				// Bytes.toString; cells in any other family are left out of the map.
				result.getFamilyMap(Bytes.toBytes("c")).entrySet().forEach((entry) -> {
					String key = Bytes.toString(entry.getKey());
					String value = Bytes.toString(entry.getValue());
					item.put(key, value);
				});
				list.add(item);
			});
			return list;
		});
	}
}
