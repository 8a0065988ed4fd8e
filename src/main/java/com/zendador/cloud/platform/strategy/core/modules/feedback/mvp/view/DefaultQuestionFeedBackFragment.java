/*
 * Shows the feedback form and submits it. A view holder built from the content layout owns the
 * form fields and the image strip. Picking an image goes through the system gallery and comes back
 * in onActivityResult, where the gallery Uri is turned into a file path. That path is kept both in
 * imagePaths and in the strip. The send action in the title bar checks the bean built by the
 * holder and passes it to the presenter, which calls sendSuccess to close the activity once the
 * server reports success. The user's details are filled in from the user info held by the login
 * controller.
 */
package com.zendador.cloud.platform.strategy.core.modules.feedback.mvp.view;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar.DrawableAction;
import com.zendador.cloud.platform.strategy.core.modules.feedback.holder.DefaultQuestionFeedBackViewHolder;
import com.zendador.cloud.platform.strategy.core.modules.feedback.model.QuestionFeedbackBean;
import com.zendador.cloud.platform.strategy.core.modules.feedback.mvp.function.IDefaultQuestionFeedBackFunction;
import com.zendador.cloud.platform.strategy.core.modules.feedback.mvp.presenter.DefaultQuestionFeedBackPresenterImpl;
import com.zendador.cloud.platform.strategy.core.modules.feedback.widget.ProblemFeedbackImageLayout;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * View 实现类
 *
 */

