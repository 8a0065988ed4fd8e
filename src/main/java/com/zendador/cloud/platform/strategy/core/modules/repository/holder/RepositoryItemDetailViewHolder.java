/*
 * Shows a pager of image pages with a caption that reads "current/total name". Each page selection
 * sends the selected image path to the model of the controller registered as
 * "repositoryController" and redraws the caption. The caption uses the name stored by the last
 * setSize call, so the owner should call setSize once with the name before the user starts paging.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.holder;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryController;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter.DefaultRepositoryItemDetailAdapter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

public class RepositoryItemDetailViewHolder extends ViewHolder {

    public static int LAYOUT_ID = R.layout.fragment_repository_item_detail;

    public TextView repository_detail_content;
    public DefaultRepositoryItemDetailAdapter detailAdapter;

    /**
     * Last name passed to setSize, reused on each page change.
     */
    private String text;

    public RepositoryItemDetailViewHolder(View contentView) {
        super(contentView);
        final ViewPager repository_item_detail_vp = (ViewPager) contentView.findViewById(R.id.repository_item_detail_vp);
        repository_detail_content = (TextView) contentView.findViewById(R.id.repository_detail_content);
        detailAdapter = new DefaultRepositoryItemDetailAdapter();
        repository_item_detail_vp.setAdapter(detailAdapter);
        repository_item_detail_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position indexes detailAdapter.images directly, so that list must match the
                // pages the adapter shows.
                String currentPath =  detailAdapter.images.get(position);
                ((RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController")).$model().setImagePath(currentPath);
                // Pages are zero-based and the caption is one-based. Selecting position 2 of 5
                // images shows "3/5".
                setSize(text, position + 1, detailAdapter.images.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * 设置标题栏中的数量和名字
     * @param name 名字
     * @param current 当前序号
     * @param total 总数
     */
    public void setSize(String name, int current, int total) {
        if (TextUtils.isEmpty(name)) {
            this.text = name;
        } else {
            this.text = name;
        }
        String number;
        StringBuilder stringBuilder = new StringBuilder();
        // A total of 0 always shows "0/0", whatever value current has.
        if (total == 0) {
            stringBuilder.append("0").append("/").append("0");
        } else {
            stringBuilder.append(current).append("/").append(total);
        }
        number = stringBuilder.toString();
        // The span covers only the counter. For "3/5 Manual" it covers indices 0 to 3, which
        // enlarges "3/5" to 1.5 times while the name keeps its normal size.
        int start = 0;
        int end = number.length();
        stringBuilder.append(" ").append(text);
        SpannableString spannableString = new SpannableString(stringBuilder.toString());
        //创建一个改变字体大小的对象
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.5f);
        //使用Span修改部分文本大小
        spannableString.setSpan(relativeSizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        repository_detail_content.setText(spannableString);
    }
}
