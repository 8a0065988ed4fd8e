package com.zendador.cloud.platform.strategy.core.kit.tools.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * A file writer over its {@link WriterConfig}: a new file (name from the subclass, then its suffix)
 * when asked or when the current one passes the single size limit; before each new file, files
 * older than the kept days go, then the oldest while the folder passes its total size.
 */
public abstract class BaseFileWriterImpl implements IFileWriter {

    private WriterConfig config = WriterConfig.Builder.create().build();
    private File currentFile;

    public void setConfig(WriterConfig config) {
        this.config = config;
    }

    public WriterConfig getConfig() {
        return config;
    }

    public File getCurrentFile() {
        return currentFile;
    }

    protected File getFolder() {
        return (null == config.getFolderPath()) ? null : new File(config.getFolderPath());
    }

    protected String nowDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    protected String nowTime() {
        return new SimpleDateFormat("HHmmss", Locale.US).format(new Date());
    }

    @Override
    public synchronized File createNewFile() {
        File folder = getFolder();
        if (null == folder) return null;
        folder.mkdirs();
        purge(folder);
        String name = generateFileName();
        String suffix = getFileSuffix();
        if (null != suffix && !name.endsWith(suffix)) name += suffix;
        currentFile = new File(folder, name);
        try {
            if (!currentFile.exists()) currentFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return currentFile;
    }

    @Override
    public synchronized boolean writeFile(String content) {
        if (null == currentFile || !currentFile.exists() || currentFile.length() >= config.getSingleMaxSize()) {
            if (null == createNewFile()) return false;
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(currentFile, true), StandardCharsets.UTF_8)) {
            out.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public synchronized File copyFile(String fileSuffix) {
        if (null == currentFile || !currentFile.exists()) return null;
        String name = currentFile.getName();
        int dot = name.lastIndexOf('.');
        File copy = new File(currentFile.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + fileSuffix);
        try (InputStream in = new FileInputStream(currentFile); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return copy;
    }

    @Override
    public File[] obtainFiles() {
        File folder = getFolder();
        if (null == folder || !folder.isDirectory()) return null;
        Pattern pattern = pattern(getFileRegexp());
        File[] files = folder.listFiles(f -> f.isFile() && (null == pattern || pattern.matcher(f.getName()).matches()));
        if (null != files) Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return files;
    }

    /** The expression as a regular expression, or (when it is none, as "*.txt") as a wildcard. */
    static Pattern pattern(String expression) {
        if (null == expression || expression.isEmpty()) return null;
        try {
            return Pattern.compile(expression);
        } catch (PatternSyntaxException e) {
            StringBuilder regex = new StringBuilder();
            for (char c : expression.toCharArray()) {
                if (c == '*') regex.append(".*");
                else if (c == '?') regex.append('.');
                else regex.append(Pattern.quote(String.valueOf(c)));
            }
            return Pattern.compile(regex.toString());
        }
    }

    private void purge(File folder) {
        File[] files = folder.listFiles(File::isFile);
        if (null == files) return;
        long oldest = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(config.getLargestSaveNumberOfDays());
        List<File> kept = new ArrayList<>();
        for (File f : files) {
            if (config.getLargestSaveNumberOfDays() != Integer.MAX_VALUE && f.lastModified() < oldest) f.delete();
            else kept.add(f);
        }
        kept.sort((a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        long total = 0;
        for (File f : kept) total += f.length();
        for (int i = 0; i < kept.size() && total > config.getTotalMaxSize(); i++) {
            total -= kept.get(i).length();
            kept.get(i).delete();
        }
    }
}