@RequiresPresenter(DefaultQuestionFeedBackPresenterImpl.class)
public class DefaultQuestionFeedBackFragment
        extends DefaultTitleBarFragment<DefaultQuestionFeedBackPresenterImpl, DefaultDataModel>
        implements IDefaultQuestionFeedBackFunction.View {

   /**
    * onActivityResult matches this code to tell a gallery pick apart from other results.
    */
   public static final int REQUEST_CODE_PICK_IMAGE = 1;
   /**
    * A constant switch between the two send paths; because it is false, every send that passes the
    * checks goes through sendService.
    */
   private static final boolean userEmail = false;
   protected DefaultQuestionFeedBackViewHolder viewHolder;
   /**
    * File paths of the attached images, kept in step with the image strip: a path is added on a
    * pick and removed on a confirmed delete.
    */
   protected List<String> imagePaths = new ArrayList<>();

   @Override
   public void sendSuccess() {
      // Closes the whole host activity, not just this fragment.
      getActivity().finish();
   }


   @Override
   protected int onBindContentLayoutId() {
      return DefaultQuestionFeedBackViewHolder.LAYOUT_ID;
   }

   @Override
   protected void onContentLayoutCreated(View contentLayoutView) {
      // The holder must exist before the listener and the user info below, since both go through
      // it.
      viewHolder = new DefaultQuestionFeedBackViewHolder(contentLayoutView);
      viewHolder.problemFeedbackImageLayout.setListener(new ProblemFeedbackImageLayout.OnImageListener() {
         @Override
         public void onAddImage() {
            // The limit counts the views in the strip, not imagePaths; with five images shown, a
            // sixth tap shows a toast and no picker opens.
            if(viewHolder.problemFeedbackImageLayout.getImageViewCount()>=5){
               getUiHelper().showToast(R.string.question_feedback_less_5picture);
               return;
            }

            // Opens the gallery for images only; the chosen item comes back to onActivityResult
            // under REQUEST_CODE_PICK_IMAGE.
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*");
            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);

         }

         @Override
         public void onClickImage(ImageView imageView,String imageUri) {
            getUiHelper().showTips(R.string.question_feedback_dialog_delete_pic,
                    R.string.question_feedback_dialog_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // List.remove by value drops the first equal path, so if the same
                            // image was picked twice, one delete leaves one entry.
                            imagePaths.remove(imageUri);
                            viewHolder.problemFeedbackImageLayout.removeView(imageView);
                        }
                    },R.string.question_feedback_dialog_cancel,new DialogInterface.OnClickListener() {
                                // Cancel only closes the dialog; the image and its path stay.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
         }
      });

      // Looks up the login controller by name and casts it, so the controller registered as
      // loginController must be an RmiUserInfoController. Its cached user info is used to fill in
      // the form.
      RmiUserInfoController loginController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
      IUserInfoEntity iUserInfoEntity = loginController.$model().obtainUserInfo();
      viewHolder.setUserInfo(iUserInfoEntity);
   }

   @Override
   protected void onDisplay() {

   }

   @Override
   protected void initTitleBar(TitleBar titleBar) {
      super.initTitleBar(titleBar);
      titleBar.addAction(new DrawableAction(getString(R.string.question_feedback_send)) {
         @Override
         public void onPerform(View view) {
            QuestionFeedbackBean questionFeedBackBean = viewHolder.getQuestionFeedBackBean();
            // A null bean means the holder could not build one; the question_feedback_add_pic_hint
            // toast is shown and nothing is sent.
            if (questionFeedBackBean == null) {
               getUiHelper().showToast(R.string.question_feedback_add_pic_hint);
               return;
            }
            // The checks run in a fixed order and stop at the first failure, so only one toast
            // shows: name, then contact, then member type, then at least one product type.
            if (TextUtils.isEmpty(questionFeedBackBean.getUserName())) {
               getUiHelper().showToast(R.string.question_feedback_input_userName);
               return;
            }

            if (TextUtils.isEmpty(questionFeedBackBean.getUserContact())) {
               getUiHelper().showToast(R.string.question_feedback_input_userContact);
               return;
            }

            if (TextUtils.isEmpty(questionFeedBackBean.getMemberType())) {
               getUiHelper().showToast(R.string.question_feedback_select_member_type_hint);
               return;
            }

            if (questionFeedBackBean.getProductTypes() == null || questionFeedBackBean.getProductTypes().size() <= 0) {
               getUiHelper().showToast(R.string.question_feedback_select_order_info);
               return;
            }
            // userEmail is a compile-time false, so the sendMail branch is never taken.
            if(userEmail) {
               getPresenter().sendMail(questionFeedBackBean);
            }else {
               getPresenter().sendService(viewHolder.getQuestionFeedBackBean());
            }
         }
      });
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Any result other than RESULT_OK, such as a cancelled pick, is ignored without a message.
      if (resultCode == Activity.RESULT_OK) {
         switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE:
               // A RESULT_OK with no Intent gets a failure tip instead of reaching data.getData().
               if (data == null) {
                  getUiHelper().showTips(R.string.question_feedback_dialog_get_pic_fail);
                  return;
               }
               Uri selectedImage = data.getData();
               String pic = getFilePathFromContentUri(selectedImage,
                       getActivity().getContentResolver());
               // The path, not the Uri, is stored and shown in the strip, and it is the value the
               // delete handler later removes.
               imagePaths.add(pic);
               viewHolder.problemFeedbackImageLayout.addImage(pic);
               break;
         }
      }
   }

   /**
    * 根据图库图片uri获取图片的路径
    */
   public static String getFilePathFromContentUri(Uri selectedVideoUri,
                                                  ContentResolver contentResolver) {
      String filePath;
      // Asks the content resolver for the DATA column of the row the Uri points to. It falls back
      // to the Uri's own path when there is no cursor, no row or no such column, so the result is
      // not always a file system path.
      String[] filePathColumn = {MediaStore.MediaColumns.DATA};

      Cursor cursor = contentResolver
              .query(selectedVideoUri, filePathColumn, null, null, null);
      if (cursor != null) {
         try {
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            // moveToFirst must succeed before any read. A missing column gives index -1, which
            // getString cannot use, so both conditions are checked.
            if (cursor.moveToFirst() && columnIndex >= 0) {
               filePath = cursor.getString(columnIndex);
            } else {
               filePath = selectedVideoUri.getPath();
            }
         } finally {
            // The cursor is closed once reading is done, whether or not it succeeded.
            cursor.close();
         }
      } else {
         // With no cursor there is nothing to close, so the fallback is taken directly.
         filePath = selectedVideoUri.getPath();
      }
      return filePath;
   }

}
