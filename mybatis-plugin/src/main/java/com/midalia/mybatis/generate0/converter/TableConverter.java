/*
 * Converts between database tables from the IDE's configured data sources and their names.
 * Completion lists every table, toString writes the bare name, and fromString rescans all tables
 * for a case-insensitive name match.
 */
package com.midalia.mybatis.generate0.converter;

import com.intellij.database.model.DasTable;
import com.intellij.util.xml.ConvertContext;
import com.midalia.mybatis.dom.converter.ConverterAdaptor;

import java.util.Collection;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TableConverter extends ConverterAdaptor<DasTable> {
  @NotNull
  @Override
  public Collection<? extends DasTable> getVariants(ConvertContext context) {
    return Utils.getTables(context.getProject());
  }

  @Nullable
  @Override
  public String toString(
      @Nullable DasTable table, ConvertContext context) {
    return table == null ? null : table.getName();
  }

  @Nullable
  @Override
  public DasTable fromString(
      @Nullable @NonNls String s, ConvertContext context) {
    final Collection<DasTable> tables = Utils.getTables(context.getProject());
    // The first match wins, and tables come from a HashSet, so which table is returned when two
    // data sources share a name is not fixed. A null or unknown name yields null.
    for (DasTable table : tables) {
      if(table.getName().equalsIgnoreCase(s)) {
        return table;
      }
    }
    return null;
  }
}
