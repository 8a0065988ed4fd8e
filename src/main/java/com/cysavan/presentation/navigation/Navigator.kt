/*
 * Builds the intents that move between the app's screens, all as companion methods. Methods taking
 * a nullable Activity start the target screen themselves and do nothing when given null. The
 * in-call and coming-call methods instead return an Intent for the caller to start. The invite and
 * file-picker screens are started for a result, so their answers come back to the calling
 * activity's onActivityResult under the request codes in Constants. The three in-call builders
 * differ only in the call_type extra and the data sent with it.
 */
package com.cysavan.presentation.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.cysavan.presentation.Constants
import com.cysavan.presentation.filebrowser.ui.FilePickerActivity
import com.cysavan.presentation.filebrowser.ui.FileReceiveActivity
import com.cysavan.presentation.ui.activity.CallingActivity
import com.cysavan.presentation.ui.activity.ComingCallActivity
import com.cysavan.presentation.ui.activity.ContactActivity
import com.cysavan.presentation.ui.activity.ImageDetailsActivity
import com.cysavan.presentation.ui.activity.MultiSelectContactActivity
import com.cysavan.presentation.ui.activity.SearchActivity

class Navigator {

    companion object {
        /**
         * If ContactActivity is already on top of the task, it is reused through onNewIntent
         * rather than stacked a second time.
         */
        fun navigateToContact(context: Activity?) {
            context?.let {
                val intent = Intent(context, ContactActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                context.startActivity(intent)
            }
        }

        /**
         * Visible only inside this module; otherwise it is the same single-top, null-safe start as
         * navigateToContact.
         */
        internal fun navigateToSearch(context: Activity?) {
            context?.let {
                val intent = Intent(context, SearchActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                context.startActivity(intent)
            }
        }

        /**
         * call_type 0: 群呼 1: 多人 2: 点对点
         */
        fun navigateToInCallIntent(context: Context): Intent {
            val intent = Intent(context, CallingActivity::class.java)
            val bundle = Bundle()
            // Group call: call_type 0 with no other extras, so CallingActivity gets no participant
            // or channel data.
            bundle.putInt("call_type", 0)
            intent.putExtras(bundle)
            // Starting an activity from a non-Activity context, such as a Service or the
            // application context, requires NEW_TASK; without it startActivity throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // With CLEAR_TOP plus SINGLE_TOP, an existing CallingActivity in the task has
            // everything above it finished and receives this intent in onNewIntent instead of
            // being recreated.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return intent
        }

        fun navigateChatToInCallIntent(
            context: Context,
            channelId: String,
            channelKey: Int
        ): Intent {
            val intent = Intent(context, CallingActivity::class.java)
            val bundle = Bundle()
            // Point-to-point call: the channel id and key travel with call_type 2.
            bundle.putInt("call_type", 2)
            bundle.putString("channelId", channelId)
            bundle.putInt("channelKey", channelKey)
            intent.putExtras(bundle)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return intent
        }

        fun navigateChatToInCallIntent(
            context: Context,
            userIds: java.util.ArrayList<String>
        ): Intent {
            val intent = Intent(context, CallingActivity::class.java)
            val bundle = Bundle()
            // Multi-person call: call_type 1, with the participant ids under call_id_list.
            bundle.putInt("call_type", 1)
            bundle.putStringArrayList("call_id_list", userIds)
            intent.putExtras(bundle)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return intent
        }

        fun navigateToComingCallIntent(context: Activity): Intent {
            val intent = Intent(context, ComingCallActivity::class.java)
            // Assigning flags replaces any set earlier. NEW_TASK is set even though the context is
            // an Activity, and EXCLUDE_FROM_RECENTS keeps the new task out of the recents list.
            intent.flags =
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            return intent
        }

        fun navigateToInviteContact(
            context: Activity?,
            users: java.util.ArrayList<String>
        ) {
            context?.let {
                val intent =
                    Intent(context, MultiSelectContactActivity::class.java)
                intent.putStringArrayListExtra(
                    "callingUsers",
                    users
                )
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                // The calling activity receives the selection in onActivityResult under
                // INVITE_REQUEST_CODE; users is sent as callingUsers.
                context.startActivityForResult(
                    intent,
                    Constants.INVITE_REQUEST_CODE
                )
            }
        }

        fun navigateToFilePicker(context: Activity?) {
            context?.let {
                val intent =
                    Intent(context, FilePickerActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                // The chosen file comes back to the calling activity's onActivityResult under
                // CHOOSE_FILE_REQUEST_CODE.
                context.startActivityForResult(
                    intent,
                    Constants.CHOOSE_FILE_REQUEST_CODE
                )
            }
        }

        /**
         * 查看文件传输记录
         */
        fun navigateCallToFileReceive(context: Activity?) {
            context?.let {
                val intent =
                    Intent(context, FileReceiveActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                context.startActivity(intent)
            }
        }

        fun navigationImageDetail(context: Activity?, position: Int) {
            context?.let {
                val intent = Intent(context, ImageDetailsActivity::class.java)
                // The index is passed as the int extra image_position.
                intent.putExtra("image_position", position)
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                context.startActivity(intent)
            }
        }
    }
}
