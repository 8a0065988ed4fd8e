/*
 * Int constants that name vertical placements. SOURCE retention keeps the annotation out of
 * compiled classes.
 */
package com.cysavan.presentation.ui.widget.smartpopupwindow;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VerticalPosition
{
    int CENTER = 0;
    int ABOVE = 1;
    int BELOW = 2;
    int ALIGN_TOP = 3;
    int ALIGN_BOTTOM = 4;
}
