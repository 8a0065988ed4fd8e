package com.cysavan.presentation.ui.viewmodel

import com.cysavan.hileiaps.manager.data.UpdateUiState
import com.cysavan.hileiaps.net.api.AppException
import com.cysavan.hileiaps.net.model.AddMemberResponse

internal class InviteMembersErrorHandler(
    private val memberNos: String,
    private val viewModel: InCallViewModel,
) : (AppException) -> Unit {

    /**
     * postValue lets this run off the main thread; the failure state carries the requested
     * memberNos and the server message.
     */
    override fun invoke(it: AppException) { //邀请成员失败
        viewModel.inviteMemberLiveData.postValue(
            UpdateUiState(
                false,
                AddMemberResponse(
                    null,
                    memberNos,
                    1,
                    null,
                ), it.errorMsg
            )
        )
    }

}
