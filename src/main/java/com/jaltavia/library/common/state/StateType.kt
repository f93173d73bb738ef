package com.jaltavia.library.common.state

/**
 * Request and session outcomes a screen reacts to; TIP carries no fixed meaning here.
 */
enum class StateType{
    SUCCESS,//成功
    ERROR,//网络请求错误(主要是400 401 500这些)
    LOGOUT,//token解析错误，直接退出登录
    EMPTY,//后台返回数据为空，data: null
    NETWORK_ERROR,//网络链接错误
    LOADING,//请求中
    TIP,
    TOKEN_VALID,//token有效但需要刷新
    TOKEN_INVALID;//token是无效的
}
