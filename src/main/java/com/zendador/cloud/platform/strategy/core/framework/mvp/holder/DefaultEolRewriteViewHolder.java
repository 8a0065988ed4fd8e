package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEolRewriteFunction;
import com.zendador.cloud.platform.strategy.core.widget.button.EolRewriteButton;

import java.util.ArrayList;
import java.util.List;

/**
 * EOL rewrite (online/remote): a content frame (the chosen file, its picker and the rewrite button),
 * which the title bar folds away, and a progress frame (the progress and the log of the rewrite).
 */
public class DefaultEolRewriteViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_eol_rewrite;

    public final FrameLayout customContentFrameLayout;
    public final FrameLayout customProgressFrameLayout;

    public DefaultEolRewriteViewHolder(View view) {
        super(view);
        customContentFrameLayout = view.findViewById(R.id.fl_eol_rewrite_content);
        customProgressFrameLayout = view.findViewById(R.id.fl_eol_rewrite_progress);
    }

    /** The chosen file and the two buttons. */
    public static class DefaultContentViewHolder extends ViewHolder implements IDefaultEolRewriteFunction.View.ContentView {
        public final TextView eolFileNameView;
        public final Button selectEolFileButton;
        public final EolRewriteButton rewriteButton;

        public DefaultContentViewHolder(View view) {
            super(view);
            eolFileNameView = view.findViewById(R.id.tv_eol_file_name);
            selectEolFileButton = view.findViewById(R.id.btn_select_eol_file);
            rewriteButton = view.findViewById(R.id.btn_eol_rewrite);
        }

        public static DefaultContentViewHolder inflateView(FrameLayout parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_default_eol_rewrite_content, parent, false);
            parent.addView(view);
            return new DefaultContentViewHolder(view);
        }

        @Override
        public void onShowEolFile(EolFileEntity eolFile) {
            eolFileNameView.setText(eolFile == null || eolFile.getFileName() == null ? "" : eolFile.getFileName());
        }

        @Override
        public void setRewriteButtonVisibility(boolean visibility) {
            rewriteButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }

        @Override
        public void setSelectEolFileAction(ExecuteConsumer<View> callback) {
            selectEolFileButton.setOnClickListener(view -> {
                try {
                    callback.accept(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        /** A tap disables the button until {@link #onResetRewriteButton()}, so one rewrite runs at a time. */
        @Override
        public void setRewriteHandleListener(EolRewriteButton.RewriteHandleListener listener) {
            rewriteButton.setRewriteHandleListener(view -> {
                rewriteButton.setEnabled(false);
                listener.onRewriteHandle(view);
            });
        }

        @Override
        public void onResetRewriteButton() {
            rewriteButton.setEnabled(true);
        }
    }

    /** The progress bar and the log; the log kept for export holds every message since the last clear. */
    public static class DefaultProgressViewHolder extends ViewHolder implements IDefaultEolRewriteFunction.View.ProgressView {
        public final ProgressBar rewriteProgressBar;
        public final TextView rewriteLogView;
        protected final List<UpdateProgressInfoEntity> rewriteLogs = new ArrayList<>();

        public DefaultProgressViewHolder(View view) {
            super(view);
            rewriteProgressBar = view.findViewById(R.id.pb_eol_rewrite);
            rewriteLogView = view.findViewById(R.id.tv_eol_flash_log);
        }

        public static DefaultProgressViewHolder inflateView(FrameLayout parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_default_eol_rewrite_progress, parent, false);
            parent.addView(view);
            return new DefaultProgressViewHolder(view);
        }

        @Override
        public void onUpdateProgress(UpdateProgressInfoEntity progress) {
            if (progress == null) return;
            if (progress.position > 0 && progress.total > 0) {
                rewriteProgressBar.setMax(progress.total);
                rewriteProgressBar.setProgress(progress.position);
            }
            if (progress.message == null || progress.message.isEmpty()) return;
            rewriteLogs.add(progress);
            if (rewriteLogView.length() > 0) rewriteLogView.append("\n");
            rewriteLogView.append(progress.message);
        }

        @Override
        public void onClearRewriteLogs() {
            rewriteLogs.clear();
            rewriteLogView.setText("");
            rewriteProgressBar.setProgress(0);
        }

        @Override
        public List<UpdateProgressInfoEntity> getRewriteLogs() {
            return rewriteLogs;
        }
    }
}
