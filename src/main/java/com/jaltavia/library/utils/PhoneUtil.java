/*
 * Validates, formats and strips phone numbers. The two libphonenumber methods build a PhoneNumber
 * from a numeric country code and a digits-only national number, then ask the shared
 * PhoneNumberUtil whether it is valid; the string helpers only remove characters. Parsing failures
 * are caught and become false or an empty string.
 */
package com.jaltavia.library.utils;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.jaltavia.library.tool.AppTool;

public class PhoneUtil {

    public static PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();

    /**
     * Strips non-digits, then removes a leading country code. For example, "+66 812345678" with
     * "66" gives national number 812345678. Any parse error is treated as invalid.
     */
    public static boolean isPhoneNumberValid(String phoneNumberString, String countryCodeString) {
        try {
            int countryCode = Integer.parseInt(countryCodeString);
            // The numeric parse drops a leading zero, so the digits 0812345678 become 812345678;
            // if no digits remain, parsing throws and the method returns false.
            long phoneNumber = Long.parseLong(phoneNumberString.replaceAll("\\D", "").replaceFirst("^" + countryCodeString, ""));
            Phonenumber.PhoneNumber number = new Phonenumber.PhoneNumber();
            number.setCountryCode(countryCode);
            number.setNationalNumber(phoneNumber);
            return phoneNumberUtil.isValidNumber(number);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getFormatedPhoneNumber(String input, String cc) {
        if (EmptyUtils.isEmpty(input) || EmptyUtils.isEmpty(cc)) {
            return "";
        }
        String countryCodeString = cc;
        String phoneNumberString = input;
        try {
            int countryCode = Integer.parseInt(countryCodeString);
            // Unlike the validity check, this does not strip the country code, so the input should
            // hold only the national number.
            long phoneNumber = Long.parseLong(phoneNumberString.replaceAll("\\D", ""));
            Phonenumber.PhoneNumber number = new Phonenumber.PhoneNumber();
            number.setCountryCode(countryCode);
            number.setNationalNumber(phoneNumber);

            if (phoneNumberUtil.isValidNumber(number)) {
                return phoneNumberUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    public static String getALLPhoneNumber(String input) {
        if (AppTool.isEmpty(input)) {
            return "";
        }
        // Removes all whitespace and every plus sign, so "+66 81 234" becomes "6681234".
        return input.replaceAll("\\s*","").replace("+","");
    }

    public static String getPhoneNumber(String input) {
        if (AppTool.isEmpty(input)) {
            return "";
        }

        // Removes these prefixes wherever they occur, before spaces are removed, so "+66 81 234"
        // becomes "81234".
        return input.replace("+886", "").replace("+66", "").replace("+84", "").replaceAll("\\s*", "");
    }
}
