package com.zendador.cloud.platform.strategy.core.kit.tools.file;

import java.io.File;

/** Writes text into the files of one folder, a new file when asked or when the current one is full. */
public interface IFileWriter {

    /** Starts a new current file (named by {@link #generateFileName()}) and returns it. */
    File createNewFile();

    /** Appends the text to the current file (starting one if needed); false on an I/O error. */
    boolean writeFile(String content);

    /** A copy of the current file under the same name with the given suffix. */
    File copyFile(String fileSuffix);

    /** The folder's files that {@link #getFileRegexp()} matches, newest first (null without a folder). */
    File[] obtainFiles();

    String generateFileName();

    String getFileRegexp();

    String getFileSuffix();
}
