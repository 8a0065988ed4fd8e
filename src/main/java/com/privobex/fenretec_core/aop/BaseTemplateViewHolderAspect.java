/*
 * After each BaseTemplateViewHolder is constructed, this finds the template-name TextView inside
 * the view passed as the first constructor argument and sets it up as a single-line marquee that
 * keeps scrolling.
 */
package com.privobex.fenretec_core.aop;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.privobex.fenretec_core.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class BaseTemplateViewHolderAspect {

    /**
     * A call pointcut advises the places where the constructor is called, not the constructor
     * body, and calls made from aspectj packages are left out.
     */
    @Pointcut("call(com.zendador.cloud.platform.strategy.core.ui.adapters.type.BaseTemplateViewHolder.new(..)) && !within(aspectj..*)")
    public void baseTemplateViewHolder(){}

    // 模板名称过长时以跑马灯方式滚动显示
    @After("baseTemplateViewHolder()")
    public void baseTemplateViewHolder(JoinPoint joinPoint) {
        // The first constructor argument must be the item View; any other first parameter would
        // make this cast fail.
        View itemView = (View)joinPoint.getArgs()[0];
        TextView nameView = itemView.findViewById(R.id.item_parameter_template_name_textView);
        // A marquee only scrolls while the view is selected or focused, so selecting it lets it
        // scroll without taking focus.
        nameView.setSelected(true);
        nameView.setMarqueeRepeatLimit(Integer.MAX_VALUE);
        nameView.setFocusable(true);
        nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        nameView.setSingleLine();
        nameView.setFocusableInTouchMode(true);
        nameView.setHorizontallyScrolling(true);
    }
}
