// Stand-in for IntelliJ's database model: a table of a data source.
package com.intellij.database.model;

public interface DasTable {
  String getName();
}
