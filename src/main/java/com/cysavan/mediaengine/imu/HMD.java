/*
 * Drives a head-mounted display over a CDC serial link by sending one text command per call and
 * reading back its reply. Each public method builds a line from its own lower-cased method name,
 * optional space-separated arguments and a newline. It passes that line to the shared CDC object's
 * sendCdcData and then fills a fresh ReceiveResult with receiveCdcData. A reply counts only when
 * its first field is a prefix of the sent command; setters then test the second field for "OK",
 * boolean getters scan it for a 1 or 0 digit, and numeric getters cut and parse it. Any missing
 * CDC, failed send or unmatched reply falls back to false, null or a fixed number.
 */
package com.cysavan.mediaengine.imu;

import android.util.Log;

/**
 * Each command sent over CDC is named after the method that sends it, in lower case.
 */
public class HMD {
    private static final String TAG ="HMD";
    private static final String SPACE = " ";
    private static final String ENTER = "\n";
    private static final String OK = "OK";
    /**
     * Shared link used by every command. It may be null, in which case each call returns its
     * fallback value without sending anything.
     */
    private CDC mCDC = null;
    public static final int NO_CAPABILITY_MISMATCH = 0;
    public static final int CAPABILITY_MISMATCH = 1;

    /**
     * Brightness value the display reports while automatic brightness is on; it lies outside
     * BRIGHTNESS_MIN..BRIGHTNESS_MAX, so it can be read back but never set.
     */
    public static final int AUTO_BRIGHTNESS = 50;
    public static final int BRIGHTNESS_MIN = 0;
    public static final int BRIGHTNESS_MAX = 20;
    /**
     * Evaluates to 20 - 8 = 12, the value getBright returns when no usable reading arrives.
     */
    public static final int BRIGHTNESS_DEFAULT = BRIGHTNESS_MAX-8;

    /**
     * Inclusive bounds checked by setDisplayDistance, which also requires multiples of 8.
     */
    public static final int DISPLAY_DISTANCE_MIN = -32;
    public static final int DISPLAY_DISTANCE_MAX = 256;

    public HMD(CDC cdc) {
        // A null CDC is only logged and is still stored, so construction succeeds and later calls
        // return their fallbacks instead of throwing.
        if (cdc == null) {
            Log.wtf(TAG,"cdc can not be null!!!!");
        }
        this.mCDC = cdc;
    }

    /**
     * Describe : Whether the disp is the 2D or 3D format
     * @param set true: 3D disp, false: 2D disp
     */
    public boolean set2D3D(boolean set) {
        // Frame 2 of the stack trace is taken as this method itself, with the earlier frames
        // belonging to the stack-capturing calls. The command word therefore follows the method
        // name: set2D3D(true) sends "set2d3d 1\n". Moving this line into a helper method would
        // pick up the wrong frame.
        String cmd = Thread.currentThread().getStackTrace()[2].getMethodName().toLowerCase() + SPACE +(set ? "1" : "0") +ENTER;
        return getOKBoolean(cmd);
    }

    /**
     * get is disp is the 3D format
     * @return disp 2D/3D state (true:3D, false:2D)
     */
    public boolean get2D3D() {
        // With no argument the command is only the word and newline, "get2d3d\n".
        String cmd = Thread.currentThread().getStackTrace()[2].getMethodName().toLowerCase() +ENTER;
        if (mCDC != null) {
            boolean isSendSuccess = mCDC.sendCdcData(cmd);
            if (isSendSuccess) {
                ReceiveResult receiveResult = new ReceiveResult();
            mCDC.receiveCdcData(receiveResult);
            // The reply's first field must be a prefix of the sent command, and the second field
            // must exist before it is scanned.
            if (cmd.startsWith(receiveResult.data[0]) && receiveResult.data[1] != null) {
                // indexOf must be greater than 0, so the digit counts only after the first
                // character. "1" is tested before "0", so a payload such as "=10" reads as true.
                // With neither digit present, the method falls through to false.
                if (receiveResult.data[1].indexOf("1")>0) {
                    return true;
                }else if (receiveResult.data[1].indexOf("0")>0) {
                    return false;
                }
            }
            }
        }
        // false covers both 2D and every failure to send, receive or match.
        return false;
    }

