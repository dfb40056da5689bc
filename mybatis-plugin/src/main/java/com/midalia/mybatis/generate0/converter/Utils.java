/*
 * Gathers tables from every data source the IDE database tooling holds for a project, either all
 * of them or only those matching a name, and also contains a license validator. The validator
 * posts the license key together with machine identifiers to a remote service through a retrying
 * executor. It stores the returned license data in MybatisSetting, or an empty record for one
 * error code.
 */
package com.midalia.mybatis.generate0.converter;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.intellij.database.model.DasTable;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DasUtil;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.JBIterable;
import com.midalia.mybatis.ref.http.HttpExecutorFactory;
import com.midalia.mybatis.ref.http.HttpHandler;
import com.midalia.mybatis.ref.http.HttpPostBuilder;
import com.midalia.mybatis.ref.http.RetryFixedTimes;
import com.midalia.mybatis.ref.license.LicenseData;
import com.midalia.mybatis.setting.MybatisSetting;
import com.midalia.mybatis.util.JavaUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import net.nicholaswilliams.java.licensing.License;
import net.nicholaswilliams.java.licensing.LicenseValidator;
import net.nicholaswilliams.java.licensing.exception.InvalidLicenseException;

import org.apache.http.client.methods.HttpPost;
import org.jetbrains.annotations.NotNull;

public final class Utils {
  /**
   * Throwing here stops instantiation even through reflection, leaving only the static helpers
   * usable.
   */
  private Utils() {
    throw new UnsupportedOperationException();
  }

  public static Collection<DasTable> getTables(@NotNull Project project) {
    final List<DbDataSource> dataSources = DbPsiFacade.getInstance(project).getDataSources();
    // A HashSet merges tables that compare equal across data sources, so the result has no order
    // and no duplicates.
    final Set<DasTable> res = Sets.newHashSet();
    for (DbDataSource dataSource : dataSources) {
      final JBIterable<? extends DasTable> tables = DasUtil.getTables(dataSource);
      res.addAll(Lists.newArrayList(tables));
    }
    return res;
  }

  public static Collection<DasTable> getTables(@NotNull Project project, @NotNull String tableName) {
    final List<DbDataSource> dataSources = DbPsiFacade.getInstance(project).getDataSources();
    final Set<DasTable> res = Sets.newHashSet();
    for (DbDataSource dataSource : dataSources) {
      final JBIterable<? extends DasTable> tables = DasUtil.getTables(dataSource);
      for (DasTable table : tables) {
        // Comparison ignores case, so "USER" and "user" both select a table named user. Every data
        // source is scanned and all matches are returned.
        if(table.getName().equalsIgnoreCase(tableName)) {
          res.add(table);
        }
      }
    }
    return res;
  }

  public static class MLicenseValidator implements LicenseValidator {

    @Override
    public void validateLicense(License license) throws InvalidLicenseException {
      // A license whose count differs from 5 returns without any network check; only a count of
      // exactly 5 proceeds to online validation.
      if (license.getNumberOfLicenses() != 5) {
        return;
      }

      // check by network web-validation
      final JavaUtils.SystemData systemData = JavaUtils.SystemData.getInstance();
      final HttpPost httpPost = HttpPostBuilder.builder()
          .url("https://www.license-server.example/e")
          .param("a", license.getProductKey())
          .param("b", systemData.getMacAddress())
          .param("c", systemData.getCpuId())
          .param("d", systemData.getIp())
          .param("f", systemData.getMotherboardId())
          .build();
      // Outcomes arrive through the handler callbacks. A result is saved, a network failure
      // throws, and business errors are handled by their code.
      HttpExecutorFactory.newRetryExecutor(3000L, new RetryFixedTimes(2))
          .execute(httpPost, new HttpHandler<LicenseData>() {
        @Override
        public void onResult(LicenseData result) {
          try {
            // An IOException while saving is caught and ignored, so the callback never fails
            // because of storage.
            MybatisSetting.getInstance().setLicenseData(result);
          } catch (IOException ignored) {
          }
        }

        @Override
        public void onNetException(Exception e) {
          // A network failure is signalled by an unchecked exception carrying this message, not by
          // changing the stored data.
          throw new RuntimeException("Network is required for your purchased license");
        }

        @Override
        public void onBizException(int code, String msg) {
          // Only code 4 resets the stored license to LicenseData.EMPTY; any other code leaves the
          // setting unchanged.
          if (code == 4) {
            try {
              MybatisSetting.getInstance().setLicenseData(LicenseData.EMPTY);
            } catch (IOException ignored) {
            }
          }
        }

        @Override
        public Type getType() {
          // Gives the executor the target type for the result it passes to onResult.
          return LicenseData.getType();
        }
      });
    }
  }
}
