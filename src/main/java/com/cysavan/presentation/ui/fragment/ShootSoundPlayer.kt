/*
 * Plays the shoot sound through SoundPlayUtil, using the app context from LeiaBoxUtils.
 */
package com.cysavan.presentation.ui.fragment

import com.cysavan.publiclib.utils.LeiaBoxUtils
import com.cysavan.publiclib.utils.SoundPlayUtil

internal fun playShootSound() {
    SoundPlayUtil.getInstance(LeiaBoxUtils.getContext()).playShootSound()
}
