/*
 * Supplies a fixed set of JDBC connection URL templates as completion variants for a plain-text
 * XML value. Placeholders are in braces and optional parts in square brackets. getVariants returns
 * the shared set, or an empty set when either guard check holds.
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

public class ConnectionURLConverter extends PlainTextConverter {
  /**
   * Guava's ImmutableSet.of keeps first-occurrence order and collapses repeated strings, so the
   * sqlite template is offered once. Returning this set directly is fine because any attempt to
   * modify it throws.
   */
  private static final Set<String> RESULTS = ImmutableSet.of(
      "jdbc:db2://{host}[:{port}][/{database}]",
      "jdbc:as400://{host}[:{port}][/{database}]",
      "jdbc:derby:{path}[;create=true]",
      "jdbc:derby://{host}:{port}/{database}",
      "jdbc:h2:[file:][{path}/]{database}",
      "jdbc:h2:tcp://{host}[:{port}]/{database}",
      "jdbc:h2:mem:[{database}]",
      "jdbc:hsqldb:file:{path}/{database}",
      "jdbc:hsqldb:hsql://{host}[:{port}]/[{database}]",
      "jdbc:hsqldb:mem:{database}",
      "jdbc:mysql://[{host}[:{port}]][/{database}]",
      "jdbc:oracle:thin:@//{host}[:{port}][/{database}]",
      "jdbc:postgresql://{host}[:{port}][/{database}]",
      "jdbc:jtds:sqlserver://{host}[:{port}][/{database}]",
      "jdbc:sqlserver://{host}[:{port}][;databaseName={database}]",
      "jdbc:sqlite:{file}",
      "jdbc:sqlite:{file}",
      "jdbc:jtds:sybase://{host}[:{port}][/{database}]",
      "jdbc:sybase:Tds:{host}:{port}/{database}"
  );

  @Override
  @NotNull
  public Collection<? extends String> getVariants(
      ConvertContext context) {

    // Both guards are evaluated on every completion request. If the project's JavaService reports
    // stopped() or JavaUtils.refNotValid() is true, no templates are offered at all.
    if (JavaService.getInstance(context.getProject()).stopped() ||
        JavaUtils.refNotValid()) {
      return Collections.emptySet();
    }

    return RESULTS;
  }
}
