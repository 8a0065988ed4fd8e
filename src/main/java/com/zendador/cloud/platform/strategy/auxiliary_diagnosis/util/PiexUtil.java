/*
 * Measures text in pixels and sizes views to match. getMaxTextViewWith finds the widest text
 * across several TextViews, and its result can be passed to setSameWith to give a group of views
 * one shared width.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class PiexUtil {
    /**
     * Returns 0 for a null or empty array; otherwise it returns the largest measured width, cut to
     * int (120.7 becomes 120). For a wrapped view it measures only the line with the most
     * characters, which is not always the widest line on screen.
     */
    public static int getMaxTextViewWith(TextView... textViewArr){

        int viewWith = 0;

        if(textViewArr == null || textViewArr.length <= 0){
            return viewWith;
        }

        TextView viewTemp;
        String textTemp;
        for(int i = 0; i < textViewArr.length; i++){
            viewTemp = textViewArr[i];

            // getLineCount is 0 until the view has a layout; in that case the whole text is
            // measured as one piece.
            if(viewTemp.getLineCount() > 0){
                int position = 0;
                textTemp = viewTemp.getText().toString(); //源文
                String maxStr = "";
                //取每行的文本  找到最长的那个
                for(int line = 0, lineEnd = 0; line < viewTemp.getLineCount(); line++){
                    lineEnd = viewTemp.getLayout().getLineEnd(line);
                    String str = textTemp.substring(position,lineEnd);
                    if(maxStr.length() < str.length()){
                        maxStr = str;
                    }
                    // Each line starts where the previous one ended, so the substrings cover the
                    // text in order.
                    position = lineEnd;
                }
                textTemp = maxStr;
            }else{
                textTemp = viewTemp.getText().toString(); //源文
            }

            //计算出像素大小
            float retTemp = viewTemp.getPaint().measureText(textTemp);
            if(viewWith < retTemp){
                viewWith = (int) retTemp;
            }
        }
        return viewWith;
    }

    /**
     * Does nothing for a null or empty array. Otherwise it writes the width into each view's
     * current layout params and sets them back, so the new width is applied.
     */
    public static void setSameWith(int viewWith, View... view){

        if(view == null || view.length <= 0){
            return;
        }

        View viewTemp;
        ViewGroup.LayoutParams lp ;
        for(int i = 0; i < view.length; i++){
            viewTemp = view[i];

            lp=viewTemp.getLayoutParams();
            lp.width = viewWith;
            viewTemp.setLayoutParams(lp);
        }
    }
}
