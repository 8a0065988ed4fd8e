/*
 * Wraps the schedule endpoints of apiService so that callers get results through plain success and
 * failure callbacks. Each public method logs its main argument, passes a lambda that builds the
 * API call to requestObservable, routes that call's outcome to the caller's callbacks and adds the
 * returned disposable to one shared CompositeDisposable. Create, bulk add, detail and the recent
 * list hand the parsed response to success. The other calls drop the response body and invoke
 * success with no argument. clear() disposes every request still tracked in the shared container.
 */
package com.cysavan.hileiaps.manager

import com.cysavan.hileiaps.manager.data.Caller
import com.cysavan.hileiaps.net.api.AppException
import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.model.ApiPagerResponse
import com.cysavan.hileiaps.net.model.ScheduleAddMembersResponse
import com.cysavan.hileiaps.net.model.ScheduleCreateResponse
import com.cysavan.hileiaps.net.model.ScheduleDetailResponse
import com.cysavan.hileiaps.net.model.ScheduleItem
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.hileiaps.utils.ExtUtils.addTo
import com.cysavan.hileiaps.utils.requestObservable
import com.cysavan.publiclib.utils.GsonUtils
import io.reactivex.disposables.CompositeDisposable

object MiriRenPSScheduleKit {
    /**
     * Holds the disposable of every request started here; it is only cleared, never disposed, so
     * it keeps accepting new requests after clear().
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * 会议创建
     * @param type schedule类型
     * @param title schedule标题
     * @param description schedule描述
     * @param startTime schedule的开始时间，字符串类型
     * @param scheduledTime schedule预计时长
     * @param creater schedule 创建人 user No
     * @param createrName 创建人 UI名
     * @param members schedule参与成员，以 {userID: name} 的形式序列化后提交
     */
    @JvmStatic
    fun scheduleCreate(
        type: String, title: String, description: String, startTime: String, scheduledTime: Int,
        creater: String, createrName: String, members: ArrayList<Caller>,
        success: (response: ScheduleCreateResponse) -> Unit, failure: (e: AppException) -> Unit
    ) {
        // associate keys the map by userID, so when two Callers share a userID the later name wins
        // and only one entry is sent; for example [(u1,A),(u1,B)] becomes {u1: B}.
        val map = members.associate {
            it.userID to it.name
        }
        // The members are turned into a single string here, before the request is built.
        // scheduleAddMembers instead receives a string the caller has already prepared.
        val memberString = GsonUtils.toJson(map)
        DebugUtils.logI("scheduleCreate memberString:$memberString")
        // creater and createrName are supplied by the caller, so this is the only method that does
        // not take the acting user from MiriRenPS.currentNo.
        requestObservable({
            apiService.scheduleCreate(
                type, title, description, startTime, scheduledTime, creater, createrName,
                memberString
            )
        }, success = {
            success(it)
        }, error = {
            failure(it)
        }).addTo(compositeDisposable)
    }

    /**
     * schedule开始
     * @param id schedule的id
     */
    @JvmStatic
    fun scheduleStart(
        id: Int, success: () -> Unit, failure: (e: AppException) -> Unit
    ) {
        // Only the id is logged; the acting user number does not appear in the log line.
        DebugUtils.logI("scheduleStart id:$id")
        // The acting user is never a parameter. It is read from MiriRenPS.currentNo inside the
        // request lambda, and the same applies to every call below.
        requestObservable({ apiService.scheduleStart(id, MiriRenPS.currentNo) },
            success = {
                success()
            }, error = {
                failure(it)
            }
        ).addTo(compositeDisposable)
    }

    /**
     * schedule结束
     * @param id schedule的id
     */
    @JvmStatic
    fun scheduleFinish(
        id: Int, success: () -> Unit, failure: (e: AppException) -> Unit
    ) {
        DebugUtils.logI("scheduleFinish id:$id")
        // Same shape as scheduleStart: the id and the acting user go to the endpoint, and success
        // is called without the response body.
        requestObservable({ apiService.scheduleFinish(id, MiriRenPS.currentNo) },
            success = {
                success()
            }, error = {
                failure(it)
            }
        ).addTo(compositeDisposable)
    }

    /**
     * schedule接受
     * @param id schedule的id
     */
    @JvmStatic
    fun scheduleAccept(
        id: Int, success: () -> Unit, failure: (e: AppException) -> Unit
    ) {
        DebugUtils.logI("scheduleAccept id:$id")
        // Accepting and declining are separate endpoints; see scheduleDecline for the matching
        // call with the same arguments.
        requestObservable({ apiService.scheduleAccept(id, MiriRenPS.currentNo) },
            success = {
                success()
            }, error = {
                failure(it)
            }
        ).addTo(compositeDisposable)
    }

    /**
     * schedule添加成员
     * @param id schedule的id
     * @param members schedule参与成员，可同时加入多个成员 userID：成员 user No
     * name：成员用户名
     */
    @JvmStatic
    fun scheduleAddMembers(
        id: Int,
        members: String,
        success: (response: ArrayList<ScheduleAddMembersResponse>) -> Unit,
        failure: (e: AppException) -> Unit
    ) {
        // The members string is not logged, only the schedule id.
        DebugUtils.logI("scheduleAddMembers id:$id")
        requestObservable(
            {
                // members is forwarded unchanged, with no conversion from Caller objects; the
                // success callback gets a list of ScheduleAddMembersResponse.
                apiService.scheduleAddMembers(
                    id,
                    MiriRenPS.currentNo,
                    members
                )
            },
            success = {
                success(it)
            }, error = {
                failure(it)
            }
        ).addTo(compositeDisposable)
    }

