package com.jaltavia.library.model

/**
 * Constant names are lowercase, so their names match the event names as written.
 */
enum class EventType {

    none,
    game_click, // 遊戲點擊log

    deposit,
    deposit_channel, // 自訂義事件 儲值通道
    time_deposit_loading, // 自訂義事件 儲值loading_time
    time_lobby_to_game, // 自訂義事件  lobby to game
    time_login_to_lobby, // 自訂義事件 登入時間

    frontend_flow, // 自訂義事件

    activity_click, //活動點擊

    activity_detail
}
