/*
 * Builds names for files written through the base writer by joining the inherited nowDate and
 * nowTime values with an underscore, and gives a .txt suffix.
 */
package com.zendador.cloud.platform.strategy.core.kit.tools.file.impl;

import com.zendador.cloud.platform.strategy.core.kit.tools.file.BaseFileWriterImpl;

public class DefaultFileWriterImpl
        extends BaseFileWriterImpl {

    public static final String REGEXP = "";
    public static final String SUFFIX = ".txt";

    @Override
    public String generateFileName() {
        return String.format("%s_%s", nowDate(), nowTime());
    }

    @Override
    public String getFileRegexp() {
        return REGEXP;
    }

    @Override
    public String getFileSuffix() {
        return SUFFIX;
    }
}
