package com.jaltavia.library.network.repository

import android.webkit.MimeTypeMap

import androidx.lifecycle.s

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

import io.reactivex.k_2
import io.reactivex.b0.a as b
import io.reactivex.w.b.a

import java.io.File

import okhttp3.b0
import okhttp3.c0
import okhttp3.g0
import okhttp3.i0

import retrofit2.Response

/**
 * Same pattern as IndexRepository: each call subscribes once and reports through loadState and the
 * given LiveData.
 */
class PaymentRepository(val loadState: s<State>) : ApiRepository() {

    /**
     * 查询交易是否成功
     */

    fun checkTransaction(token: String,paymentMethod:String, liveData: s<TransactionBean>) {
        getLibraryApiService().CheckTransaction(token,paymentMethod)
            .subscribeOn(b.b())
            .observeOn(a.a())
            .subscribe(BaseObserver(liveData, loadState, this))
    }


    /**
     * 加载支付信息
     */

    fun getBank(token: String,method:String,liveData: s<BankData>) {
        // zip waits for both requests; if either fails, the combined result fails and no BankData
        // is emitted.
        k_2.zip(
            getLibraryApiService().GetPaymentInfo(token),
            getLibraryApiService().GetBankList(token, method),
            { paymentInfo, bankList ->
                val bankItems= arrayListOf<BankItem>()
                // Own payment banks come first in the list, then the method's bank list, in that
                // order; duplicates across the two are kept.
                paymentInfo.bankInfo.map {
                    BankItem(it.bankDisplayName,it.bankCode)
                }.forEach {
                    bankItems.add(it)
                }
                bankList.map {
                    BankItem(it.name, it.shortName)
                }.forEach {
                    bankItems.add(it)
                }
                // The raw bankInfo is kept alongside the merged display items.
                BankData(bankItems,paymentInfo.bankInfo)
            }
        ).subscribeOn(b.b())
            .observeOn(a.a())
            .subscribe(BankObserver(liveData, this, loadState))
    }




    /**
     * 加载支付信息
     */

    fun getBankList(token: String,method:String,liveData: s<List<BankBean>>) {
        getLibraryApiService().GetBankList(token, method)
                .subscribeOn(b.b())
                .observeOn(a.a())
                .subscribe(BaseObserver(liveData, loadState, this))
    }


    /**
     * 获取支付信息
     */

    fun getPaymentInfo(token: String, liveData: s<PaymentInfo>) {
        getLibraryApiService().GetPaymentInfo(token)
            .subscribeOn(b.b())
            .observeOn(a.a())
            .subscribe(BaseObserver(liveData, loadState, this))
    }

    /**
     * 充值交易　我自己的银行或三方 参传：method depositBase
     */
    fun depositThirdPay(token: String, bean: depositBase, liveData: s<payResult>) {
        // The bean is serialized with Gson and reparsed into a JsonObject so its fields become the
        // request body.
        val json = JsonParser().a(Gson().r(bean)).f()
        getLibraryApiService().DepositTransaction(token,bean.method, json)
            .subscribeOn(b.b())
            .observeOn(a.a())
            .subscribe(BaseObserver(liveData, loadState, this))
    }

    /**
     * loadCard
     */
    fun depositLoadCard(token: String, bean: loadCardBean, liveData: s<payResult>) {

        val json = JsonParser().a(Gson().r(bean)).f()

        getLibraryApiService().DepositTransaction(
            token,
            bean.method,
            json
        )
            .subscribeOn(b.b())
            .observeOn(a.a())
            .subscribe(BaseObserver(liveData, loadState, this))
    }

    /**
     * 手动支付或3分支付
     */
    fun submitManual(token: String, bean: transactionBean, liveData: s<payResult>) {
        val json = JsonParser().a(Gson().r(bean)).f()
        getLibraryApiService().DepositTransaction(
            token,
            bean.method,
            json
        )
            .subscribeOn(b.b())
            .observeOn(a.a())
            .subscribe(BaseObserver(liveData, loadState, this))
    }

