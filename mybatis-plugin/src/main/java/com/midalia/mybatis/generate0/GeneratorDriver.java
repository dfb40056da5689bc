/*
 * Runs MyBatis Generator on a config read from a Reader. It works purely by reflection on classes
 * from a fresh GeneratorClassLoader, so the generator and user plugins come from that loader. run
 * starts a cancellable modal task that calls generate. generate parses the config, builds
 * MyBatisGenerator with a proxy ShellCallback that maps packages to project directories, and
 * invokes generate. Failures become error notifications.
 */
package com.midalia.mybatis.generate0;

import com.intellij.openapi.application.ex.ApplicationUtil;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiPackage;
import com.midalia.mybatis.setting.MybatisSetting;
import com.midalia.mybatis.util.Icons;

import java.io.File;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.mybatis.generator.api.MyBatisGenerator;
import org.mybatis.generator.api.ProgressCallback;
import org.mybatis.generator.api.ShellCallback;
import org.mybatis.generator.config.xml.ConfigurationParser;
import org.mybatis.generator.internal.NullProgressCallback;

public class GeneratorDriver {
    private final Project project;
    private final Reader reader;

    public GeneratorDriver(@NotNull Project project, @NotNull Reader reader) {

        this.project = project;
        this.reader = reader;
    }

    public void run() {
        ProgressManager.getInstance().run(new Task.Modal(project, "Processing...", true) {
            @Override
            public void run(@NotNull ProgressIndicator indicator) {
                indicator.setIndeterminate(true);
                try {
                    // The indicator's cancel state is checked while generate runs; a cancel
                    // surfaces as an exception reported by the catch below, and the returned
                    // string is not used.
                    ApplicationUtil.runWithCheckCanceled(new Callable<String>() {
                        @Override
                        public String call() {
                            generate();
                            return "Mybatis generating finished";
                        }
                    }, indicator);
                } catch (Exception e) {
                    Icons.NOTIFICATION_GROUP.createNotification("Process failed, check your configuration: " + e.getMessage(), MessageType.ERROR).notify(project);
                }
            }
        });

    }

    private void generate() {
        try {
            // A new loader per run picks up custom plugin URLs added since the last run.
            GeneratorClassLoader classLoader = createGeneratorClassLoader();

            // Imported types only supply class names: instances from the generator loader aren't
            // assignable to the IDE loader's copies of these types, so they are held as Object and
            // reached by reflection.
            Class<ConfigurationParser> parserClazz = findClass(classLoader, ConfigurationParser.class.getName());
            Constructor<ConfigurationParser> parserConstructor = parserClazz.getConstructor(findClass(List.class.getName()));
            Object parser = parserConstructor.newInstance(new ArrayList<String>());
            Object config = parseConfiguration(parser);

            Class<MyBatisGenerator> generatorClazz = findClass(classLoader, MyBatisGenerator.class.getName());
            // The constructor is matched on the parsed config's runtime class, the generator
            // loader's ShellCallback and List.
            Constructor<MyBatisGenerator> generatorConstructor = generatorClazz.getConstructor(config.getClass(), findClass(classLoader, ShellCallback.class.getName()), List.class);

            ShellCallbackProxy shellCallbackProxy = new ShellCallbackProxy(this.project);
            // The callback must implement the generator loader's ShellCallback interface, which
            // GeneratorShellCallback, built against the IDE's copy, does not, so a dynamic proxy
            // is created in that loader.
            Object callback = Proxy.newProxyInstance(classLoader, new Class[]{findClass(classLoader, ShellCallback.class.getName())}, shellCallbackProxy);
            Object mybatisGenerator = generatorConstructor.newInstance(config, callback, new ArrayList());
            Method generateMethod = mybatisGenerator.getClass().getDeclaredMethod("generate", findClass(classLoader, ProgressCallback.class.getName()));
            generateMethod.invoke(mybatisGenerator, findClass(classLoader, NullProgressCallback.class.getName()).newInstance());
            Icons.NOTIFICATION_GROUP.createNotification("Mybatis generating finished", MessageType.INFO).notify(project);
        } catch (Exception e) {
            String message = e.getMessage();
            // Reflective calls wrap failures in InvocationTargetException, whose own message is
            // usually null, so the cause's message is used then; if both are null the text ends in
            // "null".
            message = (message == null) ? ((e.getCause() == null) ? null : e.getCause().getMessage()) : message;
            Icons.NOTIFICATION_GROUP.createNotification("Process failed, check your configuration: " + message, MessageType.ERROR).notify(project);
        }
    }

    /**
     * 以动态代理实现 generator 类加载器中的 {@link ShellCallback}，
     * 将目标包解析为项目中对应的目录
     */
    private static class ShellCallbackProxy implements InvocationHandler {
        private final Project project;

        private ShellCallbackProxy(Project project) {

            this.project = project;
        }


        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Methods are told apart by name alone; any name not listed below returns null.
            if (method.getName().equals("getDirectory")) {
                // For getDirectory the package is the second argument; the target project argument
                // is ignored and the first directory the IDE reports for the package is returned.
                String targetPackage = (String) args[1];
                PsiPackage psiPackage = JavaPsiFacade.getInstance(project).findPackage(targetPackage);
                if (psiPackage == null) {
                    throw new RuntimeException("Invalid package specified: " + targetPackage);
                }
                PsiDirectory psiDirectory = psiPackage.getDirectories()[0];
                String path = psiDirectory.getVirtualFile().getPath();
                return new File(FileUtil.toSystemDependentName(path));
            } else if (method.getName().equals("mergeJavaFile")) {
                // New source is returned unchanged; with merge reported unsupported and overwrite
                // enabled, existing files are replaced.
                return args[0];
            } else if (method.getName().equals("isMergeSupported")) {
                return false;
            } else if (method.getName().equals("isOverwriteEnabled")) {
                return true;
            } else if (method.getName().equals("refreshProject")) {
                VirtualFileManager.getInstance().refreshWithoutFileWatcher(true);
            }
            return null;
        }
    }

    private Object parseConfiguration(Object parser) throws Exception {
        // Reader is a JDK class shared by both loaders, so the IDE's Reader.class matches the
        // parser's parameter.
        Method method = parser.getClass().getMethod("parseConfiguration", Reader.class);
        return method.invoke(parser, this.reader);
    }

    /**
     * 根据 full qualified class name 找到所属的class
     */
    public static <T> Class<T> findClass(String clazzName) {
        // Loads through a fresh GeneratorClassLoader, so the result reflects current settings; a
        // blank name or any load failure gives null.
        if (StringUtils.isBlank(clazzName)) return null;
        try {
            return (Class<T>) createGeneratorClassLoader().loadClass(clazzName);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> Class<T> findClass(ClassLoader classLoader, String clazzName) {
        if (StringUtils.isBlank(clazzName)) return null;
        try {
            // initialize is false, so static initializers don't run on lookup.
            return (Class<T>) Class.forName(clazzName, false, classLoader);
        } catch (Exception e) {
            return null;
        }
    }

    @NotNull
    private static GeneratorClassLoader createGeneratorClassLoader() {
        return new GeneratorClassLoader();
    }

    public static void addCustomPluginUrl(@NotNull Project project, @NotNull URL url) {
        // Stores the URL in MybatisSetting; it takes effect when a GeneratorClassLoader is next
        // created.
        MybatisSetting.getInstance().addCustomPluginUrl(url);
    }
}
