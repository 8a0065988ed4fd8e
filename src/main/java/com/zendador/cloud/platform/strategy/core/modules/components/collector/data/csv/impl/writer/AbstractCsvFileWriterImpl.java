/*
 * Base CSV writer. It names each file after the ECU currently chosen in preference settings, adds
 * an optional category and a date-time stamp, and puts the header bytes at the start of every new
 * file before any rows are appended.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.tools.StrategyDirectoryConfigHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.BaseFileWriterImpl;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AbstractCsvFileWriterImpl extends BaseFileWriterImpl {

	// UTF-8 byte order mark
	protected static final byte[] HEADER_CSV_CONTENT_BYTE = new byte[]{(byte)0xEF, (byte)0xBB, (byte)0xBF};

	@Override
	public String getFileRegexp() {
		// Builds the ECU path name, then any characters, then the suffix, so the pattern covers
		// the names generateFileName produces for the same ECU.
		return StrategyDirectoryConfigHelper.generateDiagnoseEcuPathName(PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class)) + ".*" + this.getFileSuffix();
	}

	@Override
	public String generateFileName() {
		String fName = StrategyDirectoryConfigHelper.generateDiagnoseEcuPathName(PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class));
		String fCategory = getFileCategory();
		if (fCategory != null && fCategory.length() > 0) {
			// With category "log" and ECU path name P, the name becomes "P#LOG_<date>_<time>"; a
			// null or empty category gives "P_<date>_<time>".
			fName += "#" + fCategory.toUpperCase();
		}
		return String.format("%s_%s_%s", fName, nowDate(),nowTime());
	}

	@Override
	public File createNewFile() {
		File file = super.createNewFile();
		FileOutputStream fileWriter = null;
		try {
			// Opening the stream truncates the file just created, so the header bytes are its
			// first content. Write errors are only printed, and the file is still returned.
			fileWriter = new FileOutputStream(file);
			fileWriter.write(HEADER_CSV_CONTENT_BYTE);
			fileWriter.flush();
			fileWriter.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			FileUtils.closeIo(fileWriter);
		}
		return file;
	}

	protected String  getFileCategory() {
		return null;
	}

	@Override
	public String getFileSuffix() {
		return ".csv";
	}
}
