/*
 * Provides static checks for form input and a number formatter. Each isAvailable method tests
 * length bounds first. Where needed, it then applies a whole-string character pattern through
 * isPatternMatch. Bad content makes it return false rather than throw.
 */
package quavovex.a0003.System;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtility {

    /**
     * Grouping follows the default locale; for example, 1234567 gives "1,234,567" in an English
     * locale.
     */
    public static String intToDecimalString(int value) {
        return String.format("%,d", value);
    }

    public static boolean isAvailableEmail(String email) {
        if (email.length() == 0) {
            return false;
        }
        else if (email.length() > 255) {
            return false;
        }
        else if (email.contains("@") == false) {
            return false;
        }
        else {
            // The email must split into exactly two parts: "a@b@c" gives three and fails. split
            // drops trailing empty parts, so "a@" gives one part and fails, while "@a" gives an
            // empty first part and fails below.
            String[] divid = email.split("@");
            if (divid.length != 2) {
                return false;
            }
            else if (divid[0].length() == 0 || divid[1].length() == 0) {
                return false;
            }
            else {
                // The pattern is anchored at both ends, so it must cover the whole string; "a b@c"
                // fails because of its space.
                return isPatternMatch("^[a-zA-Z0-9@\\+_\\-\\.]+$", email);
            }
        }
    }

    public static boolean isAvailablePassword(String password) {
        // Accepts 3 to 255 letters or digits; "ab1" passes and "ab!" fails the pattern.
        if (password.length() < 3) {
            return false;
        }
        else if (password.length() > 255) {
            return false;
        }
        else {
            return isPatternMatch("^[a-zA-Z0-9]+$", password);
        }
    }

    public static boolean isAvailableName(String name) {
        if (name.length() == 0) {
            return false;
        }
        else if (name.length() > 255) {
            return false;
        }

        return true;
    }

    public static boolean isAvailablePostCode(String postCode) {
        // Only 7 or 8 characters, all digits; a hyphenated form such as "123-4567" fails the digit
        // pattern.
        if (postCode.length() != 7 && postCode.length() != 8) {
            return false;
        }
        else {
            return isPatternMatch("^[0-9]+$", postCode);
        }
    }

    public static boolean isAvailableAddress(String address) {
        if (address.length() == 0) {
            return false;
        }
        else if (address.length() > 255) {
            return false;
        }

        return true;
    }

    public static boolean isAvailablePhone(String phone) {
        // There is no upper length bound: at least 11 characters drawn from digits, '+', '-', '('
        // and ')'.
        if (phone.length() < 11) {
            return false;
        }
        else {
            return isPatternMatch("^[0-9\\+\\-\\(\\)]+$", phone);
        }
    }

    public static boolean isAvailableCreditCard(String creditCard) {
        // Exactly 16 digits; grouped input containing spaces fails.
        if (creditCard.length() != 16) {
            return false;
        }
        else {
            return isPatternMatch("^[0-9]+$", creditCard);
        }
    }

    public static boolean isAvailableCreditCardExpire(String expire) {
        // "03/25" gives two parts, while "12/" gives one and "1/2/3" gives three; both of those
        // are rejected.
        String[] spllited = expire.split("/");
        if (spllited.length != 2) {
            return false;
        }
        else {
            // Spaces are removed, so " 03 / 25" gives month 3 and year 25. The date is not
            // compared with today. A part that is no number, such as "" or "1a", is invalid.
            String month = spllited[0].replace(" ", "");
            String year = spllited[1].replace(" ", "");
            try {
                int monthInt = Integer.parseInt(month);
                int yearInt = Integer.parseInt(year);
                // The month must be 1 to 12 and the year any positive number, so "13/25" and
                // "01/0" fail.
                return !(monthInt <= 0 || monthInt > 12 || yearInt <= 0);
            } catch (NumberFormatException e) {
                return false;
            }
        }
    }

    public static boolean isAvailableCreditCardCvc(String cvc) {
        // Exactly three digits; a four-digit code fails on length.
        if (cvc.length() != 3) {
            return false;
        }
        else {
            return isPatternMatch("^[0-9]+$", cvc);
        }
    }

    public static boolean isAvailableCreditCardName(String name) {
        if (name.length() == 0) {
            return false;
        }
        else {
            return isPatternMatch("^[a-zA-Z0-9]+$", name);
        }
    }

    /**
     * Compiles the pattern on every call. Each caller's pattern is anchored with ^ and $, so
     * find() acts as a full match.
     */
    private static boolean isPatternMatch(String pattern, String target) {
        Pattern cp = Pattern.compile(pattern);
        Matcher m = cp.matcher(target);
        return m.find();
    }
}
