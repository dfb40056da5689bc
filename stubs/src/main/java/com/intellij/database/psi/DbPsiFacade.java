// Stand-in for IntelliJ's DbPsiFacade: the data sources are the JDBC URLs that the system property
// host.datasources lists, separated by spaces.
package com.intellij.database.psi;

import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

public class DbPsiFacade {
  private final Project project;

  private DbPsiFacade(Project project) {
    this.project = project;
  }

  public static DbPsiFacade getInstance(Project project) {
    // A new facade on each call, unlike IntelliJ's, which is one service per project.
    return new DbPsiFacade(project);
  }

  public List<DbDataSource> getDataSources() {
    List<DbDataSource> sources = new ArrayList<>();
    for (String url : System.getProperty("host.datasources", "").trim().split("\\s+")) {
      if (!url.isEmpty()) sources.add(new DbDataSource(project, url));
    }
    return sources;
  }
}
