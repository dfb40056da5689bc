// Stand-in for IntelliJ's DomElementAnnotationHolder: keeps each problem that an inspection reports.
package com.intellij.util.xml.highlighting;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.util.xml.DomElement;

import java.util.ArrayList;
import java.util.List;

public class DomElementAnnotationHolder {
  public static class Problem {
    public final DomElement element;
    public final String message;
    public final LocalQuickFix[] fixes;

    Problem(DomElement element, String message, LocalQuickFix[] fixes) {
      this.element = element;
      this.message = message;
      this.fixes = fixes;
    }
  }

  private final List<Problem> problems = new ArrayList<>();

  /**
   * Returns nothing in this stub, while IntelliJ's holder returns the problem descriptor it
   * creates.
   */
  public void createProblem(DomElement element, String message, LocalQuickFix... fixes) {
    problems.add(new Problem(element, message, fixes));
  }

  public List<Problem> getProblems() {
    return problems;
  }
}
