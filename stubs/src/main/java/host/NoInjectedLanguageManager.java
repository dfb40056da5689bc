// Part of the IDE stand-in: the project's InjectedLanguageManager (Debian's jars hold only the abstract
// class). No language is injected into any element, so every element is its own host-level element.
package host;

import com.intellij.injected.editor.DocumentWindow;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.lang.injection.MultiHostInjector;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;

import java.util.Collections;
import java.util.List;

/**
 * Answers every query as if no language were ever injected: hosts are null, and ranges and offsets
 * map to themselves.
 */
public class NoInjectedLanguageManager extends InjectedLanguageManager {
  public PsiLanguageInjectionHost getInjectionHost(FileViewProvider provider) {
    return null;
  }

  public PsiLanguageInjectionHost getInjectionHost(PsiElement element) {
    return null;
  }

  public TextRange injectedToHost(PsiElement element, TextRange range) {
    return range;
  }

  public int injectedToHost(PsiElement element, int offset) {
    return offset;
  }

  /**
   * Drops the injector, unlike IntelliJ, which registers it so that its injections appear.
   */
  public void registerMultiHostInjector(MultiHostInjector injector) {
  }

  public void registerMultiHostInjector(MultiHostInjector injector, Disposable parent) {
  }

  public String getUnescapedText(PsiElement element) {
    return element.getText();
  }

  public List<TextRange> intersectWithAllEditableFragments(PsiFile file, TextRange range) {
    return Collections.singletonList(range);
  }

  public boolean isInjectedFragment(PsiFile file) {
    return false;
  }

  public PsiElement findInjectedElementAt(PsiFile file, int offset) {
    return null;
  }

  public List<Pair<PsiElement, TextRange>> getInjectedPsiFiles(PsiElement host) {
    return null;
  }

  public void dropFileCaches(PsiFile file) {
  }

  public PsiFile getTopLevelFile(PsiElement element) {
    return element.getContainingFile();
  }

  public List<DocumentWindow> getCachedInjectedDocumentsInRange(PsiFile file, TextRange range) {
    return Collections.emptyList();
  }

  public void enumerate(PsiElement host, PsiLanguageInjectionHost.InjectedPsiVisitor visitor) {
  }

  public void enumerateEx(PsiElement host, PsiFile containingFile, boolean probeUp, PsiLanguageInjectionHost.InjectedPsiVisitor visitor) {
  }

  public List<TextRange> getNonEditableFragments(DocumentWindow window) {
    return Collections.emptyList();
  }

  public boolean mightHaveInjectedFragmentAtOffset(Document document, int offset) {
    return false;
  }

  public DocumentWindow freezeWindow(DocumentWindow document) {
    return document;
  }
}
