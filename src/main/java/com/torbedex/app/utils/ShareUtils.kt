/*
 * Opens the Facebook share dialog for a link whose parameters arrive in the query string of a URL,
 * and reports share outcomes to analytics. share registers either the caller's callback or the
 * built-in one on a fresh CallbackManager, builds the link content and returns the manager, which
 * must receive the activity's results for the callback to fire.
 */
package com.torbedex.app.utils

import android.net.Uri

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.share.Sharer
import com.facebook.share.model.ShareHashtag
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog

class ShareUtils {

    /**
     * Logs each outcome as a share_dialog event with a STATUS value, and adds MESSAGE only when
     * the error has one.
     */
    private var mShareCallback = object : FacebookCallback<Sharer.Result> {
        override fun onSuccess(result: Sharer.Result) {
            DataReportUtils.logEvent(
                LogEventType.share_dialog.name,
                LogEventData("STATUS", "SUCCESS")
            )
        }

        override fun onCancel() {
            DataReportUtils.logEvent(
                LogEventType.share_dialog.name,
                LogEventData("STATUS", "CANCEL")
            )
        }

        override fun onError(error: FacebookException) {
            error.message?.let {
                DataReportUtils.logEvent(
                    LogEventType.share_dialog.name,
                    LogEventData("STATUS", "ERROR"),
                    LogEventData("MESSAGE", it)
                )
            } ?: let {
                DataReportUtils.logEvent(
                    LogEventType.share_dialog.name,
                    LogEventData("STATUS", "ERROR")
                )
            }
        }
    }

    fun share(
        shareDialog: ShareDialog,
        url: String,
        callback: FacebookCallback<Sharer.Result>?,
    ): CallbackManager {
        val callbackManager = CallbackManager.Factory.create()
        callback?.let {
            shareDialog.registerCallback(callbackManager, it)
        } ?: run {
            shareDialog.registerCallback(callbackManager, mShareCallback)
        }
        // A missing app_id keeps the SDK's application id; a missing href or hashtag is left out.
        Uri.parse(url).getQueryParameter("app_id")?.let { FacebookSdk.setApplicationId(it) }
        val href = Uri.parse(url).getQueryParameter("href")
        val hashtag = Uri.parse(url).getQueryParameter("hashtag")
        if (ShareDialog.canShow(ShareLinkContent::class.java)) {
            val content = ShareLinkContent.Builder()
                .setContentUrl(href?.let { Uri.parse(it) })
                .setShareHashtag(hashtag?.let { ShareHashtag.Builder().setHashtag(it).build() })
                .build()
            shareDialog.show(content)

        } else {
            // When the dialog cannot show, only this CANNOT SHOW event is logged, and the
            // registered callback gets nothing.
            DataReportUtils.logEvent(
                LogEventType.share_dialog.name,
                LogEventData("STATUS", "CANNOT SHOW")
            )
        }
        return callbackManager
    }

}