    /**
     * HMD light off display sleep, or 3D display
     */
    public boolean setMute(boolean set) {
        String cmd = Thread.currentThread().getStackTrace()[2].getMethodName().toLowerCase() +SPACE +(set ? "1" : "0") +ENTER;
        return getOKBoolean(cmd);
    }

    /**
     * get if the display is sleep or not
     * @return true:sleep,false:3D display
     */
    public boolean getMute() {
        String cmd = Thread.currentThread().getStackTrace()[2].getMethodName().toLowerCase() +ENTER;
        if (mCDC != null) {
            boolean isSendSuccess = mCDC.sendCdcData(cmd);
            if (isSendSuccess) {
                ReceiveResult receiveResult = new ReceiveResult();
            mCDC.receiveCdcData(receiveResult);
            if (cmd.startsWith(receiveResult.data[0]) && receiveResult.data[1] != null) {
                // Same digit scan as get2D3D, so a failed read is reported as not sleeping.
                if (receiveResult.data[1].indexOf("1")>0) {
                    return true;
                }else if (receiveResult.data[1].indexOf("0")>0) {
                    return false;
                }
    
            }
            }
        }
        return false;
    }

    /**
     *enable autosleep when nobody
     */
    public boolean enableAutoSleep(boolean enable) {
        // The command word keeps the "enable" prefix: enableAutoSleep(false) sends
        // "enableautosleep 0\n".
        String cmd = Thread.currentThread().getStackTrace()[2].getMethodName().toLowerCase() +SPACE +(enable ? "1" : "0")+ENTER;
        return getOKBoolean(cmd);
    }

    /**
     * get autosleep when nobody is enable or not,
     *
     * @return  true:enable,false:disable
     */
    public boolean getAutoSleep() {
        String cmd = Thread.currentThread().getStackTrace()[2].getMethodName().toLowerCase() +ENTER;
        if (mCDC != null) {
            boolean isSendSuccess = mCDC.sendCdcData(cmd);
            if (isSendSuccess) {
                ReceiveResult receiveResult = new ReceiveResult();
            mCDC.receiveCdcData(receiveResult);
            // Same digit scan as get2D3D; any failure reads as disabled.
            if (cmd.startsWith(receiveResult.data[0]) && receiveResult.data[1] != null) {
                if (receiveResult.data[1].indexOf("1")>0) {
                    return true;
                }else if (receiveResult.data[1].indexOf("0")>0) {
                    return false;
                }
            }
            }
        }
    return false;
    }

    /**
     *enable autoBright
     */
    public boolean enableAutoBright(boolean enable) {
        String cmd = Thread.currentThread().getStackTrace()[2].getMethodName().toLowerCase() +SPACE +(enable ? "1" : "0")+ENTER;
        return getOKBoolean(cmd);
    }

    /**
     * get autoBright is enable or not,
     *
     * @return  true:enable,false:disable
     */
    public boolean getAutoBright() {
        String cmd = Thread.currentThread().getStackTrace()[2].getMethodName().toLowerCase() +ENTER;
        if (mCDC != null) {
            boolean isSendSuccess = mCDC.sendCdcData(cmd);
            if (isSendSuccess) {
                ReceiveResult receiveResult = new ReceiveResult();
            mCDC.receiveCdcData(receiveResult);
            // Same digit scan as get2D3D; any failure reads as disabled.
            if (cmd.startsWith(receiveResult.data[0]) && receiveResult.data[1] != null) {
                if (receiveResult.data[1].indexOf("1")>0) {
                    return true;
                }else if (receiveResult.data[1].indexOf("0")>0) {
                    return false;
                }
            }
        }
        }
        return false;
    }


