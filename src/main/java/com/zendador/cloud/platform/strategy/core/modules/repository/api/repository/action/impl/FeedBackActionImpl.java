/*
 * Sends a problem-feedback report as one multipart upload: fixed version fields, an optional user,
 * question, device and ECU details, and any number of attached files. upload collects everything
 * into a MultipartBody.Builder inside the RequestBuilder and passes the built parts to
 * service.uploadFiles. createProblemList and createParentProblemList turn the selected phenomenon
 * tree into the text sent as the question part. Optional groups are skipped whole when their
 * source object is null; inside the device and ECU groups, each missing value is sent as an empty
 * string instead.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.impl;

import android.os.Build;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.core.modules.feedback.model.ProblemPhenomenonBean;
import com.zendador.cloud.platform.strategy.core.modules.feedback.model.QuestionFeedbackBean;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.IFeedBackAction;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class FeedBackActionImpl extends BaseClientApiAction implements IFeedBackAction {

    @Override
    public Observable<ResponseResult<String>> upload(String pass, String mwVersion, String protocolDBVersion, String uploadUserName, QuestionFeedbackBean questionFeedbackBean, Map<String, String> phoneInfo, List<String> files, DiagnoseEcuInfoCompat diagnoseEcuInfo) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // The middleware version, protocol version and Android SDK level are always added
                // first, so the body never has zero parts, which OkHttp's builder would reject at
                // build().
                MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder()
                        .addFormDataPart("midwareVersion", mwVersion)
                        .addFormDataPart("protocolVersion", protocolDBVersion)
                        .addFormDataPart("phoneSystemVersion", String.valueOf(Build.VERSION.SDK_INT));

                //增加上传用户字段userName
                if (uploadUserName != null) {
                    multipartBodyBuilder.addFormDataPart("userName", uploadUserName);
                }

                // upload question info
                if (questionFeedbackBean != null) {
                    multipartBodyBuilder
                            .addFormDataPart("serviceStation", questionFeedbackBean.getStation())
                            .addFormDataPart("contactName", questionFeedbackBean.getContact())
                            .addFormDataPart("phoneNumber", questionFeedbackBean.getPhone())
                            .addFormDataPart("questDesc", questionFeedbackBean.getDes());
                    // The question part is added only when at least one checked phenomenon
                    // produced text; otherwise the report carries the station, contact, phone and
                    // description parts without it.
                    String questionList = createProblemList(questionFeedbackBean.getPhenomenonList());
                    if (!Utils.isTextEmpty(questionList)) {
                        multipartBodyBuilder.addFormDataPart("question", questionList);
                    }
                }

                //upload phone info
                if (phoneInfo != null) {
                    //平板版本
                    String softwareVersion = phoneInfo.get("versionName");
                    //平板品牌
                    String phoneCompany = phoneInfo.get("MANUFACTURER");
                    //平板型号
                    String phoneVersion = phoneInfo.get("DEVICE");
                    //平板硬件
                    String phoneHardware = phoneInfo.get("HARDWARE");
                    // Once phoneInfo is non-null, all four device parts are always present; a key
                    // missing from the map yields null from get and is sent as an empty string.
                    multipartBodyBuilder
                            .addFormDataPart("softwareVersion", softwareVersion == null ? "" : softwareVersion)
                            .addFormDataPart("phoneCompany", phoneCompany == null ? "" : phoneCompany)
                            .addFormDataPart("phoneHardware", phoneHardware == null ? "" : phoneHardware)
                            .addFormDataPart("phoneVersion", phoneVersion == null ? "" : phoneVersion);
                }

                if (diagnoseEcuInfo != null) {
                    String ecuSeries = diagnoseEcuInfo.getEcuSeries();//ECU系列
                    String ecuModel = diagnoseEcuInfo.getEcuModel();//ECU类型
                    String ecuName = diagnoseEcuInfo.getEcuName();//ECU名称
                    String vehicleSeries = diagnoseEcuInfo.getVehicleSeries();//车款系列
                    String vehicleModel = diagnoseEcuInfo.getVehicleModel();//车款型号
                    String vehicleConfig = diagnoseEcuInfo.getVehicleConfig();//车款配置
                    String protocol = diagnoseEcuInfo.getProtocol();//协议
                    Integer assemblyStyle = diagnoseEcuInfo.getAssemblyStyle();//布置方式
                    // assemblyStyle is the only numeric field; it is converted with
                    // String.valueOf, so 2 becomes "2", and null becomes an empty part like the
                    // other ECU values.
                    multipartBodyBuilder
                            .addFormDataPart("ecuSeries", ecuSeries == null ? "" : ecuSeries)
                            .addFormDataPart("ecuModel", ecuModel == null ? "" : ecuModel)
                            .addFormDataPart("ecuName", ecuName == null ? "" : ecuName)
                            .addFormDataPart("vehicleSeries", vehicleSeries == null ? "" : vehicleSeries)
                            .addFormDataPart("vehicleModel", vehicleModel == null ? "" : vehicleModel)
                            .addFormDataPart("vehicleConfig", vehicleConfig == null ? "" : vehicleConfig)
                            .addFormDataPart("assemblyStyle", assemblyStyle == null ? "" : String.valueOf(assemblyStyle))
                            .addFormDataPart("protocol", protocol == null ? "" : protocol);
                }

                // upload question image
                int size = files == null ? 0 : files.size();
                // Part names are numbered by list position, so three paths give file0, file1 and
                // file2. Each part carries the file's own name and the body made by createFile,
                // and a null or empty list adds no file parts.
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        String filePath = files.get(i);
                        File file = new File(filePath);
                        multipartBodyBuilder.addFormDataPart("file" + i, file.getName(), createFile(file));
                    }
                }

                // Only the parts list of the built body is passed on, so service.uploadFiles
                // receives the individual form parts rather than one assembled request body.
                return service.uploadFiles(getActionPath("upload"), multipartBodyBuilder.build().parts());
            }
        }, String.class);
    }

    /**
     * Builds the question text from the checked top-level phenomena. Each one adds its name, then
     * a comma and its checked children's names when any child is checked, then a semicolon.
     * Example: A checked with children a1 checked and a2 unchecked, plus B checked with an empty
     * child list, gives "A,a1;B;", cut to "A,a1;B". A checked entry whose child list is null adds
     * nothing. A null or empty input, or one with no checked entry, yields an empty string.
     */
    protected String createProblemList(List<ProblemPhenomenonBean> phenomenons) {
        StringBuilder builder = new StringBuilder();
        String result = "";

        if (phenomenons != null && phenomenons.size() > 0) {
            for (ProblemPhenomenonBean bean : phenomenons) {
                if (bean.isChecked()) {
                    String parentPhenomenon = bean.getParentPhenomenon();
                    List<ProblemPhenomenonBean> childPhenomenonList = bean.getChildPhenomenonList();

                    if (childPhenomenonList != null) {
                        List<String> childList = new ArrayList<>();
                        for (ProblemPhenomenonBean phenomenon : childPhenomenonList) {
                            if (phenomenon.isChecked()) {
                                // The child's label is read through getParentPhenomenon as well,
                                // the same getter used for the top-level name.
                                childList.add(phenomenon.getParentPhenomenon());
                            }
                        }

                        builder.append(parentPhenomenon);
                        if (childList.size() > 0) {
                            builder.append(",");
                            builder.append(createParentProblemList(childList));
                        }
                        builder.append(";");
                    }
                }
            }

            int len = builder.toString().length();
            // Drops the trailing semicolon that every appended entry ends with; an empty builder
            // returns "" instead of reaching substring with a negative end index.
            result = len <= 0 ? "" : builder.substring(0, len - 1);
        }
        return result;
    }

    /**
     * Joins the strings with commas by appending a comma after each and cutting the last one, so
     * ["x", "y"] gives "x,y". A null or empty list gives an empty string, and a null element is
     * appended as the text null.
     */
    protected String createParentProblemList(List<String> problems) {
        StringBuilder builder = new StringBuilder();
        int size = problems == null ? 0 : problems.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                builder.append(problems.get(i));
                builder.append(",");
            }
        }

        int len = builder.toString().length();
        return len <= 0 ? "" : builder.substring(0, len - 1);
    }

}
