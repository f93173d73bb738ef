/*
 * Room type converters that turn a LinkedHashMap of string lists into Gson JSON text and back.
 */
package com.jaltavia.library.data

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class StatusConverter {
    @TypeConverter
    fun mapToString(list:LinkedHashMap<String, List<String>>):String{
        return Gson().toJson(list)
    }

    @TypeConverter
    fun stringToMap(value:String): LinkedHashMap<String, List<String>> {

       // A TypeToken captures the full generic type, so Gson can rebuild the nested map.
       val mapType  = object : TypeToken<LinkedHashMap<String, List<String>>>() {}.type


        return  Gson().fromJson(value, mapType)
    }


}
