/*
 * Sets the bank card mask to six space-separated groups of four digit slots, accepting only digits
 * and spaces.
 */
package com.cysavan.presentation.ui.widget.formatter;

/***
 * 银行卡号输入框的格式化<br>
 * 以0000分割
 *
 */
public class BankCardFormatter extends BaseInputTextFormatter {
    BankCardFormatter() {
        // #  占位
        textFormat = "#### #### #### #### #### ####";
    }

    @Override
    public String getAllowableCharacters() {
        return "0123456789 ";
    }
}
