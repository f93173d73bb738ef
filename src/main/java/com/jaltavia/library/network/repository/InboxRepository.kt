/*
 * Loads mail types, pages of messages and single message groups, and marks groups as read. Each
 * method builds a JSON body from its arguments where needed and calls libraryApiService on the IO
 * scheduler. A BaseObserver on the main thread receives the caller's LiveData and the shared
 * loadState. Results reach the caller only through that LiveData, because no method returns
 * anything.
 */
package com.jaltavia.library.network.repository

import androidx.lifecycle.MutableLiveData

import com.google.gson.JsonObject
import com.jaltavia.library.common.state.State
import com.jaltavia.library.model.ListBaseData
import com.jaltavia.library.model.MailData
import com.jaltavia.library.model.MailTypeData
import com.jaltavia.library.observer.BaseObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class InboxRepository(val loadState: MutableLiveData<State>) : ApiRepository() {

    fun getTypeList(
        token: String,
        liveData: MutableLiveData<ListBaseData<MailTypeData>>
    ) {
        libraryApiService.GetMessageTypes(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))

    }

    fun getMessageList(
        token: String,
        type: String,
        limit: Int,
        page: Int,
        liveData: MutableLiveData<ListBaseData<MailData>>
    ) {
        // limit and page become JSON numbers and type a string; for example, limit 20 and page 3
        // give {"type": type, "limit": 20, "page": 3}.
        val jsonObject = JsonObject()
        jsonObject.addProperty("type", type)
        jsonObject.addProperty("limit", limit)
        jsonObject.addProperty("page", page)


        libraryApiService.GetMessageList(token, jsonObject)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))

    }

    fun getMessage(
        token: String,
        groupId: String,
        liveData: MutableLiveData<ListBaseData<MailData>>
    ) {
        // Only groupId is sent, yet the result is a list, so one group can yield several MailData
        // entries.
        val jsonObject = JsonObject()
        jsonObject.addProperty("groupId", groupId)



        libraryApiService.GetMessage(token, jsonObject)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))

    }

    fun UpdateMessage(
        token: String,
        groupId: String,
        liveData: MutableLiveData<MailData>
    ) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("groupId", groupId)
        // isRead is fixed to true, so this call can only mark a group as read and never as unread.
        jsonObject.addProperty("isRead", true)



        libraryApiService.UpdateMessage(token, jsonObject)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))

    }

}
