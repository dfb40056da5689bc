// Stand-in for IntelliJ's LookupElementBuilder.
package com.intellij.codeInsight.lookup;

import javax.swing.Icon;

public final class LookupElementBuilder extends LookupElement {
  private final String lookupString;

  private LookupElementBuilder(String lookupString) {
    this.lookupString = lookupString;
  }

  public static LookupElementBuilder create(String lookupString) {
    return new LookupElementBuilder(lookupString);
  }

  public LookupElementBuilder withIcon(Icon icon) {
    // Drops the icon; IntelliJ returns a new builder holding it.
    return this;
  }

  @Override
  public String getLookupString() {
    return lookupString;
  }
}
