/*
 * Prints a regex, then runs it on a sample call-chain string and prints the text quoted inside
 * .sql(...).
 */
package com.midalia.mybatis;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class test {
    public static void main(String[] args) {
        String regex = "(?<=\\.sql\\(\\\")(.*)(?=\\\"\\))";
        System.out.println(regex);

        System.out.println("++++++++++++++++++++++");

        String code = ".source(Source.MASTER)\n" +
                "\t\t\t\t.sql(\"findUserCompanies\")\n" +
                "\t\t\t\t.session()";

        // Captures the statement id passed to .sql("...")
        Pattern pattern = Pattern.compile("(?<=\\.sql\\(\\\")(.*)(?=\\\"\\))");
        Matcher matcher = pattern.matcher(code);

        if (matcher.find()) {
            // The lookarounds match no characters, so group 1 equals the whole match, here
            // findUserCompanies.
            System.out.println(matcher.group(1));
        }
    }
}
