/*
 * Defines integer codes for six modes, numbered 0 to 5, and two ringing states, 0 and 1.
 */
package com.cysavan.hileiaps.manager.core

const val NORMAL_MODE = 0

const val FREEZE_MODE = 1

const val WHITEBOARD_MODE = 2

const val MARK_MODE = 3

const val SLAM_MODE = 4

const val SCREENSHARING_MODE = 5

const val STATE_UNRINGING = 0

const val STATE_RINGING = 1
