// Stand-in for IntelliJ's DbDataSource: a JDBC URL whose database is read through JDBC.
package com.intellij.database.psi;

import com.intellij.openapi.project.Project;

import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.ServiceLoader;

public class DbDataSource {
  private final Project project;
  private final String url;

  public DbDataSource(Project project, String url) {
    this.project = project;
    this.url = url;
  }

  public String getName() {
    // The URL, where IntelliJ gives the name the data source was configured with.
    return url;
  }

  /** A connection through a driver of the project's jars, as IDEA's driver files give one, or of the class path. */
  public Connection connect() throws SQLException {
    List<URL> jars = new ArrayList<>();
    for (java.io.File jar : host.LightPsi.projectJars(project)) {
      try {
        jars.add(jar.toURI().toURL());
      } catch (java.net.MalformedURLException ignored) {
      }
    }
    for (Driver driver : ServiceLoader.load(Driver.class, new URLClassLoader(jars.toArray(new URL[0]), getClass().getClassLoader()))) {
      if (driver.acceptsURL(url)) return driver.connect(url, new Properties());
    }
    return DriverManager.getConnection(url);
  }
}