    /**
     * 上传转账照片
     */
    fun uploadShip(token: String, filePath: String, liveData: s<String>) {
        val file = File(filePath)
        val mimeType = getMimeType(file)
        // If the extension has no known MIME type, mimeType.toString() yields the text "null" as
        // the media type.
        val body = g0.create(
            b0.d(mimeType.toString()),
            file
        )
        val part =
            c0.b.b("slip", file.name, body)
        getLibraryApiService().UploadShip(token, part)
            .subscribeOn(b.b())
            .observeOn(a.a())
            .subscribe(UploadShipObserver(liveData, this, loadState))
    }

    /**
     * 获取mimeType
     */
    fun getMimeType(file: File): String? {
        val name = file.path
        // The extension is taken from the path text, so a name with no dot gives an empty
        // extension and a null result.
        val extension = MimeTypeMap.getFileExtensionFromUrl(name)
        var mimeType: String? = null
        if (extension != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        }
        return mimeType
    }

    /**
     * 滚轮改变银行储存
     */
    fun setting(token: String, code: Int, liveData: s<PaymentInfo>) {
        // The selected code is sent under the key "bonus".
        val json = JsonObject().apply { addProperty("bonus", code) }
        getLibraryApiService().Setting(token, json)
            .subscribeOn(b.b())
            .observeOn(a.a())
            .subscribe(BaseObserver(liveData, loadState, this))
    }

    /**
     * 改变银行信息
     */
    fun updatePaymentInfo(token: String, bean: BankAccount, liveData: s<BaseResultBean>) {
        val json = JsonParser().a(Gson().r(bean)).f()
        getLibraryApiService().UpdatePaymentInfo(
            token,
            json
        )
            .subscribeOn(b.b())
            .observeOn(a.a())
            .subscribe(BaseObserver(liveData, loadState, this))
    }

    /**
     * 转账交易
     */
    fun makeTransaction(token: String, paymentMethod: String, data:TransferData, liveData: s<Response<i0>>) {
        val json = JsonParser().a(Gson().r(data)).f()
        getLibraryApiService().MakeTransaction(token, paymentMethod,  json)
            .subscribeOn(b.b())
            .observeOn(a.a())
            .subscribe(BaseObserver(liveData, loadState, this))
    }

    /**
     * 转账交易(手动表单)
     */
    fun makeTransaction2(token: String, paymentMethod: String, data:TransferData, liveData: s<TransactionBean>) {
        val json = JsonParser().a(Gson().r(data)).f()
        getLibraryApiService().MakeTransaction2(token, paymentMethod,  json)
            .subscribeOn(b.b())
            .observeOn(a.a())
            .subscribe(BaseObserver(liveData, loadState, this))
    }

    /**
     * 取款
     */

    fun withdrawTransaction(token: String, bean: withdrawBean, liveData: s<withdrawResult>) {
        val json = JsonParser().a(Gson().r(bean)).f()

        getLibraryApiService().WithdrawTransaction(
            token,
            bean.method,
            json
        )
            .subscribeOn(b.b())
            .observeOn(a.a())
            .subscribe(BaseObserver(liveData, loadState, this))
    }

    /**
     * 存取交易规则
     */
    fun getCurrentWithdrawRule(token: String, liveData: s<WithdrawRulesData>) {
        getLibraryApiService().GetCurrentWithdrawRule(token)
            .subscribeOn(b.b())
            .observeOn(a.a())
            .subscribe(BaseObserver(liveData, loadState, this))
    }




    /**
     * 历史交易信息
     */


    fun getHistory(token: String, liveData: s<List<history>>) {
        // History is requested for the last 20 days.
        val json = JsonObject().apply { addProperty("returnDays", 20) }
        getLibraryApiService().GetHistory(token, json)
            .subscribeOn(b.b())
            .observeOn(a.a())
            .subscribe(BaseObserver(liveData, loadState, this))
    }

    /**
     * 交易详情
     */


    fun getPaymentDetail(
        token: String,
        transferType: String,
        liveData: s<List<PaymentDetail>>
    ) {
        val json = JsonObject().apply { addProperty("transferType", transferType) }
        getLibraryApiService().GetPaymentDetail(token, json)
            .subscribeOn(b.b())
            .observeOn(a.a())
            .subscribe(BaseObserver(liveData, loadState, this))
    }

    fun getPromotion(token: String, liveData: s<PromotionData>) {
        getLibraryApiService().GetPromotion(token).subscribeOn(b.b())
            .observeOn(a.a())
            .subscribe(BaseObserver(liveData, loadState, this, false, true))
    }

}
