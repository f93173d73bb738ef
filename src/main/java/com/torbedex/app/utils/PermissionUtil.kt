/*
 * Checks and requests storage permissions through XXPermissions, and chooses at construction which
 * permission set applies to this device and build. One process-wide instance is held in the
 * companion and created lazily by getOrCreate; hasPermissions and requestPermissions both read the
 * chosen set. Camera access is requested separately by a static helper that reports the outcome
 * through PermissionCallback, while the storage request only prints its result.
 */
package com.torbedex.app.utils

import android.content.Context

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.torbedex.app.tool.AppTool

class PermissionUtil private constructor(private val context: Context) {

    private val permissions: Array<String>

    companion object {

        private var instance: PermissionUtil? = null

        // Passing null clears the instance so that the next getOrCreate builds a new one.
        fun setInstance(permissionUtil: PermissionUtil?) {
            this.instance = permissionUtil
        }

        fun getInstance() = instance

        // Checks again inside the lock so that two threads racing past the first null check build
        // only one instance; the context given at first creation is the one kept afterwards.
        fun getOrCreate(context: Context) = getInstance() ?: synchronized(PermissionUtil::class.java) {
            getInstance() ?: PermissionUtil(context).apply { setInstance(this) }
        }

        //for camera
        fun requestCameraPermission(context: Context, callback: PermissionCallback) {
            XXPermissions.with(context).apply {
                permission(arrayOf("android.permission.CAMERA"))
                request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                        if(allGranted){
                            println("XXXX camera\u7372\u53d6\u6b0a\u9650\u6210\u529f")
                        }else{
                            println("XXXX camera\u7372\u53d6\u90e8\u5206\u6b0a\u9650\u6210\u529f")
                        }
                        // A partial grant reports false, since only allGranted is passed on.
                        callback.onResult(allGranted)
                    }

                    override fun onDenied(permissions: MutableList<String>, neverAskAgain: Boolean) {
                        if(neverAskAgain){
                            println("XXXX camera\u88ab\u6c38\u4e45\u62d2\u7d55\u6388\u6b0a\uff0c\u9700\u624b\u52d5\u6388\u4e88\u6b0a\u9650")
                            // After a permanent denial the user is sent to the permission settings
                            // screen, yet the callback still gets false straight away.
                            XXPermissions.startPermissionActivity(context, permissions)
                        }else{
                            println("XXXX camera\u7372\u53d6\u6b0a\u9650\u5931\u6557")
                        }
                        callback.onResult(false)
                    }
                })
            }

        }
    }

    init {
        // Scoped storage needs no permission, so the set is empty. When both the device and the
        // target SDK are R or above, all-files access is requested. Otherwise the legacy storage
        // group applies.
        permissions = if (AppTool.isUseScopedStorage()) {
            println("XXXX Android 11 , store version!!")
            emptyArray()
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R
                && context.applicationInfo.targetSdkVersion >= android.os.Build.VERSION_CODES.R) {
                println("XXXX Android 11 , apk version!!")
                arrayOf("android.permission.MANAGE_EXTERNAL_STORAGE")
            } else {
                println("XXXX Android 11 以下版本")
                Permission.Group.STORAGE
            }
        }
    }

    fun hasPermissions(): Boolean {
        // An empty set counts as granted.
        if (permissions.isNullOrEmpty()) {
            return true
        }
        return XXPermissions.isGranted(
            context, *permissions
        ).apply {
            println("XXXX checkPermission, isGranded = $this")
        }
    }

    fun requestPermissions() {
        // Does nothing when the permissions are already granted or the set is empty; the caller
        // gets no result back, so it has to call hasPermissions again afterwards.
        if (!hasPermissions() && !permissions.isNullOrEmpty()) {
            XXPermissions.with(context).apply {
                permission(*permissions)
                request(object : OnPermissionCallback {
                    //授權回調接口

                    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                        if (allGranted) {
                            println("XXXX 獲取storage read/write權限成功")
                        } else {
                            println("XXXX 獲取部分權限成功")
                        }
                    }

                    override fun onDenied(permissions: MutableList<String>, neverAskAgain: Boolean) {
                        if (neverAskAgain) {
                            println("XXXX 被永久拒絕授權，需手動授予權限")
                            XXPermissions.startPermissionActivity(context, permissions)
                        } else {
                            println("XXXX 獲取權限失敗")
                        }
                    }
                })
            }
        }
    }

}
