/*
 * Builds HTML fragments for feedback mail. collectDeviceInfo gathers the app's version name and
 * code plus the readable static fields of Build into a string map. generateDeviceInfoHtml then
 * picks nine rows from that map into a two-column table, and createDeviceInfoHtml chains the two
 * steps. The table, row and list builders are plain string concatenations. createProblemListHtml
 * combines them to turn checked problem entries and their checked children into a nested unordered
 * list.
 */
package com.zendador.cloud.platform.strategy.core.modules.feedback.mail;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.zendador.cloud.platform.strategy.core.modules.feedback.model.ProblemPhenomenonBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HtmlTextHelper {

    private HtmlTextHelper(){}

    /**
     * 收集手机信息
     */
    public static Map<String,String> collectDeviceInfo(Context ctx){
        // Keys are the literal names versionName and versionCode, plus the Build field names added
        // by the loop below, such as MANUFACTURER.
        Map<String,String> deviceInfo = new HashMap<>();

        try {
            PackageManager pm = ctx.getPackageManager();
            // A missing package is only logged; the map then lacks both version keys and the table
            // shows null for them.
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A null version name is stored as the text null, so this key never maps to a null
                // reference.
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                // Concatenating with an empty string turns the int into text; for example, 42
                // becomes "42".
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("LogFileManager", "an error occured when collect package info", e);
        }

        // getDeclaredFields lists only fields declared on Build itself, not those of nested
        // classes such as Build.VERSION.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // Passing null works only for static fields; an instance field throws, the catch
                // logs it, and the loop moves on to the next field.
                Object obj = field.get(null);
                // Null values are kept out of the map but still logged.
                if(obj != null){
                    deviceInfo.put(field.getName(),obj.toString());
                }
                Log.d("LogFileManager",field.getName() + " : " + obj);
            } catch (Exception e) {
                Log.e("LogFileManager", "an error occured when collect crash info", e);
            }
        }
        return deviceInfo;
    }

    /**
     * 生成 Html 字符串
     * for example:
     *          <table>
     *              <tr><td>版本号</td><td>"";</td></tr>
     *              <tr><td>版本名称</td><td>"";</td></tr>
     *              <tr><td>系统版本</td><td>"";</td></tr>
     *              <tr><td>厂商</td><td>"";</td></tr>
     *              <tr><td>设备</td><td>"";</td></tr>
     *              <tr><td>硬件</td><td>"";</td></tr>
     *              <tr><td>CPU_ABI</td><td>"";</td></tr>
     *              <tr><td>CPU_ABI2</td><td>"";</td></tr>
     *              <tr><td>FINGERPRINT</td><td>"";</td></tr>
     *          </table>
     */
    private static String generateDeviceInfoHtml(Map<String,String> deviceInfo){
        StringBuilder contentBuilder = new StringBuilder();

        contentBuilder.append("<table>");
        // Absent keys give null, and StringBuilder appends null as the text null, so every one of
        // the nine rows is always present.
        contentBuilder.append(createTableItemHtml("版本号",deviceInfo.get("versionCode")));
        contentBuilder.append(createTableItemHtml("版本名称",deviceInfo.get("versionName")));
        // SDK_INT is read directly because the reflection loop does not cover the nested
        // Build.VERSION class.
        contentBuilder.append(createTableItemHtml("系统版本",String.valueOf(Build.VERSION.SDK_INT)));
        contentBuilder.append(createTableItemHtml("厂商",deviceInfo.get("MANUFACTURER")));
        contentBuilder.append(createTableItemHtml("设备",deviceInfo.get("DEVICE")));
        contentBuilder.append(createTableItemHtml("硬件",deviceInfo.get("HARDWARE")));
        contentBuilder.append(createTableItemHtml("CPU_ABI",deviceInfo.get("CPU_ABI")));
        contentBuilder.append(createTableItemHtml("CPU_ABI2",deviceInfo.get("CPU_ABI2")));
        contentBuilder.append(createTableItemHtml("FINGERPRINT",deviceInfo.get("FINGERPRINT")));
        contentBuilder.append("</table>");

        return contentBuilder.toString();
    }

    /**
     * 生成 Html 字符串
     * 使用当前手机信息
     * for example:
     *          <table>
     *              <tr><td>版本号</td><td>"";</td></tr>
     *              <tr><td>版本名称</td><td>"";</td></tr>
     *              <tr><td>系统版本</td><td>"";</td></tr>
     *              <tr><td>厂商</td><td>"";</td></tr>
     *              <tr><td>设备</td><td>"";</td></tr>
     *              <tr><td>硬件</td><td>"";</td></tr>
     *              <tr><td>CPU_ABI</td><td>"";</td></tr>
     *              <tr><td>CPU_ABI2</td><td>"";</td></tr>
     *              <tr><td>FINGERPRINT</td><td>"";</td></tr>
     *          </table>
     */
    public static String createDeviceInfoHtml(Context ctx){
        return generateDeviceInfoHtml(collectDeviceInfo(ctx));
    }

    /**
     * 生成 Html 字符串
     * for example:
     *          <table style="border-collapse:collapse;" border="n">
     *              ${TR}
     *          </table>
     */
    public static String createTableHtml(int partitionHeight,List<String> itemsHtml){
        StringBuilder contentBuilder = new StringBuilder();

        // partitionHeight becomes the border attribute; for example, 1 gives border="1". Items are
        // joined in list order, and a null list gives an empty table.
        contentBuilder.append("<table style=\"border-collapse:collapse;\" border=\"");
        contentBuilder.append(partitionHeight);
        contentBuilder.append("\">");
        if(itemsHtml != null){
            for(String item : itemsHtml){
                contentBuilder.append(item);
            }
        }
        contentBuilder.append("</table>");

        return contentBuilder.toString();
    }

    /**
     * 生成 Html 字符串
     * for example:
     *              <tr><td>${name}</td><td>${value}</td></tr>
     */
    public static String createTableItemHtml(String name,String value){
        StringBuilder contentBuilder = new StringBuilder();

        // Produces exactly one row with two cells, name then value; a null argument prints as the
        // text null.
        contentBuilder.append("<tr>");
        contentBuilder.append("<td>");
        contentBuilder.append(name);
        contentBuilder.append("</td>");
        contentBuilder.append("<td>");
        contentBuilder.append(value);
        contentBuilder.append("</td>");
        contentBuilder.append("</tr>");

        return contentBuilder.toString();
    }

    /**
     * 生成 Html 字符串
     * for example:
     *          <ul>
     *              ${LI}
     *          </ul>
     */
    public static String createListHtml(List<String> itemsHtml){
        StringBuilder contentBuilder = new StringBuilder();

        contentBuilder.append("<ul>");
        // A null or empty list yields an empty list element.
        if(itemsHtml != null){
            for(String item : itemsHtml){
                contentBuilder.append(item);
            }
        }
        contentBuilder.append("</ul>");

        return contentBuilder.toString();
    }

    /**
     * 生成 Html 字符串
     * for example:
     *              <li>${name}</li>
     */
    public static String createListItemHtml(String name){
        StringBuilder contentBuilder = new StringBuilder();

        contentBuilder.append("<li>");
        // The text is inserted as given, so it may itself contain markup, such as a nested list.
        contentBuilder.append(name);
        contentBuilder.append("</li>");

        return contentBuilder.toString();
    }

    /**
     * 生成 Html 字符串
     * for example:
     *          <ul>
     *              <li>111</li>
     *              <li>222<ul><li>222-a</li></ul></li>
     *              <li>333</li>
     *          </ul>
     */
    public static String createProblemListHtml(List<ProblemPhenomenonBean> dataModels){
        // Unchecked parents are skipped together with all their children, even checked ones.
        List<String> itemsHtml = new ArrayList<>();

        if(dataModels != null){
            for(ProblemPhenomenonBean dataModel : dataModels){
                if(dataModel.isChecked()){
                    String parentStr = dataModel.getParentPhenomenon();
                    List<ProblemPhenomenonBean> children = dataModel.getChildPhenomenonList();
                    if(children != null){
                        List<String> childrenItemsHtml = new ArrayList<>();
                        for(ProblemPhenomenonBean child : children){
                            if(child.isChecked()){
                                // A child's label also comes from getParentPhenomenon.
                                childrenItemsHtml.add(createListItemHtml(child.getParentPhenomenon()));
                            }
                        }
                        // The nested list is appended only when at least one child is checked, so
                        // a parent with no checked children renders as a plain item. For example,
                        // parent 222 with checked child 222-a becomes an item reading 222 followed
                        // by a nested list holding 222-a.
                        if(childrenItemsHtml.size() > 0){
                            parentStr += createListHtml(childrenItemsHtml);
                        }
                    }
                    itemsHtml.add(createListItemHtml(parentStr));
                }
            }
        }

        // With null input or no checked entries, the result is an empty list element.
        return createListHtml(itemsHtml);
    }

}
