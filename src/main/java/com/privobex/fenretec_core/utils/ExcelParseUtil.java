/*
 * Reads rows of CAN send data from the first sheet of an Excel file into a list of
 * CanSendDataInfoEntity. loadExcelData picks the xlsx reader or the xls reader from the end of the
 * path. Both readers map the same four columns in the same way. The xlsx reader skips the first
 * row as a header and the xls reader does not. The single instance sits in a nested holder class
 * and is created when getInstance is first called.
 */
package com.privobex.fenretec_core.utils;

import com.zendador.cloud.platform.strategy.core.domain.CanSendDataInfoEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelParseUtil {

    private static class ExcelParseUtilInstance {
        private static final ExcelParseUtil instance = new ExcelParseUtil();
    }

    public static ExcelParseUtil getInstance() {
        return ExcelParseUtilInstance.instance;
    }

    private ExcelParseUtil() {
    }

    /**
     * Never throws. Any exception, including a missing cell or a cell that does not hold text, is
     * printed, and the list is returned with the rows added before the failure, which may be none.
     */
    public List<CanSendDataInfoEntity> loadExcelData(File file) {
        List<CanSendDataInfoEntity> tempDataList = new ArrayList<>();
        try {
            String path = file.getAbsolutePath();
            // Looks only at the last five characters: "/d/can.xlsx" gives ".xlsx" and takes the
            // xlsx branch. Every other ending goes to the xls reader. A path shorter than five
            // characters throws, which yields an empty list.
            if (path.substring(path.length() - 5).contains("xlsx")) {
                getXlsxEntity(file, tempDataList);
            } else {
                getXlsEntity(file, tempDataList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempDataList;
    }

    /**
     * Opens the file as an OLE2 filesystem for the .xls format and reads every row of the first
     * sheet, including the first row.
     */
    private void getXlsEntity(File file, List<CanSendDataInfoEntity> tempDataList) throws IOException {
        InputStream inputStream = new FileInputStream(file);
        POIFSFileSystem fs = new POIFSFileSystem(inputStream);
        Workbook workbook = new HSSFWorkbook(fs);
        Sheet sheet = workbook.getSheetAt(0);
        Iterator<Row> it = sheet.rowIterator();
        while (it.hasNext()) {
            CanSendDataInfoEntity writeCanInfoEntity = new CanSendDataInfoEntity();
            Row row = it.next();
            // Column 0 holds the frame type: one of two fixed labels maps to 0 or 1, and anything
            // else maps to -1.
            String frame_type = row.getCell(0).getStringCellValue();
            if (frame_type.equals("数据帧")) {
                writeCanInfoEntity.setFrameType(0);
            } else if (frame_type.equals("远程帧")) {
                writeCanInfoEntity.setFrameType(1);
            } else {
                writeCanInfoEntity.setFrameType(-1);
            }
            // Column 1 holds the frame format and is mapped the same way, with unknown labels
            // becoming -1.
            String frame_format = row.getCell(1).getStringCellValue();
            if (frame_format.equals("标准帧")) {
                writeCanInfoEntity.setFrameFormat(0);
            } else if (frame_format.equals("扩展帧")) {
                writeCanInfoEntity.setFrameFormat(1);
            } else {
                writeCanInfoEntity.setFrameFormat(-1);
            }
            // Columns 2 and 3 are stored in upper case, so "1a2" becomes "1A2".
            writeCanInfoEntity.setCanId(row.getCell(2).getStringCellValue().toUpperCase());
            writeCanInfoEntity.setCanData(row.getCell(3).getStringCellValue().toUpperCase());
            tempDataList.add(writeCanInfoEntity);
        }
    }

    private void getXlsxEntity(File file, List<CanSendDataInfoEntity> tempDataList) throws IOException, InvalidFormatException {
        // Opened straight from the File. The finally block below releases it even when a row fails
        // to parse.
        XSSFWorkbook wb = new XSSFWorkbook(file);
        try {
            XSSFSheet sheet = wb.getSheetAt(0);
            Iterator<Row> rows = sheet.rowIterator();
            // Skips the header row. A sheet with no rows yields no entries.
            if (rows.hasNext()) rows.next();
            while (rows.hasNext()) {
                CanSendDataInfoEntity writeCanInfoEntity = new CanSendDataInfoEntity();
                Row row = rows.next();
                String frame_type = row.getCell(0).getStringCellValue();
                if (frame_type.equals("数据帧")) {
                    writeCanInfoEntity.setFrameType(0);
                } else if (frame_type.equals("远程帧")) {
                    writeCanInfoEntity.setFrameType(1);
                } else {
                    writeCanInfoEntity.setFrameType(-1);
                }
                String frame_format = row.getCell(1).getStringCellValue();
                if (frame_format.equals("标准帧")) {
                    writeCanInfoEntity.setFrameFormat(0);
                } else if (frame_format.equals("扩展帧")) {
                    writeCanInfoEntity.setFrameFormat(1);
                } else {
                    writeCanInfoEntity.setFrameFormat(-1);
                }
                writeCanInfoEntity.setCanId(row.getCell(2).getStringCellValue().toUpperCase());
                writeCanInfoEntity.setCanData(row.getCell(3).getStringCellValue().toUpperCase());
                tempDataList.add(writeCanInfoEntity);
            }
        } finally {
            // Closes the file without writing anything back to it.
            wb.getPackage().revert();
        }
    }
}
