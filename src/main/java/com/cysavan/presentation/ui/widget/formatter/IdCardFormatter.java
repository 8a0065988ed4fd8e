/*
 * Sets the ID number mask to six slots, then three groups of four, accepting digits, spaces, x and
 * X.
 */
package com.cysavan.presentation.ui.widget.formatter;

/**
 * 身份证号输入框的格式化
 * 前6位之后每4位以空格分隔
 *
 */
public class IdCardFormatter extends BaseInputTextFormatter {

    IdCardFormatter() {
        // #  占位
        textFormat = "###### #### #### ####";
    }

    @Override
    public String getAllowableCharacters() {
        return "0123456789 xX";
    }
}