    /**
     * 拒绝schedule
     * @param id schedule的id
     */
    @JvmStatic
    fun scheduleDecline(
        id: Int, success: () -> Unit, failure: (e: AppException) -> Unit
    ) {
        DebugUtils.logI("scheduleDecline id:$id")
        // The callback shape matches scheduleAccept, so UI code can treat both replies the same
        // way.
        requestObservable({ apiService.scheduleDecline(id, MiriRenPS.currentNo) },
            success = {
                success()
            }, error = {
                failure(it)
            }
        ).addTo(compositeDisposable)
    }

    /**
     * 更新schedule信息
     * @param id schedule的id
     * @param type schedule 类型
     * @param title schedule 标题
     * @param description schedule 描述
     * @param startTime schedule 的开始时间，字符串类型
     * @param scheduledTime schedule 预计时长
     */
    @JvmStatic
    fun scheduleUpdate(
        id: Int, type: String, title: String, description: String, startTime: String,
        scheduledTime: Int, success: () -> Unit, failure: (e: AppException) -> Unit
    ) {
        DebugUtils.logI("scheduleUpdate id:$id")
        requestObservable({
            // Arguments are positional and id and the acting user come after the content fields,
            // so reordering the parameters of apiService.scheduleUpdate needs this call changed
            // too.
            apiService.scheduleUpdate(
                type, title, description, startTime, scheduledTime, id, MiriRenPS.currentNo
            )
        }, success = {
            success()
        }, error = {
            failure(it)
        }).addTo(compositeDisposable)
    }

    /**
     * schedule删除
     * @param id schedule的id
     */
    @JvmStatic
    fun scheduleDelete(
        id: Int, success: () -> Unit, failure: (e: AppException) -> Unit
    ) {
        DebugUtils.logI("scheduleDelete id:$id")
        // A failed delete reaches the caller only through failure; nothing in this object retries
        // it.
        requestObservable({ apiService.scheduleDelete(id, MiriRenPS.currentNo) },
            success = {
                success()
            }, error = {
                failure(it)
            }
        ).addTo(compositeDisposable)
    }

    /**
     * schedule添加成员
     * @param id schedule的id
     * @param memberID 要加入schedule的成员user No
     * @param memberName 成员用户名
     */
    @JvmStatic
    fun scheduleAddMember(
        id: Int, memberID: String, memberName: String, success: () -> Unit,
        failure: (e: AppException) -> Unit
    ) {
        DebugUtils.logI("scheduleAddMember memberID:$memberID")
        // Named arguments keep the two user numbers, no and memberID, from being swapped silently,
        // since both are Strings.
        requestObservable(
            {
                // memberID is the user being added and currentNo is the user acting.
                apiService.scheduleAddMember(
                    id, no = MiriRenPS.currentNo, memberID = memberID, memberName = memberName
                )
            }, success = {
                success()
            }, error = {
                failure(it)
            }
        ).addTo(compositeDisposable)
    }

    /**
     * schedule删除成员
     * @param id schedule的id
     * @param memberID 要删除成员的user No
     */
    @JvmStatic
    fun scheduleDeleteMember(
        id: Int, memberID: String, success: () -> Unit, failure: (e: AppException) -> Unit
    ) {
        DebugUtils.logI("scheduleDeleteMember memberID:$memberID")
        // As in scheduleAddMember, no is the acting user and memberID is the member removed; the
        // names guard the order.
        requestObservable(
            { apiService.scheduleDeleteMember(id, no = MiriRenPS.currentNo, memberID = memberID) },
            success = {
                success()
            }, error = {
                failure(it)
            }
        ).addTo(compositeDisposable)
    }

    /**
     * 获取schedule详情
     * @param id schedule的id
     */
    @JvmStatic
    fun scheduleDetail(
        id: Int, success: (response: ScheduleDetailResponse) -> Unit,
        failure: (e: AppException) -> Unit
    ) {
        DebugUtils.logI("scheduleDetail id:$id")
        // The detail is requested as the current user and passed to success unchanged.
        requestObservable({ apiService.scheduleDetail(id, MiriRenPS.currentNo) },
            success = {
                success(it)
            }, error = {
                failure(it)
            }
        ).addTo(compositeDisposable)
    }

    /**
     * 获取最近的预约会议列表
     * @param count 要求返回预约会议数量
     */
    @JvmStatic
    fun scheduleRecentItems(
        count: Int = 0, success: (response: ApiPagerResponse<ArrayList<ScheduleItem>>) -> Unit,
        failure: (e: AppException) -> Unit
    ) {
        DebugUtils.logI("scheduleRecentItems count:$count")
        // count defaults to 0 for Kotlin callers, but without @JvmOverloads Java callers must
        // always pass it.
        requestObservable(
            { apiService.scheduleRecentItems(MiriRenPS.currentNo, count) },
            success = {
                success(it)
            },
            error = {
                failure(it)
            }).addTo(compositeDisposable)
    }

    fun clear() {
        // clear() disposes the tracked requests but leaves the container usable, unlike dispose(),
        // so later calls are still added and can be cleared again.
        compositeDisposable.clear()
    }
}
