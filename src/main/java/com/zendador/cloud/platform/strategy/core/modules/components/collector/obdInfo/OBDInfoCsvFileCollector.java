/*
 * Writes OBD info rows as comma-separated lines through a lazily created file writer. A new file
 * first receives the inherited header bytes, then each non-empty list of strings becomes one line.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.obdInfo;

import com.zendador.cloud.platform.strategy.core.kit.tools.file.IFileWriter;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base.AbstractDataFileCollector;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class OBDInfoCsvFileCollector
        extends AbstractDataFileCollector<List<String>> {

    protected IFileWriter mWriter;

    @Override
    public IFileWriter getFileWriter() {
        // The writer is created on first use and reused afterwards, so createNewFile and recording
        // share one IFileWriter instance.
        if (mWriter == null) {
            mWriter = OBDInfoCsvFileWriterImpl.createDataFileWriter();
        }

        return mWriter;
    }

    @Override
    public File createNewFile() {
        File file = getFileWriter().createNewFile();
        BufferedWriter bufferedWriter = null;
        try {
            // The second FileWriter argument is true, which opens the file in append mode, so
            // existing content is kept and the header bytes are added after it.
            bufferedWriter = new BufferedWriter(new FileWriter(file, true));
            // The bytes are turned into text with the platform default charset before they are
            // written.
            bufferedWriter.write(new String(HEADER_CSV_CONTENT_BYTE));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return file;
    }

    @Override
    public void recording(List<String> list) {
        StringBuilder builder;
        // A null or empty list writes nothing at all, not even an empty line.
        if (list != null && !list.isEmpty()) {
            builder = new StringBuilder();

            for (String item : list) {
                // Every item, the last one included, is followed by a comma, so [a, b] becomes
                // the row "a,b,".
                builder.append(item).append(',');
            }
            // The newline ends the row; for the list [a, b] the text handed to the writer is
            // "a,b,\n".
            builder.append('\n');

            getFileWriter().writeFile(builder.toString());
        }
    }
}
