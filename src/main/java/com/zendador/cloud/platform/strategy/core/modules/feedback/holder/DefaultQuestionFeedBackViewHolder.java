package com.zendador.cloud.platform.strategy.core.modules.feedback.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ServiceStationEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.modules.feedback.model.ProblemPhenomenonBean;
import com.zendador.cloud.platform.strategy.core.modules.feedback.model.QuestionFeedbackBean;
import com.zendador.cloud.platform.strategy.core.modules.feedback.widget.ProblemFeedbackImageLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The question feedback form: who sends it (user, contact, member type, products), the service
 * station with its contact, the symptoms, a description and the pictures. Member types, products and
 * symptoms come from the string arrays question_feedback_member_types/_product_types/_phenomena.
 */
public class DefaultQuestionFeedBackViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_question_feedback;

    public final ProblemFeedbackImageLayout problemFeedbackImageLayout;
    private final EditText userNameEditText;
    private final EditText userContactEditText;
    private final RadioGroup memberTypeRadioGroup;
    private final LinearLayout productTypesLayout;
    private final EditText stationEditText;
    private final EditText contactEditText;
    private final EditText phoneEditText;
    private final LinearLayout phenomenaLayout;
    private final EditText desEditText;

    public DefaultQuestionFeedBackViewHolder(View view) {
        super(view);
        problemFeedbackImageLayout = view.findViewById(R.id.question_feedback_images_layout);
        userNameEditText = view.findViewById(R.id.question_feedback_user_name_editText);
        userContactEditText = view.findViewById(R.id.question_feedback_user_contact_editText);
        memberTypeRadioGroup = view.findViewById(R.id.question_feedback_member_type_radioGroup);
        productTypesLayout = view.findViewById(R.id.question_feedback_product_types_layout);
        stationEditText = view.findViewById(R.id.question_feedback_station_editText);
        contactEditText = view.findViewById(R.id.question_feedback_contact_editText);
        phoneEditText = view.findViewById(R.id.question_feedback_phone_editText);
        phenomenaLayout = view.findViewById(R.id.question_feedback_phenomena_layout);
        desEditText = view.findViewById(R.id.question_feedback_des_editText);

        for (String type : view.getResources().getStringArray(R.array.question_feedback_member_types)) {
            RadioButton button = new RadioButton(view.getContext());
            button.setText(type);
            memberTypeRadioGroup.addView(button);
        }
        for (String type : view.getResources().getStringArray(R.array.question_feedback_product_types)) {
            CheckBox box = new CheckBox(view.getContext());
            box.setText(type);
            productTypesLayout.addView(box);
        }
        for (String phenomenon : view.getResources().getStringArray(R.array.question_feedback_phenomena)) {
            CheckBox box = new CheckBox(view.getContext());
            box.setText(phenomenon);
            phenomenaLayout.addView(box);
        }
    }

    /** Fills in what is known of the signed-in user (nothing when there is none). */
    public void setUserInfo(IUserInfoEntity user) {
        if (user == null) return;
        userNameEditText.setText(user.getDisplayName());
        userContactEditText.setText(user.getPhone());
        contactEditText.setText(user.getRealName());
        phoneEditText.setText(user.getPhone());
        ServiceStationEntity station = user.getServiceStation();
        if (station != null) stationEditText.setText(station.getName());
    }

    /** The feedback as filled in, dated today. */
    public QuestionFeedbackBean getQuestionFeedBackBean() {
        QuestionFeedbackBean bean = new QuestionFeedbackBean();
        bean.setUserName(text(userNameEditText));
        bean.setUserContact(text(userContactEditText));
        RadioButton member = memberTypeRadioGroup.findViewById(memberTypeRadioGroup.getCheckedRadioButtonId());
        bean.setMemberType(member == null ? null : member.getText().toString());
        List<String> products = new ArrayList<>();
        for (int i = 0; i < productTypesLayout.getChildCount(); i++) {
            CheckBox box = (CheckBox) productTypesLayout.getChildAt(i);
            if (box.isChecked()) products.add(box.getText().toString());
        }
        bean.setProductTypes(products);
        bean.setStation(text(stationEditText));
        bean.setContact(text(contactEditText));
        bean.setPhone(text(phoneEditText));
        bean.setDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        List<ProblemPhenomenonBean> phenomena = new ArrayList<>();
        for (int i = 0; i < phenomenaLayout.getChildCount(); i++) {
            CheckBox box = (CheckBox) phenomenaLayout.getChildAt(i);
            ProblemPhenomenonBean phenomenon = new ProblemPhenomenonBean();
            phenomenon.setParentPhenomenon(box.getText().toString());
            phenomenon.setChecked(box.isChecked());
            phenomena.add(phenomenon);
        }
        bean.setPhenomenonList(phenomena);
        bean.setDes(text(desEditText));
        bean.setPictureList(problemFeedbackImageLayout.getImagePaths());
        return bean;
    }

    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }
}
