// Stand-in for IntelliJ's PrioritizedLookupElement.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

public class PrioritizedLookupElement extends LookupElement {
  private final LookupElement delegate;
  private final double priority;

  private PrioritizedLookupElement(LookupElement delegate, double priority) {
    this.delegate = delegate;
    this.priority = priority;
  }

  public static LookupElement withPriority(LookupElement element, double priority) {
    return new PrioritizedLookupElement(element, priority);
  }

  public double getPriority() {
    return priority;
  }

  /**
   * Only the lookup string is delegated; IntelliJ's decorator also delegates rendering and
   * insertion.
   */
  @Override
  public String getLookupString() {
    return delegate.getLookupString();
  }
}
