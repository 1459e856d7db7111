/*
 * Writes an .xls workbook straight to an HTTP response. It holds one sheet named after the export,
 * a header row taken from ExportBean.head, and then one row per list item. Each cell is read by
 * the names in ExportBean.field: Maps are read by key, and other objects through Spring property
 * access. The workbook is closed after it is written.
 */
package com.valvovex;

import com.valvovex.exports.bean.ExportBean;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.springframework.beans.BeanWrapperImpl;

/**
 * 导出Excel：一行表头，每条数据一行，列值取自ExportBean.field给出的属性(对象或Map)
 */
public class ExportFactory {

    private ExportFactory() {
    }

    /**
     * getFileName supplies both the sheet name and the download name, so it must be a name POI
     * accepts for a sheet. The head and field arrays set the header and data column counts
     * separately.
     */
    public static void ExportData(List<?> list, ExportBean exportBean, HttpServletResponse response) {
        try (HSSFWorkbook workbook = new HSSFWorkbook()) {
            workbook.createInformationProperties();
            Sheet sheet = workbook.createSheet(exportBean.getFileName());
            Row head = sheet.createRow(0);
            for (int i = 0; i < exportBean.getHead().length; i++) {
                head.createCell(i).setCellValue(exportBean.getHead()[i]);
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            int rowIndex = 1;
            // A null list is treated as empty, which gives a file with only the header row.
            for (Object item : list == null ? List.of() : list) {
                Row row = sheet.createRow(rowIndex++);
                // Maps skip the bean wrapper. For any other item, one wrapper is made per row and
                // reused for all of its fields.
                BeanWrapperImpl bean = item instanceof Map ? null : new BeanWrapperImpl(item);
                for (int i = 0; i < exportBean.getField().length; i++) {
                    String field = exportBean.getField()[i];
                    // A missing Map key or an unreadable bean property yields null, which becomes
                    // an empty cell. Example: fields {"plate","speed"} with the item Map
                    // {plate=A1} give the cells "A1" and "".
                    Object value = bean == null ? ((Map<?, ?>) item).get(field)
                            : bean.isReadableProperty(field) ? bean.getPropertyValue(field) : null;
                    // Every cell is written as a string. Dates use the pattern above and
                    // everything else goes through String.valueOf, so numbers end up as text.
                    row.createCell(i).setCellValue(value == null ? ""
                            : value instanceof Date ? format.format((Date) value) : String.valueOf(value));
                }
            }
            response.setContentType("application/vnd.ms-excel");
            // URLEncoder uses form encoding, so a space in the name becomes '+'. The ".xls" suffix
            // is added after encoding.
            response.setHeader("Content-Disposition", "attachment;filename="
                    + URLEncoder.encode(exportBean.getFileName(), StandardCharsets.UTF_8) + ".xls");
            workbook.write(response.getOutputStream());
            response.flushBuffer();
        } catch (IOException e) {
            // I/O failures from writing or closing the workbook are rethrown unchecked.
            throw new UncheckedIOException(e);
        }
    }
}
