package com.elrotro.mgarden.utils;

import java.util.regex.Pattern;

/**
 * Checks a mainland mobile number as the login, register and reset panels take it: eleven digits,
 * no "+86", starting with 1.
 */
public class PhoneValidator {
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");

    public static boolean isValidPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