    /**
     * Set the screen display distance
     * @param distance (-32~256, multiple of 8)
     */
    public boolean setDisplayDistance(int distance) {
        // (distance & 7) is zero only for multiples of 8, negatives included in two's complement.
        // -32 & 7 is 0 and passes, while 20 & 7 is 4 and is rejected. Rejected values never reach
        // the CDC.
        if (distance < DISPLAY_DISTANCE_MIN || distance > DISPLAY_DISTANCE_MAX
                || 0 != (distance & 7)) {
            Log.e(TAG,"setDisplayDistance parameter errorr!");
            return false;
        }
        // For example, setDisplayDistance(-16) sends "setdisplaydistance -16\n".
        String cmd = Thread.currentThread().getStackTrace()[2].getMethodName().toLowerCase() +SPACE +distance+ENTER;
        return getOKBoolean(cmd);
    }

    /**
     * get the screen display distance
     * @return display distance
     */
    public int getDisplayDistance() {
        String cmd = Thread.currentThread().getStackTrace()[2].getMethodName().toLowerCase() +ENTER;
        if (mCDC != null) {
            boolean isSendSuccess = mCDC.sendCdcData(cmd);
            if (isSendSuccess) {
                ReceiveResult receiveResult = new ReceiveResult();
            mCDC.receiveCdcData(receiveResult);
            if (cmd.startsWith(receiveResult.data[0]) && receiveResult.data[1] != null) {
                // Everything from position 2 on is parsed, with surrounding whitespace removed, so
                // the field must be at least two characters long. Values of any length and sign
                // are kept whole.
                receiveResult.data[1] = (receiveResult.data[1]).substring(2).trim();
                    try {
                        return Integer.parseInt(receiveResult.data[1]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
            }
            }
        }
        // 0 is also an in-range distance, so a failed read looks the same as a real setting of 0.
        return 0;
    }

    /**
     * get the firmware version
     */
    public String getFirmver() {
        String cmd = Thread.currentThread().getStackTrace()[2].getMethodName().toLowerCase() +ENTER;
        if (mCDC != null) {
            boolean isSendSuccess = mCDC.sendCdcData(cmd);
            if (isSendSuccess) {
                ReceiveResult receiveResult = new ReceiveResult();
            mCDC.receiveCdcData(receiveResult);
            // Unlike the numeric getters, the payload is returned untouched and may be null.
            if (cmd.startsWith(receiveResult.data[0])) {
                return receiveResult.data[1];
            }
            }
        }
        return null;
    }


    /**
     * initialize the HMD
     */
    public boolean setInitialize() {
        // Takes no argument and sends "setinitialize\n"; success requires an OK reply.
        String cmd = Thread.currentThread().getStackTrace()[2].getMethodName().toLowerCase() +ENTER;
        return getOKBoolean(cmd);
    }

    /**
     * get oled ctrl chip work in which temperature model,
     * 0:normarl temperature mode, 1:standby
     */
    public int getTempMode() {
        String cmd = Thread.currentThread().getStackTrace()[2].getMethodName().toLowerCase() +ENTER;
        if (mCDC != null) {
            boolean isSendSuccess = mCDC.sendCdcData(cmd);
            if (isSendSuccess) {
                ReceiveResult receiveResult = new ReceiveResult();
            mCDC.receiveCdcData(receiveResult);
            if (cmd.startsWith(receiveResult.data[0]) && receiveResult.data[1] != null) {
                // Only the characters at indices 2 and 3 are parsed, so the field needs at least
                // four characters. A payload "ab07" yields 7, and a wider value is cut to its
                // first two digits.
                receiveResult.data[1] = (receiveResult.data[1]).substring(2, 4);
                    try {
                        return Integer.parseInt(receiveResult.data[1]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
            }
            }
        }
        // The 0 fallback equals the normal-temperature mode in the description, so a failure reads
        // as normal mode.
        return 0;
    }

    /**
     * brightness:(0~20)
     */
    public boolean setBright(int brightness) {
        // The range is inclusive from 0 to 20, which keeps AUTO_BRIGHTNESS (50) from being sent as
        // a level.
        if (brightness < BRIGHTNESS_MIN || brightness > BRIGHTNESS_MAX) {
            return false;
        }
        // For example, setBright(5) sends "setbright 5\n".
        String cmd = Thread.currentThread().getStackTrace()[2].getMethodName().toLowerCase() + SPACE + brightness + ENTER;
        return getOKBoolean(cmd);
    }

    /**
     * get screen brightness(0: min, 20: max)
     */
    public int getBright() {
        String cmd = Thread.currentThread().getStackTrace()[2].getMethodName().toLowerCase() + ENTER;
        // ret is only reassigned after a successful parse. A missing CDC, failed send, unmatched
        // reply or NumberFormatException therefore all return 12.
        int ret = BRIGHTNESS_DEFAULT;
        if (mCDC != null) {
            boolean isSendSuccess = mCDC.sendCdcData(cmd);
            if (isSendSuccess) {
                ReceiveResult receiveResult = new ReceiveResult();
                mCDC.receiveCdcData(receiveResult);
                if (cmd.startsWith(receiveResult.data[0]) && receiveResult.data[1] != null) {
                    // Same two-character cut as getTempMode: indices 2 and 3 of a field at least
                    // four characters long.
                    receiveResult.data[1] = (receiveResult.data[1]).substring(2, 4);
                    try {
                        ret = Integer.parseInt(receiveResult.data[1]);
                        // 50 lies outside 0..20 and flags automatic brightness. It is logged but
                        // still returned, so callers must check for it before using the value as a
                        // level.
                        if (ret == AUTO_BRIGHTNESS) {
                            Log.w(TAG,"Auto Bright Enabled!");
                        }
                        return ret;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
    
                }
            }
        }
        return ret;
    }

    /**
     * Returns the reply payload as raw text or null. It follows getString's steps but skips that
     * method's trailing-newline check, which this command already passes.
     */
    public String getDispTemp() {
        String cmd = Thread.currentThread().getStackTrace()[2].getMethodName().toLowerCase() +ENTER;
        if (mCDC != null) {
            boolean isSendSuccess = mCDC.sendCdcData(cmd);
            if (isSendSuccess) {
                ReceiveResult receiveResult = new ReceiveResult();
            mCDC.receiveCdcData(receiveResult);
            if (cmd.startsWith(receiveResult.data[0])) {
                return receiveResult.data[1];
            }
            }
        }
    return null;
    }

    /**0:正常状态，
    1:电流过大保护
    2:输出电压异常
    3:响应异常
    4:温度过高
    5:等待电源key
     * 获取系统状态
     */
    public int getSystemStat() {
        String cmd = Thread.currentThread().getStackTrace()[2].getMethodName().toLowerCase() +ENTER;
        if (mCDC != null) {
            boolean isSendSuccess = mCDC.sendCdcData(cmd);
            if (isSendSuccess) {
                ReceiveResult receiveResult = new ReceiveResult();
            mCDC.receiveCdcData(receiveResult);
            if (cmd.startsWith(receiveResult.data[0]) && receiveResult.data[1] != null) {
                // Same two-character cut at indices 2 and 3; status codes above 99 would lose
                // digits.
                receiveResult.data[1] = (receiveResult.data[1]).substring(2, 4);
                    try {
                        return Integer.parseInt(receiveResult.data[1]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
            }
            }
        }
        // The description lists 0 as the normal state, so any failure reads as normal.
        return 0;
    }

    /**
     * get disp interrupt status reg
     * 0: vgl/vgh/vcc/r int, 1:irq pin
     */
    public String getDeviceStat(int pin) {
        // pin is appended unchecked; the description names only 0 and 1.
        String cmd = Thread.currentThread().getStackTrace()[2].getMethodName().toLowerCase() + SPACE +pin+ENTER;
        return getString(cmd);
    }

    /**
     * 获取phone当前的pd 状态
    1:pd有接上，2：pd渠道切换失败，0：无pd
     */
    public int getPdmismatch() {
        String cmd = Thread.currentThread().getStackTrace()[2].getMethodName().toLowerCase() +ENTER;
        if (mCDC != null) {
            boolean isSendSuccess = mCDC.sendCdcData(cmd);
            if (isSendSuccess) {
                ReceiveResult receiveResult = new ReceiveResult();
            mCDC.receiveCdcData(receiveResult);
            if (cmd.startsWith(receiveResult.data[0]) && receiveResult.data[1] != null) {
                // Same two-character cut; the description maps 1 to PD attached, 2 to a failed
                // switch and 0 to no PD.
                receiveResult.data[1] = (receiveResult.data[1]).substring(2, 4);
                    try {
                        return Integer.parseInt(receiveResult.data[1]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
            }
            }
        }
        // A failure reads as 0, the no-PD case.
        return 0;
    }

    /**
     * 设置hmd 的ext2 口状态
     */
    public boolean setext2Port(boolean high) {
        // The whole name is lower-cased, so the command word is "setext2port".
        String cmd = Thread.currentThread().getStackTrace()[2].getMethodName().toLowerCase() +SPACE +(high ? "1" : "0") +ENTER;
        return getOKBoolean(cmd);
    }

    /**
     * get hmd 的ext2 口状态(high or low)
     */
    public boolean getext2Port() {
        String cmd = Thread.currentThread().getStackTrace()[2].getMethodName().toLowerCase() +ENTER;
        if (mCDC != null) {
            boolean isSendSuccess = mCDC.sendCdcData(cmd);
            if (isSendSuccess) {
                ReceiveResult receiveResult = new ReceiveResult();
            mCDC.receiveCdcData(receiveResult);
            // Same digit scan as get2D3D; a failure reads as low.
            if (cmd.startsWith(receiveResult.data[0]) && receiveResult.data[1] != null) {
                if (receiveResult.data[1].indexOf("1")>0) {
                    return true;
                }else if (receiveResult.data[1].indexOf("0")>0) {
                    return false;
                }
            }
            }
        }
    return false;
    }

    /**
     * set hmd 只支持edid 的配置
     * @param resolition:分辨率（例如 "1280 720"）
     * @param support3D: 是否支持3D (1 or 0)
     * @param fixedRR:
        0：自适应刷新率
        50：50Hz
        60：60Hz
     * @param ARRatio: 0:自适应宽高比
        4: 4:3
        16: 16:9
     * EDID_AL EDID_SL
     */
    public boolean setEdidConf(String resolition, String support3D,
            int fixedRR, int ARRatio, int resv1, String resv2) {
        // Arguments are joined verbatim with single spaces, so a resolution of "1280 720" becomes
        // two fields on the wire. Java concatenation sends any null String argument as the text
        // "null".
        String cmd = Thread.currentThread().getStackTrace()[2].getMethodName().toLowerCase() + SPACE + resolition + SPACE + support3D
                + SPACE + fixedRR + SPACE + ARRatio + SPACE
                + resv1 + SPACE + resv2 + ENTER;
        return getOKBoolean(cmd);
    }

    /**
     * get hmd 只支持edid 的配置
     */
    public String getEdidConf() {
        String cmd = Thread.currentThread().getStackTrace()[2].getMethodName().toLowerCase() +ENTER;
        return getString(cmd);
    }

    /**
     * clear edid 配置
     */
    public boolean clrEdidConf() {
        String cmd = Thread.currentThread().getStackTrace()[2].getMethodName().toLowerCase() +ENTER;
        return getOKBoolean(cmd);
    }

    /**
     * set usb 配置
     */
    public boolean setUsbConf(String VID, String PID, String firmver,
            String SN, String resv) {
        // No field is checked, so a space inside any value adds an extra field to the command.
        String cmd = Thread.currentThread().getStackTrace()[2].getMethodName().toLowerCase() + SPACE + VID + SPACE + PID
                + SPACE + firmver + SPACE + SN + SPACE + resv + ENTER;
        return getOKBoolean(cmd);
    }

    /**
     * get hmd usb 的配置(VID/PID/CTLR_VER/SN/RESV)
     */
    public String getUsbConf() {
        String cmd = Thread.currentThread().getStackTrace()[2].getMethodName().toLowerCase() +ENTER;
        return getString(cmd);
    }

    /**
     * clear hmd usb 的配置
     */
    public boolean clrUsbConf() {
        String cmd = Thread.currentThread().getStackTrace()[2].getMethodName().toLowerCase() +ENTER;
        return getOKBoolean(cmd);
    }

    /**
     * 设置临时的数据 key-value
     */
    public boolean setUData(String key, String value) {
        // Unlike setHSerial, neither key nor value is screened for spaces.
        String cmd = Thread.currentThread().getStackTrace()[2].getMethodName().toLowerCase() + SPACE + key + SPACE + value + ENTER;
        return getOKBoolean(cmd);
    }

    /**
     * get 临时的数据
     */
    public String getUData(String key, int pos) {
        // pos is appended as decimal text after the key: getUData("k", 2) sends "getudata k 2\n".
        String cmd = Thread.currentThread().getStackTrace()[2].getMethodName().toLowerCase() +SPACE +key +SPACE +pos +ENTER;
        return getString(cmd);
    }

    /**
     * clear 临时的数据
     */
    public boolean clrUData() {
        String cmd = Thread.currentThread().getStackTrace()[2].getMethodName().toLowerCase() +ENTER;
        return getOKBoolean(cmd);
    }

    /**
     * set hmd serial
     * @param serial: just value,cannot include key
     */
    public boolean setHSerial(String serial) {
        // The serial travels as one space-delimited field, so a space would split it. null is
        // refused before concatenation could send it as "null".
        if (serial ==null || serial.contains(SPACE)) {
            Log.e(TAG,"setHSerial parameter illegal !!!");
            return false;
        }
        String cmd = Thread.currentThread().getStackTrace()[2].getMethodName().toLowerCase() + SPACE +serial +ENTER;
        return getOKBoolean(cmd);
    }

    /**
     * get hmd serial
     */
    public String getHSerial() {
        String cmd = Thread.currentThread().getStackTrace()[2].getMethodName().toLowerCase() +ENTER;
        return getString(cmd);
    }
    /**
     * clear hmd serial info
     */
    public boolean clrHSerial() {
        String cmd = Thread.currentThread().getStackTrace()[2].getMethodName().toLowerCase() + ENTER;
        return getOKBoolean(cmd);
    }

    /**
     * Function: get AS info
     */
    public String getASinfo() {
        // The command word is "getasinfo", and the payload is returned raw through getString.
        String cmd = Thread.currentThread().getStackTrace()[2].getMethodName().toLowerCase() + ENTER;
        return getString(cmd);
    }

    /**
     * Shared text getter: it returns the reply's second field unchanged, possibly null, when the
     * echo matches, and null otherwise.
     */
    private String getString(String cmd) {
        // Commands without the trailing newline are refused before the CDC is touched.
        if (cmd != null && cmd.endsWith(ENTER)) {
            if (mCDC != null) {
                boolean isSendSuccess = mCDC.sendCdcData(cmd);
                if (isSendSuccess) {
                    ReceiveResult receiveResult = new ReceiveResult();
                    mCDC.receiveCdcData(receiveResult);
                    // A reply is accepted when its first field is a prefix of the full command, so
                    // an echo of just the command word matches "getusbconf\n".
                    if (cmd.startsWith(receiveResult.data[0])) {
                        return receiveResult.data[1];
                    }
                }
            }
        }
        return null;
    }

    /**
     * Shared setter path used by every set, enable and clr command.
     */
    private boolean getOKBoolean(String cmd) {
        if (mCDC != null) {
            boolean isSendSuccess = mCDC.sendCdcData(cmd);
            if (isSendSuccess) {
                ReceiveResult receiveResult = new ReceiveResult();
            mCDC.receiveCdcData(receiveResult);
            if (cmd.startsWith(receiveResult.data[0])  && receiveResult.data[1] != null) {
                // "OK" may appear anywhere in the field, not only as the whole field; any other
                // text, or a missing field, yields false.
                if (receiveResult.data[1].contains(OK)) {
                    return true;
                }
            }
            }
        }
        return false;
    }
}
