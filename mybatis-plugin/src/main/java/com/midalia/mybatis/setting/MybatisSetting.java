/*
 * Application-level settings persisted in mybatis.xml. The platform saves the public fields of
 * SettingState through getState and restores them through loadState. The licence is kept as a JSON
 * string and converted to and from LicenseData with Gson on each access, and plugin jar locations
 * are kept as URL strings.
 */
package com.midalia.mybatis.setting;

import com.google.gson.Gson;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.midalia.mybatis.ref.license.LicenseData;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Application settings: the activated licence and the jars of custom generator plugins.
 */
@State(name = "MybatisSetting", storages = @Storage("mybatis.xml"))
public class MybatisSetting implements PersistentStateComponent<MybatisSetting.SettingState> {

    public static class SettingState {
        public String licenseData;
        public Set<String> customPluginUrls = new LinkedHashSet<String>();
    }

    private SettingState state = new SettingState();

    public static MybatisSetting getInstance() {
        return ServiceManager.getService(MybatisSetting.class);
    }

    @Override
    public SettingState getState() {
        return state;
    }

    @Override
    public void loadState(SettingState state) {
        // Replaces the whole state object, so a reference to the previous SettingState no longer
        // reflects the settings.
        this.state = state;
    }

    public Set<URL> getCustomPluginUrls() {
        Set<URL> urls = new LinkedHashSet<URL>();
        // Malformed entries, such as "not a url" with no protocol, are dropped without notice, so
        // the result may hold fewer URLs than are stored.
        for (String url : state.customPluginUrls) {
            try {
                urls.add(new URL(url));
            } catch (MalformedURLException ignored) {
            }
        }
        return urls;
    }

    public void addCustomPluginUrl(URL url) {
        state.customPluginUrls.add(url.toString());
    }

    public LicenseData getLicenseData() {
        // A new LicenseData is parsed on every call; nothing is cached here.
        return state.licenseData == null ? LicenseData.EMPTY : new Gson().fromJson(state.licenseData, LicenseData.class);
    }

    public void setLicenseData(LicenseData licenseData) throws IOException {
        state.licenseData = new Gson().toJson(licenseData);
    }
}
