/*
 * Resolves a column attribute to a database column of the table named by the enclosing table
 * element. getVariants walks up from the attribute to the nearest Table, reads its table name and
 * collects the columns of every matching table that Utils.getTables returns. toString and
 * fromString then map between a column and its name.
 */
package com.midalia.mybatis.generate0.converter;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.database.util.DasUtil;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.DomUtil;
import com.midalia.mybatis.dom.converter.ConverterAdaptor;
import com.midalia.mybatis.generate0.dom.Table;

import java.util.Collection;
import java.util.List;

import com.google.common.collect.Lists;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The columns of the table that the enclosing table element names.
 */
public class ColumnConverter extends ConverterAdaptor<DasColumn> {
  @NotNull
  @Override
  public Collection<? extends DasColumn> getVariants(ConvertContext context) {
    final List<DasColumn> columns = Lists.newArrayList();
    // With no enclosing table, or a table without a name, the list stays empty and no text
    // resolves.
    final Table table = DomUtil.getParentOfType(context.getInvocationElement(), Table.class, true);
    final String tableName = table == null ? null : table.getTableName().getStringValue();
    if (tableName == null) {
      return columns;
    }
    // Every table the lookup returns adds its columns, so two matching tables can yield two
    // columns with the same name.
    for (DasTable dasTable : Utils.getTables(context.getProject(), tableName)) {
      for (DasColumn column : DasUtil.getColumns(dasTable)) {
        columns.add(column);
      }
    }
    return columns;
  }

  @Nullable
  @Override
  public String toString(@Nullable DasColumn column, ConvertContext context) {
    return column == null ? null : column.getName();
  }

  @Nullable
  @Override
  public DasColumn fromString(@Nullable @NonNls String s, ConvertContext context) {
    // Unlike ConverterAdaptor's exact match, names are compared ignoring case, so "user_id" finds
    // column USER_ID. The first match in getVariants order wins, and null text matches nothing
    // because equalsIgnoreCase(null) is false.
    for (DasColumn column : getVariants(context)) {
      if (column.getName().equalsIgnoreCase(s)) {
        return column;
      }
    }
    return null;
  }
}
