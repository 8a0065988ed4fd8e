package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline EOL rewrite: the chosen file, the rewrite button, its progress and the log of the
 * rewrite's messages. The log kept for export holds every message since the last full clear;
 * the shown log only the current run's.
 */
public class DefaultEolRewriteOfflineViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_eol_rewrite_offline;

    protected final Context context;
    public final TextView eolFileNameView;
    public final Button selectEolFileButton;
    public final Button rewriteButton;
    public final ProgressBar rewriteProgressBar;
    public final TextView flashLogView;
    protected final List<UpdateProgressInfoEntity> eolRewriteLogInfos = new ArrayList<>();

    public DefaultEolRewriteOfflineViewHolder(Context context, View rootView) {
        super(rootView);
        this.context = context;
        eolFileNameView = rootView.findViewById(R.id.tv_eol_file_name);
        selectEolFileButton = rootView.findViewById(R.id.btn_select_eol_file);
        rewriteButton = rootView.findViewById(R.id.btn_eol_rewrite);
        rewriteProgressBar = rootView.findViewById(R.id.pb_eol_rewrite);
        flashLogView = rootView.findViewById(R.id.tv_eol_flash_log);
    }

    public void setEolFileName(String fileName) {
        eolFileNameView.setText(fileName == null ? "" : fileName);
    }

    public void setSelectEolFileAction(View.OnClickListener listener) {
        selectEolFileButton.setOnClickListener(listener);
    }

    /** A tap disables the button until {@link #resetRewriteButton()}, so one rewrite runs at a time. */
    public void setRewriteHandleListener(View.OnClickListener listener) {
        rewriteButton.setOnClickListener(view -> {
            rewriteButton.setEnabled(false);
            listener.onClick(view);
        });
    }

    public void resetRewriteButton() {
        rewriteButton.setEnabled(true);
    }

    public void setRewriteProgress(int position, int total) {
        rewriteProgressBar.setMax(total);
        rewriteProgressBar.setProgress(position);
    }

    /** Adds the message (if any) to the shown log and to the log kept for export. */
    public void updateProgress(UpdateProgressInfoEntity progressEntity) {
        if (progressEntity.message == null || progressEntity.message.isEmpty()) return;
        eolRewriteLogInfos.add(progressEntity);
        if (flashLogView.length() > 0) flashLogView.append("\n");
        flashLogView.append(progressEntity.message);
    }

    public List<UpdateProgressInfoEntity> getEolRewriteLogInfos() {
        return eolRewriteLogInfos;
    }

    /** Clears the shown log and the progress, before a new run. */
    public void clearFlashLog() {
        flashLogView.setText("");
        rewriteProgressBar.setProgress(0);
    }

    /** Clears the shown log and the log kept for export. */
    public void clearAllFlashLog() {
        clearFlashLog();
        eolRewriteLogInfos.clear();
    }
}
