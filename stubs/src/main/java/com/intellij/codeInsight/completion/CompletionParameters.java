// Stand-in for IntelliJ's CompletionParameters: the PSI element at the caret.
package com.intellij.codeInsight.completion;

import com.intellij.psi.PsiElement;

public class CompletionParameters {
  private final PsiElement position;

  /**
   * Only the position is kept, unlike IntelliJ's class, which also carries the file, editor,
   * offset and completion type.
   */
  public CompletionParameters(PsiElement position) {
    this.position = position;
  }

  public PsiElement getPosition() {
    return position;
  }
}
