// Stand-in for IntelliJ's Messages: a dialog prints its title and text; a yes/no dialog asks on the terminal.
package com.intellij.openapi.ui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import javax.swing.Icon;

public class Messages {
  public static Icon getErrorIcon() {
    // Null, where IntelliJ gives its error icon.
    return null;
  }

  public static Icon getQuestionIcon() {
    // Null, where IntelliJ gives its question icon.
    return null;
  }

  public static void showMessageDialog(String message, String title, Icon icon) {
    System.out.println(title + ": " + message);
  }

  public static void showErrorDialog(String message, String title) {
    System.out.println(title + ": " + message);
  }

  /** Gives 0 for the yes button, 1 for the other. */
  public static int showYesNoDialog(String message, String title, String yesText, String noText, Icon icon) {
    System.out.println(title + ": " + message);
    System.out.print(yesText + " (y) / " + noText + " (n)? ");
    String answer = readLine();
    return answer != null && answer.trim().equalsIgnoreCase("y") ? 0 : 1;
  }

  /** One line typed on the terminal, or null at its end. */
  public static String readLine() {
    try {
      return new BufferedReader(new InputStreamReader(System.in)).readLine();
    } catch (IOException e) {
      return null;
    }
  }
}
