// Stand-in for IntelliJ's ResolvingConverter: a converter with variants.
package com.intellij.util.xml;

import java.util.Collection;

public abstract class ResolvingConverter<T> extends Converter<T> {
  public abstract Collection<? extends T> getVariants(ConvertContext context);
}
