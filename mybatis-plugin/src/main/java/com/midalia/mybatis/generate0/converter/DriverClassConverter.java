/*
 * Offers a fixed list of fully qualified JDBC driver class names as completion variants for a
 * plain-text value. It is gated by the same two checks as the other fixed-list converters, and
 * when either check trips, completion receives an empty set.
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

public class DriverClassConverter extends PlainTextConverter {
  /**
   * The jTDS driver name is listed twice, but ImmutableSet.of keeps it once, at its first
   * position, so sixteen entries give fifteen variants.
   */
  private static final Set<String> RESULTS = ImmutableSet.of(
      "com.ibm.db2.jcc.DB2Driver",
      "com.ibm.as400.access.AS400JDBCDriver",
      "org.apache.derby.jdbc.EmbeddedDriver",
      "org.apache.derby.jdbc.ClientDriver",
      "net.sourceforge.jtds.jdbc.Driver",
      "com.microsoft.sqlserver.jdbc.SQLServerDriver",
      "net.sourceforge.jtds.jdbc.Driver",
      "com.sybase.jdbc4.jdbc.SybDriver",
      "com.mysql.jdbc.Driver",
      "oracle.jdbc.OracleDriver",
      "org.postgresql.Driver",
      "org.hsqldb.jdbc.JDBCDriver",
      "org.hsqldb.jdbcDriver",
      "org.h2.Driver",
      "org.sqlite.JDBC",
      "sun.jdbc.odbc.JdbcOdbcDriver"
  );

  @Override
  @NotNull
  public Collection<? extends String> getVariants(
      ConvertContext context) {

    if (JavaService.getInstance(context.getProject()).stopped() ||
        JavaUtils.refNotValid()) {
      return Collections.emptySet();
    }

    return RESULTS;
  }
}
