/*
 * Checks small model and utility rules: how GameModel reads an option id, when discounts and
 * categories count as present, how the AMB payment detail is picked, and how phone numbers with a
 * country code are validated.
 */
package com.jaltavia.library

import com.google.gson.Gson
import com.jaltavia.library.data.GameModel
import com.jaltavia.library.model.AwardsBean
import com.jaltavia.library.model.GameCategoryBean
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
        // The option id holds four parts joined by '|', and GameModel exposes them in order as
        // provider, mapping id, game type and game id.
        val option = Gson().fromJson("{\"id\":\"pg|m7|slot|g42\",\"demo\":1,\"portrait\":0,\"limited_bonus\":0}", GameOptionData::class.java)
        val model = GameModel("code", option)
        assertEquals(listOf("pg", "m7", "slot", "g42"), listOf(model.provider, model.mappingId, model.gameType, model.gameId))
    }

    @Test
    fun missingOrEmptyValuesCountAsNone() {
        // Only a parseable discount counts: null, "" and "abc" give false, while "0.5" gives true.
        assertEquals(listOf(false, false, false, true), listOf(null, "", "abc", "0.5").map { AwardsBean().apply { setDiscount(it) }.hasDiscount() })
        // From these four entries the bean is expected to build two real categories and one
        // virtual one, so one entry lands in neither list.
        val category = Gson().fromJson("{\"list\":[{\"g\":\"\"},{\"g\":\"pg_a\"},{},{\"g\":\"\",\"virtual\":1}]}", GameCategoryBean::class.java)
        assertEquals(2 to 1, category.realCategory.size to category.virtualCategory.size)
    }

    @Test
    fun ambPaymentDetailIsFound() {
        // The detail whose paymentMethod is "amb" is picked even though a "vpay" entry comes
        // before it.
        val info = Gson().fromJson("{\"paymentDetail\":[{\"paymentMethod\":\"vpay\"},{\"paymentMethod\":\"amb\"}]}", PaymentInfoBean::class.java)
        assertNotNull(info.getAMBPaymentDetail())
        assertEquals("amb", info.getAMBPaymentDetail().paymentMethod)
    }

    @Test
    fun onlyALeadingCountryCodeIsRemoved() {
        // This number holds "66" after its first digit and must stay valid, so only a leading code
        // may be removed; the next number has a leading "+66" and a space and is valid too.
        assertTrue(PhoneUtil.isPhoneNumberValid("0866123456", "66"))
        assertTrue(PhoneUtil.isPhoneNumberValid("+66 866123456", "66"))
    }
}
