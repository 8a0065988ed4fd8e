/*
 * Sorts directories before regular files. Within the same kind, names compare case-insensitively,
 * so "a.txt" and "B.txt" keep that order. Entries that are neither kind also fall through to the
 * name comparison.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.utils;

import java.io.File;
import java.util.Comparator;

/**
 * 文件排序，文件夹在上, 文件在下, 默认按字母排序
 */
public class FileComparator implements Comparator<File> {
    @Override
    public int compare(File o1, File o2) {
        if (o1 == o2) {
            return 0;
        }
        if (o1.isDirectory() && o2.isFile()) {
            return -1;
        } else if (o1.isFile() && o2.isDirectory()) {
            return 1;
        }

        return o1.getName().compareToIgnoreCase(o2.getName());
    }
}
