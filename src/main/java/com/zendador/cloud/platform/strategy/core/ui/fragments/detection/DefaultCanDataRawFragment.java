/*
 * Shows raw CAN frames in a scrolling list. Bus events either append each batch or, in looped
 * mode, replace the whole list, and each update scrolls to the end and posts the line count. A
 * clear event empties the list, and a looped event switches the mode. In append mode the list
 * restarts from the new batch once the count has passed MAX_LINE_NUMBER.
 */
package com.zendador.cloud.platform.strategy.core.ui.fragments.detection;

import android.os.Bundle;
import android.widget.ListView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.event.CanBusEvent;
import com.zendador.cloud.platform.strategy.core.kit.base.view.LazyFragment;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultCanDataRawListAdapter;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.rxbus.BusProvider;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(DefaultPresenter.Default.class)
public class DefaultCanDataRawFragment extends LazyFragment {

    /**
     * The cap is checked before adding, so the list can overshoot it by one batch: at 990 lines a
     * batch of 20 gives 1010, and the next batch replaces them all.
     */
    public static final int MAX_LINE_NUMBER = 1000;

    protected ListView mListView;
    protected DefaultCanDataRawListAdapter mListAdapter;

    /**
     * Set by dataLooped events; false means batches are appended.
     */
    protected boolean mIsLooped = false;
    /**
     * Line count kept by setRawData and addRawData and posted on the bus after each display event.
     */
    protected int mTotalLineNumber = 0;

    @Override
    protected int onBindLayoutId() {
        return R.layout.fragment_default_can_data_raw;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        mListView = (ListView) getCreatedView().findViewById(R.id.can_data_listView);
        mListAdapter = new DefaultCanDataRawListAdapter(getActivity());
        mListView.setAdapter(mListAdapter);
    }

    @Override
    protected void onDisplayLazy() {
        CanBusEvent.displayCan().register(this, canList -> {
            if(mIsLooped){
                setRawData(canList);
            }else{
                addRawData(canList);
            }
            DefaultCanDataRawFragment.this.scrollToBottom();
            CanBusEvent.dataTotalNumber().post(mTotalLineNumber);
        });
        CanBusEvent.dataClear().register(this, event -> {
            // Clearing goes through setRawData, so the count drops to zero and the next appended
            // batch starts a fresh list.
            setRawData(new ArrayList<>());
        });
        CanBusEvent.dataLooped().register(this, looped -> {
            mIsLooped = looped;
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        BusProvider.getInstance().unregister(this);
    }

    public void setRawData(List<CanMonitorInfoEntity> list){
        mTotalLineNumber = list.size();
        this.mListAdapter.setList(list);
    }

    public void addRawData(List<CanMonitorInfoEntity> list){
        int addNumber = list.size();
        // A count of zero means the list is empty or was just cleared, so the batch replaces the
        // list rather than being appended to it.
        if(mTotalLineNumber == 0 || mTotalLineNumber > MAX_LINE_NUMBER) {
            setRawData(list);
        }else{
            mTotalLineNumber += addNumber;
            mListAdapter.addAll(list);
        }
    }

    public void scrollToBottom(){
        try{
            // Transcript mode ALWAYS_SCROLL keeps the list pinned to its last row as items arrive;
            // any exception is printed and ignored, so a failed scroll never stops the update.
            mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
