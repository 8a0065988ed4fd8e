package com.zendador.cloud.platform.strategy.core.ui.fragments;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Data playback: the playback page (a web page of the app's assets) lists the data files the collectors
 * recorded (DATA/csv/&lt;category&gt;: CAN bus frames, parameter and dynamic tests, annual survey reports)
 * and plays one back row by row. The page reads them through the "playback" interface; its own
 * backLastPage() and backHomePage() step back through its pages (the activity's back key calls them).
 */
@RequiresPresenter(DefaultPresenter.Default.class)
public class DefaultPlayBackFragment extends DefaultTitleBarFragment<DefaultPresenter.Default, DataModel> {

    public static final String PLAY_BACK_PATH = "file:///android_asset/playback/index.html";

    public WebView webView;

    public String getPlayBackPath() {
        return PLAY_BACK_PATH;
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.default_data_play_back);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_default_play_back;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onContentLayoutCreated(View view) {
        webView = view.findViewById(R.id.web_play_back);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new PlayBackJavaScriptInterface(), "playback");
        webView.loadUrl(getPlayBackPath());
    }

    /** The page loads with the content (above): nothing more when shown. */
    @Override
    protected void onDisplay() {
    }

    /** The folder of the recorded data files. */
    protected File getDataDirectory() {
        File data = FileTreeHelper.getInstance().getInnerDir(FileTreeHelper.InnerDir.DATA);
        return data == null ? null : new File(data, "csv");
    }

    /** What the playback page calls. */
    public class PlayBackJavaScriptInterface {

        /** The recorded files, newest first: [{category, name, path, size, time}]. */
        @JavascriptInterface
        public String listFiles() {
            List<File> files = new ArrayList<>();
            File dir = getDataDirectory();
            File[] categories = dir == null ? null : dir.listFiles(File::isDirectory);
            if (categories != null) {
                for (File category : categories) {
                    File[] recorded = category.listFiles(File::isFile);
                    if (recorded != null) for (File f : recorded) files.add(f);
                }
            }
            files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            JSONArray list = new JSONArray();
            try {
                for (File f : files) {
                    list.put(new JSONObject().put("category", f.getParentFile().getName()).put("name", f.getName())
                            .put("path", f.getAbsolutePath()).put("size", f.length()).put("time", f.lastModified()));
                }
            } catch (Exception ignored) {
            }
            return list.toString();
        }

        /** A recorded file's rows, each a list of its cells; null for a file outside the recordings or unreadable. */
        @JavascriptInterface
        public String readFile(String path) {
            File dir = getDataDirectory();
            if (dir == null || path == null) return null;
            try {
                File file = new File(path).getCanonicalFile();
                if (!file.getPath().startsWith(dir.getCanonicalPath() + File.separator) || !file.isFile()) return null;
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                if (text.startsWith("\uFEFF")) text = text.substring(1);
                JSONArray rows = new JSONArray();
                for (String line : text.split("\r?\n")) {
                    if (line.isEmpty()) continue;
                    JSONArray cells = new JSONArray();
                    for (String cell : line.split(",", -1)) cells.put(cell);
                    rows.put(cells);
                }
                return rows.toString();
            } catch (IOException e) {
                return null;
            }
        }

        /** The page's home left: the screen closes. */
        @JavascriptInterface
        public void close() {
            if (getActivity() != null) getActivity().runOnUiThread(() -> getActivity().finish());
        }
    }
}
