/*
 * Sends the payment requests through libraryApiService: deposits, withdrawals, transfers, bank and
 * payment info, history, promotions and transfer-slip uploads. Methods that need a body build a
 * JsonObject, mostly by serializing a model with Gson. Each runs its request on the io scheduler,
 * observes it on the main thread and passes the result to an observer along with the shared
 * loadState. getBank and uploadShip use their own observers. getBank zips two requests into a
 * merged bank list for BankObserver, and uploadShip sends a multipart file whose raw body
 * UploadShipObserver reads.
 */
package com.jaltavia.library.network.repository

import android.webkit.MimeTypeMap

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jaltavia.library.common.state.State
import com.jaltavia.library.model.BankAccount
import com.jaltavia.library.model.BankBean
import com.jaltavia.library.model.BankData
import com.jaltavia.library.model.BankItem
import com.jaltavia.library.model.BaseResultBean
import com.jaltavia.library.model.PaymentDetail
import com.jaltavia.library.model.PaymentInfo
import com.jaltavia.library.model.PromotionData
import com.jaltavia.library.model.TransactionBean
import com.jaltavia.library.model.TransferData
import com.jaltavia.library.model.WithdrawRulesData
import com.jaltavia.library.model.depositBase
import com.jaltavia.library.model.history
import com.jaltavia.library.model.loadCardBean
import com.jaltavia.library.model.payResult
import com.jaltavia.library.model.transactionBean
import com.jaltavia.library.model.withdrawBean
import com.jaltavia.library.model.withdrawResult
import com.jaltavia.library.observer.BaseObserver

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response

class PaymentRepository(val loadState: MutableLiveData<State>) : ApiRepository() {

    /**
     * 查询交易是否成功
     */

