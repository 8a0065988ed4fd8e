/*
 * Static helpers for a file picker: they list a directory sorted by FileComparator, slice path
 * strings, format byte sizes, match name suffixes, and launch view or share intents. openFile and
 * shareFile follow the same path. When given a null context they fall back to the app context from
 * BoxClientConfig. On API 24 and up they build content URIs through the FileProvider authority
 * "<package>.rxd.fileProvider", with file URIs below that. They check that some activity resolves
 * the intent, then start a chooser with FLAG_ACTIVITY_NEW_TASK. Resolution and launch failures
 * show an error toast instead of throwing.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.utils;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;

import java.io.File;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FileUtils {

    /**
     *
     * @param directoryPath  路径
     * @param fileFilter  文件过滤，可以直接按规则过滤显示
     */
    public static List<File> getFileListByDirPath(String directoryPath, FileFilter fileFilter) {
        File directory = new File(directoryPath);
        // listFiles yields null when the path is not a readable directory; that case becomes an
        // empty, growable ArrayList.
        File[] files = directory.listFiles(fileFilter);
        if (files == null) {
            return new ArrayList<>();
        }
        // This list is backed by the array and has a fixed size, so callers can sort or set
        // entries but cannot add or remove them.
        List<File> result = Arrays.asList(files);
        Collections.sort(result, new FileComparator());
        return result;
    }

    /**
     * 获取目录的上级目录
     * @param dirPath /每个segment/analyze
     * @return /每个segment
     */
    public static String cutLastSegmentOfPath(String dirPath) {
        int index;
        // "/a/b" gives "/a" and "/a" gives "". A path with no "/" gives -1 here, and substring
        // then throws StringIndexOutOfBoundsException.
        index = dirPath.lastIndexOf("/");
        return dirPath.substring(0, index);
    }

    /**
     * 获取多能读的文件大小
     * @param size 文件大小
     */
    public static String getReadableFileSize(long size) {
        if (size <= 0) {
            return "0";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // digitGroups is floor(log base 1024 of size). For 1536, log10(1536)/log10(1024) ≈ 1.06
        // gives 1. 1536/1024 = 1.5 then formats with "#" to "2", because DecimalFormat rounds
        // half-even, so the result is "2 KB". The units array covers digitGroups 0 to 4.
        final int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    public static String getExtension(String uri) {
        return MimeTypes.getExtension(uri);
    }

    public static boolean isSupportedArchive(File path){
        String extension = MimeTypes.getExtension(path.getName());
        // Only the zip extension counts as a supported archive, in any letter case.
        return extension.equalsIgnoreCase("zip");
    }

    /**
     * 获取文件名
     * @param dirPath 路径
     * @return 文件名
     */
    public static String getFileName(String dirPath) {
        // split drops trailing empty strings, so "/" yields an empty array and returns "/". "/a/b"
        // yields ["", "a", "b"] and returns "/b".
        String[] pathArray = dirPath.split("/");
        if (pathArray.length == 0){
            return "/";
        }
        return "/" + pathArray[pathArray.length-1];
    }

    /**
     * 获取一段路径
     * @param pathArray 路径段
     * @param position 保留的最低位置
     * @return 结果
     */
    public static String getPath(String[] pathArray, int position) {
        StringBuilder path = new StringBuilder();
        // Each segment from index 0 through position is prefixed with "/". ["sdcard", "Download"]
        // with position 1 gives "/sdcard/Download". position must be below pathArray.length.
        for (int i = 0; i <= position; i++) {
            path.append("/").append(pathArray[i]);
        }
        return path.toString();
    }

    /**
     * 是否是以指定后缀结尾的文件
     *
     * @param file     文件
     * @param suffixes 后缀
     * @return true, 表示满足条件
     */
    public static boolean isRuleFile(File file, String... suffixes) {
        // With no suffixes given, every file passes the filter.
        if (suffixes == null || suffixes.length <= 0) {
            return true;
        }
        String fileName = file.getName();
        for (String suffix : suffixes) {
            if (suffix == null) {
                continue;
            }
            // Only the all-lowercase and all-uppercase forms of each suffix are tried. Suffix
            // "txt" matches "a.txt" and "a.TXT" but not "a.Txt".
            if ((fileName.endsWith(suffix.toLowerCase())
                    || fileName.endsWith(suffix.toUpperCase()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 打开文件
     * @param context 上下文
     * @param file 文件
     */
    public static void openFile(Context context, File file) {
        if (context == null) {
            context = BoxClientConfig.getInstance().getAppContext();
        }
        if (context == null) {
            return;
        }

        String mimetype = MimeTypes.getMimeType(file);

        // The application context is used for the FileProvider, the package query and toasts. The
        // original context is kept for startActivity.
        Context appContext = context.getApplicationContext();

        boolean boolAndroid7 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (boolAndroid7) {
            // This call sits outside the try block, so an exception from FileProvider reaches the
            // caller instead of the toast.
            Uri fileUri = FileProvider.getUriForFile(appContext
                    , appContext.getPackageName() + ".rxd.fileProvider"
                    , file);
            intent.setDataAndType(fileUri, mimetype != null ? mimetype : "*/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(file), mimetype != null ? mimetype : "*/*");
        }

        List<ResolveInfo> resolveInfo = appContext.getPackageManager()
                .queryIntentActivities(intent, 0);
        // If no activity can handle the intent, the chooser is never shown; the user gets the
        // open-failed toast instead.
        if (resolveInfo.isEmpty()) {
            Toaster.error(appContext, appContext.getString(R.string.file_browser_label_open_file_failed), Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // The MIME type doubles as the chooser title.
            Intent result = Intent.createChooser(intent
                    , mimetype);
            if (boolAndroid7) {
                // The read grant is set on the chooser intent too, so it carries through to the
                // app the user picks.
                result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // NEW_TASK lets the chooser start even when the context is not an activity, such as
            // the app-context fallback.
            context.startActivity(result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception ex) {
            Toaster.error(appContext, appContext.getString(R.string.file_browser_label_open_file_failed) + "：" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 分享文件，支持多个文件
     *
     * @param context       上下文
     * @param shareDialogTitle 分享动作弹窗的标题
     * @param files         文件
     */
    public static void shareFile(Context context, String shareDialogTitle, File... files) {
        if (context == null) {
            context = BoxClientConfig.getInstance().getAppContext();
        }
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        // An empty file list fails at once with the share-failed toast.
        if (Check.isEmpty(files)) {
            Toaster.error(appContext, appContext.getString(R.string.file_browser_label_share_file_failed), Toast.LENGTH_SHORT).show();
            return;
        }

        ArrayList<Uri> uris = new ArrayList<>();
        boolean boolAndroid7 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
        for (File sourceFile : files) {
            // Missing files and directories are skipped silently. Only regular files end up in
            // uris.
            if (!sourceFile.exists() || !sourceFile.isFile()) {
                continue;
            }
            Uri uri;
            if (boolAndroid7) {
                uri = FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".rxd.fileProvider", sourceFile);
            } else {
                uri = Uri.fromFile(sourceFile);
            }
            uris.add(uri);
        }

        Intent shareIntent;
        // Two or more URIs use ACTION_SEND_MULTIPLE with a list extra, and exactly one uses
        // ACTION_SEND. If every file was skipped, the share-failed toast is shown.
        if (uris.size() > 1) {
            shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE)
                    .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        } else if (uris.size() == 1) {
            shareIntent = new Intent(Intent.ACTION_SEND)
                    .putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            Toaster.error(appContext, appContext.getString(R.string.file_browser_label_share_file_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        // The wildcard type lets any share target that accepts arbitrary content resolve the
        // intent.
        shareIntent.setType("*/*");
        if (boolAndroid7) {
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            for (Uri uri : uris) {
                // Each URI is added to the intent's clip data so the read grant reaches the chosen app.
                grantUriPermission(appContext , uri, shareIntent);
            }
        }

        //检查是否有可以打开文件的application
        List<ResolveInfo> resolveInfoList = appContext.getPackageManager()
                .queryIntentActivities(shareIntent, 0);
        // A resolvable share with no matching apps gets its own message, distinct from the general
        // failure.
        if (resolveInfoList.isEmpty()) {
            Toaster.error(appContext, appContext.getString(R.string.file_browser_label_share_file_failed_no_apps), Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // shareDialogTitle becomes the chooser's title.
            Intent result = Intent.createChooser(shareIntent, shareDialogTitle);
            if (boolAndroid7) {
                result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            context.startActivity(result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception ex) {
            Toaster.error(appContext, appContext.getString(R.string.file_browser_label_share_file_failed) + "：" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds the URI to the intent's clip data, so the intent's read grant covers it for the
     * receiving app only, for as long as that app's task lives.
     */
    private static void grantUriPermission(Context appContext, Uri fileUri, Intent intent) {
        // The first URI creates unlabeled raw-URI clip data, and later URIs are appended as items.
        // The clip data therefore lists URIs in the same order as the caller's list.
        ClipData clipData = intent.getClipData();
        if (clipData == null) {
            intent.setClipData(ClipData.newRawUri(null, fileUri));
        } else {
            clipData.addItem(new ClipData.Item(fileUri));
        }
    }
}
