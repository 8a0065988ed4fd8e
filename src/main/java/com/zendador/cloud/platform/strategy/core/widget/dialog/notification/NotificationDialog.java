/*
 * Shows a notification panel as a view placed over an activity's layout: setConfig fills colours,
 * an optional countdown label, a table, a form and buttons from a DialogConfig, show attaches the
 * panel to a ViewGroup found by id, and dismiss detaches it and resets the child views. A running
 * countdown is an RxJava subscription kept in disposable and registered with a caller's
 * CompositeDisposable; it is stopped through stopCountdown or by disposing that composite, not by
 * dismiss. Touches that reach the panel are consumed so views underneath do not get them.
 */
package com.zendador.cloud.platform.strategy.core.widget.dialog.notification;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification.ButtonConfig;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification.DialogConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.tools.FormatHelper;
import com.zendador.cloud.platform.strategy.core.tools.GsonHelper;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DynamicTestParamsAdapter;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class NotificationDialog extends FrameLayout {

    public DialogConfig mDialogConfig;
    public RecyclerView recyclerView;
    public TextView message;
    public TextView timer;
    public FormView formView;
    public ButtonView buttonView;
    public ProgressBar progressBar;
    public LinearLayout container;
    public Disposable disposable;
    public DynamicTestParamsAdapter mAdapter;
    /**
     * Countdown length used by startCountdown; 0 makes startCountdown do nothing. setConfig sets
     * it from timer.value or resets it to 0.
     */
    public int countdownTime = 0;
    /**
     * Milliseconds between countdown ticks, as passed with TimeUnit.MILLISECONDS below.
     */
    public int period = 1000;
    /**
     * 是否在显示状态
     */
    public boolean mShowing = false;
    /**
     * Colours resolved once in init; setConfig picks text and background pairs from these three.
     */
    protected int bg000;
    protected int bgFFF;
    protected int bgRed;


    public NotificationDialog(Context context) {
        super(context);
        init(context);
    }

    public NotificationDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NotificationDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        LayoutInflater inflate = LayoutInflater.from(context);
        // Inflated with attachToRoot false and then added explicitly, so the layout root becomes
        // the single child of this FrameLayout.
        View contentView = inflate.inflate(R.layout.dialog_notification_layout, this, false);
        addView(contentView);
        recyclerView = findViewById(R.id.recycler_view_notification);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        message = findViewById(R.id.tv_message_notification);
        timer = findViewById(R.id.tv_timer);
        formView = findViewById(R.id.form_view);
        buttonView = findViewById(R.id.button_view);
        progressBar = findViewById(R.id.progress_bar_loading);
        container = findViewById(R.id.dialog_container);
        // The adapter must exist before setConfig runs, because setColor calls into it.
        mAdapter = new DynamicTestParamsAdapter(context);

        Resources resources = context.getResources();
        bg000 = resources.getColor(R.color.backgroundColor000000);
        bgFFF = resources.getColor(R.color.backgroundColorFFFFFF);
        bgRed = resources.getColor(R.color.text_red);
    }

    public void setMessage(String message) {
        this.message.setText(message);
    }


    /**
     * 设置通知对话框配置
     *
     * @param configs  对话框配置
     * @param listener 按钮点击监听
     */
    public void setConfig(DialogConfig configs, ButtonView.OnButtonClickListener listener) {
        mDialogConfig = configs;
        // Style 2 gives bgFFF text on a bgRed background; every other value, including null, gives
        // bg000 text on bgFFF. Style 1 also shows the progress bar, which only clear() hides
        // again.
        if (configs.style != null) {
            if (configs.style == 2) {
                setColor(bgFFF, bgRed);
            } else {
                if (configs.style == 1) {
                    progressBar.setVisibility(VISIBLE);
                }
                setColor(bg000, bgFFF);
            }
        } else {
            setColor(bg000, bgFFF);
        }

        // The label shows only for a timer that is not in the background and has a positive value;
        // otherwise countdownTime goes back to 0. The text stays empty until the first tick.
        if (configs.timer != null && !configs.timer.background && configs.timer.value != null && configs.timer.value > 0) {
            countdownTime = configs.timer.value;
            timer.setText("");
            timer.setVisibility(VISIBLE);
        } else {
            countdownTime = 0;
            timer.setVisibility(GONE);
        }

        if (configs.table != null && configs.table.size() > 0) {
            mAdapter.setDataList(configs.table);
            setRecyclerView(mAdapter);
            recyclerView.setVisibility(VISIBLE);
        } else {
            // An empty list is still set so rows from a previous config do not remain visible.
            mAdapter.setDataList(new ArrayList<>());
            setRecyclerView(mAdapter);
            recyclerView.setVisibility(GONE);
        }

        if (configs.form != null && configs.form.size() > 0) {
            // addFormView and addButton append to existing views, so dismiss() or clear() must run
            // before configuring again or old items are duplicated.
            formView.addFormView(configs.form);;
            formView.setVisibility(VISIBLE);
        } else {
            formView.setVisibility(GONE);
        }

        if (configs.buttons != null && configs.buttons.size() > 0) {
            addButton(configs.buttons,listener);
        } else {
            buttonView.setVisibility(GONE);
        }
    }


    public  void addButton(List<ButtonConfig> configs,  ButtonView.OnButtonClickListener listener){
        // The listener is set after the buttons are built because ButtonView attaches it only to
        // buttons that already exist.
        buttonView.addButtonView(configs).setOnButtonClickListener(listener);
        buttonView.setVisibility(View.VISIBLE);
    }


    public String getDataJson() {
        // Needs setConfig first since mDialogConfig is read; returns an empty string when the
        // config has no form, otherwise the form's id-to-value map as JSON.
        if (mDialogConfig.form != null && mDialogConfig.form.size() > 0) {
            Map<String, String> map = formView.getCallbackData();
            return GsonHelper.toJson(map);
        }
        return "";
    }




    /**
     * 设置Adapter
     *
     * @param adapter 表格数据适配器
     */
    public void setRecyclerView(DynamicTestParamsAdapter adapter) {
        mAdapter = adapter;
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * First argument is the text colour and second the background, applied to both labels, the
     * container and, through the adapter, the table rows.
     */
    public void setColor(int color, int bgColor) {
        timer.setTextColor(color);
        message.setTextColor(color);
        timer.setBackgroundColor(bgColor);
        message.setBackgroundColor(bgColor);
        container.setBackgroundColor(bgColor);
        mAdapter.setColor(color, bgColor);
    }

    public void setButtonClickListener(ButtonView.OnButtonClickListener listener) {
        buttonView.setOnButtonClickListener(listener);
    }

    /**
     * 获取是否在展示状态
     */
    public boolean isShowing() {
        return mShowing;
    }

    /**
     * Resets views only: mDialogConfig, countdownTime, the message text and any running countdown
     * are left untouched.
     */
    public void clear() {
        if (buttonView != null) {
            buttonView.clear();
        }
        if (formView != null) {
            formView.clear();
        }
        mAdapter.setDataList(new ArrayList<>());
        timer.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        recyclerView.setVisibility(GONE);
    }


    public void show(Activity activity, int id) {
        View view = activity.findViewById(id);
        // If the id does not resolve to a ViewGroup nothing is added and mShowing stays false.
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            parent.addView(this);
            mShowing = true;
        }
    }

    public void dismiss() {
        ViewParent parent = this.getParent();
        // A detached panel makes this a no-op, so clear() runs only on an actual removal.
        if (parent != null) {
            ViewGroup group = (ViewGroup) parent;
            group.removeView(this);
            mShowing = false;
            clear();
        }
    }


    public void stopCountdown(CompositeDisposable compDisposable) {
        if (disposable != null && compDisposable != null) {
            // CompositeDisposable.remove also disposes the subscription, which stops further
            // ticks; with a null composite nothing is stopped.
            compDisposable.remove(disposable);
        }
    }

    /**
     * 开启倒计时
     */
    public void startCountdown(CompositeDisposable compDisposable, final CountdownConsumer fatherConsumer) {
        // Emits countdownTime + 1 ticks, the first at once and then one every period ms. Remaining
        // time is countdownTime - count * period. Only the first tick with a remaining time of zero
        // or less is kept; later ones are dropped. The consumer fires on that tick.
        if (countdownTime != 0) {
            // Example with countdownTime 3000 and period 1000: counts 0 to 3 pass the filter
            // (4000, 3000, 2000 and 1000 are positive), count 4 gives 0 and is dropped. The label
            // shows 3, 2, 1 and 0 seconds, and at count 3 the remainder is 0, so the consumer
            // fires once.
            disposable = Flowable.intervalRange(0, countdownTime + 1L, 0, period, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())//切换到主线程
                    .filter(count -> (countdownTime - (count - 1) * period) > 0)//去除多余的数据
                    .doOnNext(count -> {
                        // Integer division turns the remaining amount into whole seconds, e.g.
                        // 3000 - 1 * 1000 = 2000 gives 2.
                        long cd = (countdownTime - count * period) / 1000;
                        timer.setText(String.format("倒计时：%s", FormatHelper.time(cd)));
                    })
                    .doOnNext(count -> {
                        if ((countdownTime - count * period) <= 0) {
                            fatherConsumer.accept();
                        }
                    }).subscribe();
            // Registering with the composite is what lets stopCountdown, or disposing the
            // composite, cancel the ticks.
            if (compDisposable != null) {
                compDisposable.add(disposable);
            }
        }
    }

    /**
     * Returning true consumes every touch so views underneath the panel never receive it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //拦截点击事件
        return true;
    }


    //自定义回调
    public interface CountdownConsumer {
        void accept();
    }

}
