// Stand-in for IntelliJ's DasUtil: the tables and columns of a data source, read through JDBC's DatabaseMetaData.
package com.intellij.database.util;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.database.psi.DbDataSource;
import com.intellij.util.containers.JBIterable;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DasUtil {
  private static class Table implements DasTable {
    final DbDataSource source;
    final String schema;
    final String name;

    Table(DbDataSource source, String schema, String name) {
      this.source = source;
      this.schema = schema;
      this.name = name;
    }

    public String getName() {
      return name;
    }
  }

  public static JBIterable<? extends DasTable> getTables(DbDataSource source) {
    List<DasTable> tables = new ArrayList<>();
    try (Connection connection = source.connect();
         ResultSet rs = connection.getMetaData().getTables(null, null, "%", new String[]{"TABLE", "VIEW"})) {
      while (rs.next()) {
        String schema = rs.getString("TABLE_SCHEM");
        if (!"INFORMATION_SCHEMA".equalsIgnoreCase(schema)) tables.add(new Table(source, schema, rs.getString("TABLE_NAME")));
      }
    } catch (SQLException e) {
      // A failing connection prints the error and yields no tables, where IntelliJ reads its model
      // without connecting here.
      System.err.println("Data source " + source.getName() + ": " + e.getMessage());
    }
    return JBIterable.from(tables);
  }

  public static JBIterable<? extends DasColumn> getColumns(DasTable table) {
    List<DasColumn> columns = new ArrayList<>();
    // Only tables from getTables are accepted here; IntelliJ's takes any DasTable.
    Table t = (Table) table;
    try (Connection connection = t.source.connect();
         ResultSet rs = connection.getMetaData().getColumns(null, t.schema, t.name, "%")) {
      while (rs.next()) {
        String name = rs.getString("COLUMN_NAME");
        columns.add(() -> name);
      }
    } catch (SQLException e) {
      System.err.println("Data source " + t.source.getName() + ": " + e.getMessage());
    }
    return JBIterable.from(columns);
  }
}
