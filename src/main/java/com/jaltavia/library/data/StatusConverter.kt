package com.jaltavia.library.data

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class StatusConverter {
    @TypeConverter
    fun playersToString(list:LinkedHashMap<String, List<String>>):String{
        return Gson().toJson(list)
    }

    @TypeConverter
    fun stringToPlayers(value:String): LinkedHashMap<String, List<String>> {

       val listPlayers  = object : TypeToken<LinkedHashMap<String, List<String>>>() {}.type


        return  Gson().fromJson(value, listPlayers) as LinkedHashMap<String, List<String>>
    }


}
