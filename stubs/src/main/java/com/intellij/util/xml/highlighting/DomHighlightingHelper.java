// Stand-in for IntelliJ's DomHighlightingHelper (the plugin calls none of its members).
package com.intellij.util.xml.highlighting;

public class DomHighlightingHelper {
}
