// Stand-in for IntelliJ's CompletionResultSet: collects the lookup elements; stopHere ends the run of
// further contributors.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class CompletionResultSet {
  private final List<LookupElement> elements = new ArrayList<>();
  private boolean stopped;

  /**
   * Keeps every element, unlike IntelliJ, which drops those its prefix matcher rejects.
   */
  public void addElement(LookupElement element) {
    elements.add(element);
  }

  public void stopHere() {
    stopped = true;
  }

  public boolean isStopped() {
    return stopped;
  }

  /** The lookup strings by priority, then in the order of adding. */
  public List<String> getLookupStrings() {
    List<LookupElement> sorted = new ArrayList<>(elements);
    sorted.sort(Comparator.comparingDouble(e -> -(e instanceof PrioritizedLookupElement ? ((PrioritizedLookupElement) e).getPriority() : 0)));
    List<String> strings = new ArrayList<>();
    for (LookupElement element : sorted) strings.add(element.getLookupString());
    return strings;
  }
}
