/*
 * Holds a fixed list of statement dialect names. The list serves both as completion variants and
 * as a lookup that normalises a product name to the list's own spelling.
 */
package com.midalia.mybatis.generate0.converter;

import com.google.common.collect.ImmutableSet;
import com.intellij.util.xml.ConvertContext;
import com.midalia.mybatis.dom.converter.PlainTextConverter;
import com.midalia.mybatis.service.JavaService;
import com.midalia.mybatis.util.JavaUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlStatementConverter extends PlainTextConverter {
  private static final Set<String> RESULTS = ImmutableSet.of(
      "Cloudscape",
      "DB2",
      "DB2_MF",
      "Derby",
      "HSQLDB",
      "Informix",
      "MySql",
      "SqlServer",
      "SYBASE",
      "JDBC"
  );

  @Nullable
  public static String toSqlStatement(@Nullable String productName) {
    if(productName == null) {
      return null;
    }
    // Matching is a case-insensitive linear scan, so "mysql" returns "MySql", while an unlisted
    // name such as "Oracle" returns null.
    for (String result : RESULTS) {
      if(result.equalsIgnoreCase(productName)) {
        return result;
      }
    }
    return null;
  }

  @Override
  @NotNull
  public Collection<? extends String> getVariants(
      ConvertContext context) {

    // This is the same guard as in the other fixed-list converters. When it trips, completion is
    // empty, but toSqlStatement keeps working because it reads RESULTS directly.
    if (JavaService.getInstance(context.getProject()).stopped() ||
        JavaUtils.refNotValid()) {
      return Collections.emptySet();
    }

    return RESULTS;
  }
}
