/*
 * Shows a non-cancelable dialog that lists video sources vertically, lets the user mark one, and
 * reports the chosen index. showDialog resets the choice, copies the caller's items and shows the
 * fragment synchronously. The adapter is created in onCreateView and bound to that list in
 * onViewCreated. Tapping a row records its index in choosePosition and marks only that item.
 * Confirm dismisses and passes the index, while cancel dismisses and calls onCancel.
 */
package com.cysavan.presentation.ui.widget.dialog;

import com.cysavan.hileiaps.dialog.ProxyDialogFragment;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drasarex.hileiaps.R;
import com.cysavan.presentation.ui.adapter.record.VideoSourceItem;
import com.cysavan.presentation.ui.adapter.record.VideoSourceSelectAdapter;
import com.cysavan.presentation.ui.widget.recyclerviewhelper.SpaceItemDecoration;
import com.cysavan.publiclib.utils.DensityUtil;

import java.util.ArrayList;

public class VideoSourceChooseDialog extends ProxyDialogFragment {
    private static final String TAG = "VideoSourceChooseDialog";
    private final ArrayList<VideoSourceItem> sourceItems = new ArrayList<>();
    private VideoSourceSelectAdapter videoSourceAdapter;
    private OnConfirmClickListener mOnConfirmClickListener;
    /**
     * -1 means no row has been tapped since the last showDialog.
     */
    private int choosePosition = -1;

    public static VideoSourceChooseDialog newInstance() {
        final VideoSourceChooseDialog dialog = new VideoSourceChooseDialog();
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.common_dialog_style);
        // Blocks the back key and outside taps, so in this code the dialog closes only through its
        // two buttons.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Only choosePosition is reset here; the items' chosen flags are used exactly as passed in.
     */
    public void showDialog(ArrayList<VideoSourceItem> sourceItems, @NonNull FragmentManager fragmentManager) {
        choosePosition = -1;
        this.sourceItems.clear();
        this.sourceItems.addAll(sourceItems);
        show(fragmentManager);
    }

    public void show(FragmentManager fragmentManager) {
        // show() commits asynchronously; running the transaction at once makes isAdded() true
        // for a second call that comes before it would have run.
        if (!isAdded()) {
            show(fragmentManager, TAG);
            fragmentManager.executePendingTransactions();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built along with the view, so each new view gets a fresh adapter before onViewCreated
        // binds it.
        videoSourceAdapter = new VideoSourceSelectAdapter();
        return inflater.inflate(R.layout.dialog_choose_video, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        TextView confirm = view.findViewById(R.id.tv_choose_confirm);
        TextView cancel = view.findViewById(R.id.tv_choose_cancel);
        RecyclerView recyclerView = view.findViewById(R.id.rv_video_source);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Spacing of 10dp, converted to pixels for this device's density.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(requireContext(), 10f), 0));
        recyclerView.setAdapter(videoSourceAdapter);
        videoSourceAdapter.setList(sourceItems);
        // One item is marked and the rest are cleared, as in the text tag dialog. The tapped
        // position is kept for confirm.
        videoSourceAdapter.setOnItemClickListener((adapter, view1, position) -> {
            for (int index = 0; index < sourceItems.size(); index++) {
                if (index == position) {
                    choosePosition = position;
                    sourceItems.get(index).setInChoose(true);
                } else {
                    sourceItems.get(index).setInChoose(false);
                }
            }
            videoSourceAdapter.setList(sourceItems);
        });
        // Dismisses first, then passes the stored index. The listener receives -1 when no row was
        // tapped.
        confirm.setOnClickListener(v -> {
            dismiss();
            if (null != mOnConfirmClickListener) {
                mOnConfirmClickListener.onConfirmClick(choosePosition);
            }
        });

        cancel.setOnClickListener(v -> {
            dismiss();
            if (null != mOnConfirmClickListener) {
                mOnConfirmClickListener.onCancel();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * onConfirmClick receives an index into the list given to showDialog, or -1.
     */
    public interface OnConfirmClickListener {
        void onConfirmClick(int position);

        void onCancel();

    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        mOnConfirmClickListener = onConfirmClickListener;
    }

}
