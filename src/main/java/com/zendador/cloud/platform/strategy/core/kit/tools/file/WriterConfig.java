package com.zendador.cloud.platform.strategy.core.kit.tools.file;

/** Where a file writer writes and how much it keeps. */
public class WriterConfig {

    private String folderKey;
    private String folderPath;
    private long singleMaxSize = Long.MAX_VALUE;
    private long totalMaxSize = Long.MAX_VALUE;
    private int largestSaveNumberOfDays = Integer.MAX_VALUE;

    public String getFolderKey() { return folderKey; }
    public String getFolderPath() { return folderPath; }
    /** The size past which a file is closed and a new one started. */
    public long getSingleMaxSize() { return singleMaxSize; }
    /** The size of the folder past which the oldest files are deleted. */
    public long getTotalMaxSize() { return totalMaxSize; }
    /** Files older than this many days are deleted. */
    public int getLargestSaveNumberOfDays() { return largestSaveNumberOfDays; }

    public static final class Builder {
        private final WriterConfig config = new WriterConfig();

        public static Builder create() { return new Builder(); }

        public Builder setFolderKey(String key) { config.folderKey = key; return this; }
        public Builder setFolderPath(String path) { config.folderPath = path; return this; }
        public Builder setSingleMaxSize(long size) { config.singleMaxSize = size; return this; }
        public Builder setTotalMaxSize(long size) { config.totalMaxSize = size; return this; }
        public Builder setLargestSaveNumberOfDays(int days) { config.largestSaveNumberOfDays = days; return this; }

        public WriterConfig build() { return config; }
    }
}
