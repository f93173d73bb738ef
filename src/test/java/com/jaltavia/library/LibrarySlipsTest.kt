package com.jaltavia.library

import com.google.gson.Gson
import com.jaltavia.library.data.GameModel
import com.jaltavia.library.model.GameOptionData
import com.jaltavia.library.model.PaymentInfoBean
import com.jaltavia.library.utils.PhoneUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

class LibrarySlipsTest {

    @Test
    fun gameModelSplitsTheOptionId() {
        val option = Gson().fromJson("{\"id\":\"pg|m7|slot|g42\",\"demo\":1,\"portrait\":0,\"limited_bonus\":0}", GameOptionData::class.java)
        val model = GameModel("code", option)
        assertEquals(listOf("pg", "m7", "slot", "g42"), listOf(model.provider, model.mappingId, model.gameType, model.gameId))
    }

    @Test
    fun ambPaymentDetailIsFound() {
        val info = Gson().fromJson("{\"paymentDetail\":[{\"paymentMethod\":\"vpay\"},{\"paymentMethod\":\"amb\"}]}", PaymentInfoBean::class.java)
        assertNotNull(info.getAMBPaymentDetail())
        assertEquals("amb", info.getAMBPaymentDetail().paymentMethod)
    }

    @Test
    fun onlyALeadingCountryCodeIsRemoved() {
        assertTrue(PhoneUtil.isPhoneNumberValid("0866123456", "66"))
        assertTrue(PhoneUtil.isPhoneNumberValid("+66 866123456", "66"))
    }
}
