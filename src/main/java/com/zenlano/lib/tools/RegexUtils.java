/*
 * Checks a password against a regex taken from a quoted rule string and gives its error message. A
 * built-in rule and a French message are used when the string has too few parts.
 */
package com.zenlano.lib.tools;

public class RegexUtils {

    static public boolean isValid(String pattern, String password) {
        if (password == null) {
            password = "";
        }

        // Splitting on double quotes puts the quoted texts at odd indexes. For example,
        // {"regex":"R","message":"M"} gives R at index 3 and M at index 7.
        String[] patternStringList = pattern.split("\"");
        if (patternStringList.length >= 4) {
            return password.matches(patternStringList[3]);
        }
        // Default rule: at least 8 characters with a lowercase, an uppercase and a digit
        return password.matches("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d).{8,}$");
    }

    static public String getErrorMessage(String pattern) {
        if (pattern == null) {
            pattern = "";
        }
        String[] patternStringList = pattern.split("\"");
        // Needs eight pieces so that index 7, the fourth quoted text, exists.
        if (patternStringList.length >= 8) {
            return patternStringList[7];
        }
        return "Le mot de passe doit contenir au moins 8 caractères dont une majuscule, 1 minuscule et 1 chiffre. ";
    }

    private RegexUtils(){

    }
}
