// Stand-in for IntelliJ's CompletionContributor: keeps the providers that extend() registers and runs
// those whose pattern accepts the position.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.util.Pair;
import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;

public abstract class CompletionContributor {
  private final List<Pair<ElementPattern<? extends PsiElement>, CompletionProvider<CompletionParameters>>> providers = new ArrayList<>();

  public final void extend(CompletionType type, ElementPattern<? extends PsiElement> place, CompletionProvider<CompletionParameters> provider) {
    // The type is ignored in this stub, unlike IntelliJ, which runs the provider only for
    // completions of that type.
    providers.add(Pair.create(place, provider));
  }

  public void fillCompletionVariants(CompletionParameters parameters, CompletionResultSet result) {
    for (Pair<ElementPattern<? extends PsiElement>, CompletionProvider<CompletionParameters>> pair : providers) {
      ProcessingContext context = new ProcessingContext();
      if (!result.isStopped() && pair.first.accepts(parameters.getPosition(), context)) {
        pair.second.addCompletionVariants(parameters, context, result);
      }
    }
  }
}