    fun checkTransaction(token: String,paymentMethod:String, liveData: MutableLiveData<TransactionBean>) {
        // paymentMethod is sent beside the token, and the answer reaches liveData as a
        // TransactionBean.
        libraryApiService.CheckTransaction(token,paymentMethod)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))
    }


    /**
     * 加载支付信息
     */

    fun getBank(token: String,method:String,liveData: MutableLiveData<BankData>) {
        // zip waits for one emission from each request before combining them. If either request
        // fails, the combined stream fails and no BankData is built.
        Observable.zip(
            libraryApiService.GetPaymentInfo(token),
            libraryApiService.GetBankList(token, method),
            { paymentInfo, bankList ->
                val bankItems= arrayListOf<BankItem>()
                // Saved bank info comes first in bankItems, followed by the bank list. For
                // example, with 2 saved banks and 3 listed banks, items 0–1 use bankDisplayName
                // and bankCode, and items 2–4 use displayName and shortName.
                paymentInfo.bankInfo.map {
                    BankItem(it.bankDisplayName,it.bankCode)
                }.forEach {
                    bankItems.add(it)
                }
                bankList.map {
                    BankItem(it.displayName, it.shortName)
                }.forEach {
                    bankItems.add(it)
                }
                // BankData keeps the merged display list and the unchanged paymentInfo.bankInfo
                // side by side.
                BankData(bankItems,paymentInfo.bankInfo)
            }
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BankObserver(liveData, this, loadState))
    }




    /**
     * 加载支付信息
     */

    fun getBankList(token: String,method:String,liveData: MutableLiveData<List<BankBean>>) {
        // This is the same bank-list request that getBank zips, delivered on its own as
        // List<BankBean>.
        libraryApiService.GetBankList(token, method)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(liveData, loadState, this))
    }


    /**
     * 获取支付信息
     */

    fun getPaymentInfo(token: String, liveData: MutableLiveData<PaymentInfo>) {
        // This is the same request as the first half of getBank's zip, delivered on its own.
        libraryApiService.GetPaymentInfo(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))
    }

    /**
     * 充值交易　我自己的银行或三方 参传：method depositBase
     */
    fun depositThirdPay(token: String, bean: depositBase, liveData: MutableLiveData<payResult>) {
        // Gson turns the bean into JSON text, and JsonParser reads it back as a JsonObject, so the
        // body keys are the bean's serialized field names. bean.method is also passed to
        // DepositTransaction as its own argument.
        val json = JsonParser().parse(Gson().toJson(bean)).asJsonObject
        libraryApiService.DepositTransaction(token,bean.method, json)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))
    }

    /**
     * loadCard
     */
    fun depositLoadCard(token: String, bean: loadCardBean, liveData: MutableLiveData<payResult>) {

        // depositThirdPay, depositLoadCard and submitManual all call DepositTransaction the same
        // way. They differ only in the bean type that is serialized into the body.
        val json = JsonParser().parse(Gson().toJson(bean)).asJsonObject

        libraryApiService.DepositTransaction(
            token,
            bean.method,
            json
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))
    }

    /**
     * 手动支付或3分支付
     */
    fun submitManual(token: String, bean: transactionBean, liveData: MutableLiveData<payResult>) {
        val json = JsonParser().parse(Gson().toJson(bean)).asJsonObject
        libraryApiService.DepositTransaction(
            token,
            bean.method,
            json
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))
    }

    /**
     * 上传转账照片
     */
    fun uploadShip(token: String, filePath: String, liveData: MutableLiveData<String>) {
        // RequestBody reads the file when the request is written, which happens on the io
        // scheduler after subscribe.
        val file = File(filePath)
        // The content type comes from the path's extension; for example, a path ending in .jpg
        // maps to image/jpeg through MimeTypeMap.
        val mimeType = getMimeType(file)
        val body = RequestBody.create(
            MediaType.parse(mimeType.toString()),
            file
        )
        // The form field is named slip and keeps the local file name.
        val part =
            MultipartBody.Part.createFormData("slip", file.name, body)
        // UploadShipObserver is used here instead of BaseObserver so the raw response body can be
        // read as a String.
        libraryApiService.UploadShip(token, part)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UploadShipObserver(liveData, this, loadState))
    }

    /**
     * 获取mimeType
     */
    fun getMimeType(file: File): String? {
        val name = file.path
        // The extension is taken from the path string alone, so the result depends on the name,
        // not on the file's contents.
        val extension = MimeTypeMap.getFileExtensionFromUrl(name)
        var mimeType: String? = null
        if (extension != null) {
            // getMimeTypeFromExtension returns null when no type is mapped to the extension, and
            // then this method returns null.
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        }
        return mimeType
    }

    /**
     * 滚轮改变银行储存
     */
    fun setting(token: String, code: Int, liveData: MutableLiveData<PaymentInfo>) {
        // code is sent as an integer under the key bonus, and the response is read as a
        // PaymentInfo.
        val json = JsonObject().apply { addProperty("bonus", code) }
        libraryApiService.Setting(token, json)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))
    }

    /**
     * 改变银行信息
     */
    fun updatePaymentInfo(token: String, bean: BankAccount, liveData: MutableLiveData<BaseResultBean>) {
        // The whole BankAccount is serialized, so every field that Gson writes goes into the
        // update; by default Gson omits null fields.
        val json = JsonParser().parse(Gson().toJson(bean)).asJsonObject
        libraryApiService.UpdatePaymentInfo(
            token,
            json
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))
    }

    /**
     * 转账交易
     */
    fun makeTransaction(token: String, paymentMethod: String, data:TransferData, liveData: MutableLiveData<Response<ResponseBody>>) {
        // makeTransaction delivers the raw Response<ResponseBody>. makeTransaction2 sends the same
        // serialized TransferData to MakeTransaction2 and delivers a parsed TransactionBean.
        val json = JsonParser().parse(Gson().toJson(data)).asJsonObject
        libraryApiService.MakeTransaction(token, paymentMethod,  json)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))
    }

    /**
     * 转账交易(手动表单)
     */
    fun makeTransaction2(token: String, paymentMethod: String, data:TransferData, liveData: MutableLiveData<TransactionBean>) {
        val json = JsonParser().parse(Gson().toJson(data)).asJsonObject
        libraryApiService.MakeTransaction2(token, paymentMethod,  json)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))
    }

    /**
     * 取款
     */

    fun withdrawTransaction(token: String, bean: withdrawBean, liveData: MutableLiveData<withdrawResult>) {
        // As with deposits, the whole withdrawBean becomes the body, and bean.method is also
        // passed as its own argument.
        val json = JsonParser().parse(Gson().toJson(bean)).asJsonObject

        libraryApiService.WithdrawTransaction(
            token,
            bean.method,
            json
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))
    }

    /**
     * 存取交易规则
     */
    fun getCurrentWithdrawRule(token: String, liveData: MutableLiveData<WithdrawRulesData>) {
        libraryApiService.GetCurrentWithdrawRule(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))
    }




    /**
     * 历史交易信息
     */


    fun getHistory(token: String, liveData: MutableLiveData<List<history>>) {
        // The history window is fixed at 20 under returnDays; callers cannot change it.
        val json = JsonObject().apply { addProperty("returnDays", 20) }
        libraryApiService.GetHistory(token, json)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))
    }

    /**
     * 交易详情
     */


    fun getPaymentDetail(
        token: String,
        transferType: String,
        liveData: MutableLiveData<List<PaymentDetail>>
    ) {
        // transferType is the only field in the body, and the response is read as a list of
        // PaymentDetail.
        val json = JsonObject().apply { addProperty("transferType", transferType) }
        libraryApiService.GetPaymentDetail(token, json)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))
    }

    /**
     * Passes the extra arguments false and true, like the list and feed requests in
     * IndexRepository.
     */
    fun getPromotion(token: String, liveData: MutableLiveData<PromotionData>) {
        libraryApiService.GetPromotion(token).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this, false, true))
    }

}
