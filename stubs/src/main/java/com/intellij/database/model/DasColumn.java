// Stand-in for IntelliJ's database model: a column of a table.
package com.intellij.database.model;

public interface DasColumn {
  String getName();
}
