// The host: the stand-in for IntelliJ IDEA itself. It boots the real core environment of Debian's
// IntelliJ jars, loads the plugin through its META-INF/plugin.xml, opens a project folder (its Java
// source folders and jars on the class path) and performs one user action per command.
package host;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.core.CoreApplicationEnvironment;
import com.intellij.core.JavaCoreApplicationEnvironment;
import com.intellij.core.JavaCoreProjectEnvironment;
import com.intellij.ide.plugins.IdeaPluginDescriptorImpl;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.javaee.ResourceRegistrar;
import com.intellij.javaee.StandardResourceProvider;
import com.intellij.mock.MockApplication;
import com.intellij.mock.MockApplicationEx;
import com.intellij.mock.MockProject;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.extensions.ExtensionsArea;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.patterns.ElementPattern;
import com.intellij.lang.jvm.facade.JvmElementProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFinder;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.augment.PsiAugmentProvider;
import com.intellij.psi.compiled.ClassFileDecompilers;
import com.intellij.psi.impl.PsiElementFinderImpl;
import com.intellij.psi.impl.compiled.ClsCustomNavigationPolicy;
import com.intellij.psi.impl.file.impl.JavaFileManager;
import com.intellij.psi.meta.MetaDataContributor;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.ProcessingContext;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileDescription;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.ResolvingConverter;
import com.intellij.util.xml.highlighting.BasicDomElementsInspection;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import com.intellij.util.xmlb.XmlSerializer;

import org.jdom.Element;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;
import javax.swing.JTextField;

public final class Host {
  /**
   * Parent disposable of the application environment and of every project environment that
   * openProject creates.
   */
  private static final Disposable ROOT = Disposer.newDisposable();
  /**
   * Also serves as the boot-once flag: it is null until boot has built the environment.
   */
  private static JavaCoreApplicationEnvironment application;
  /**
   * Root element of plugin.xml, read by extensions(), so boot must run before extensions, create
   * or createAll.
   */
  private static Element plugin;
  /**
   * Every class named in plugin.xml is loaded through this loader by create.
   */
  private static ClassLoader pluginLoader;
  /**
   * Kept so that saveSettings can write the state of each application service.
   */
  private static final List<Object> APPLICATION_SERVICES = new ArrayList<>();

  private Host() {
  }

  /** Boots the application and loads the plugin from its folder, with its classes from the loader. */
  public static synchronized void boot(File pluginDir, ClassLoader loader) throws Exception {
    // Only the first call boots; application is assigned before the plugin is read, so later calls
    // return here at once.
    if (application != null) return;
    // Log4j writes to standard error and only at ERROR level, which keeps lower-level log lines
    // out of the command output.
    org.apache.log4j.Logger.getRootLogger().addAppender(new org.apache.log4j.ConsoleAppender(new org.apache.log4j.PatternLayout("%p %c: %m%n"), "System.err"));
    org.apache.log4j.Logger.getRootLogger().setLevel(org.apache.log4j.Level.ERROR);
    // IDEA logs errors; Debian's jars hold no icon images, so those errors are left out
    com.intellij.openapi.diagnostic.Logger.setFactory(category -> new com.intellij.openapi.diagnostic.DefaultLogger(category) {
      @Override
      public void error(String message, Throwable t, String... details) {
        if (message == null || !message.startsWith("Icon cannot be found")) System.err.println("ERROR " + category + ": " + message);
      }
    });
    ExtensionsArea area = Extensions.getRootArea();
    // Extension points that the Java PSI code looks up, declared on the root area before the
    // environment is created.
    CoreApplicationEnvironment.registerExtensionPoint(area, "com.intellij.java.elementFinder", PsiElementFinder.class);
    CoreApplicationEnvironment.registerExtensionPoint(area, PsiAugmentProvider.EP_NAME, PsiAugmentProvider.class);
    CoreApplicationEnvironment.registerExtensionPoint(area, com.intellij.psi.FileContextProvider.EP_NAME, com.intellij.psi.FileContextProvider.class);
    CoreApplicationEnvironment.registerExtensionPoint(area, MetaDataContributor.EP_NAME, MetaDataContributor.class);
    CoreApplicationEnvironment.registerExtensionPoint(area, ClassFileDecompilers.EP_NAME, ClassFileDecompilers.Decompiler.class);
    CoreApplicationEnvironment.registerExtensionPoint(area, ClsCustomNavigationPolicy.EP_NAME, ClsCustomNavigationPolicy.class);
    CoreApplicationEnvironment.registerExtensionPoint(area, com.intellij.codeInsight.ContainerProvider.EP_NAME, com.intellij.codeInsight.ContainerProvider.class);
    // Work that IDEA would run under a progress dialog, and work queued with invokeLater, both run
    // at once on the calling thread, so a command sees every result before main goes on.
    application = new JavaCoreApplicationEnvironment(ROOT) {
      @Override
      protected MockApplication createApplication(Disposable parent) {
        return new MockApplicationEx(parent) {
          @Override
          public boolean runProcessWithProgressSynchronously(Runnable process, String title, boolean cancellable, Project project,
                                                             javax.swing.JComponent parent, String cancelText) {
            ProgressManager.getInstance().runProcess(process, new EmptyProgressIndicator());
            return true;
          }

          @Override
          public void invokeLater(Runnable runnable) {
            runnable.run();
          }
        };
      }
    };
    application.registerApplicationService(com.intellij.psi.util.JavaClassSupers.class, new com.intellij.psi.impl.JavaClassSupersImpl());
    // IDEA's XML support: an attribute value's text is its value (LightPsi leaves the quotes out)
    application.addExplicitExtension(com.intellij.psi.ElementManipulators.INSTANCE, com.intellij.psi.xml.XmlAttributeValue.class,
        new com.intellij.psi.AbstractElementManipulator<com.intellij.psi.xml.XmlAttributeValue>() {
          @Override
          public com.intellij.psi.xml.XmlAttributeValue handleContentChange(com.intellij.psi.xml.XmlAttributeValue element, com.intellij.openapi.util.TextRange range, String text) {
            // Changing an attribute value through its manipulator always throws, so anything that
            // edits attribute text this way fails here.
            throw new UnsupportedOperationException();
          }
        });
    // Set before any extension below is created, because create loads every class through this
    // loader.
    pluginLoader = loader;
    // plugin.xml is read twice: as a JDOM tree for extensions(), and as the descriptor that
    // PluginManager is given as the loaded plugin.
    try (InputStream in = loader.getResourceAsStream("META-INF/plugin.xml")) {
      plugin = JDOMUtil.load(in);
    }
    IdeaPluginDescriptorImpl descriptor = new IdeaPluginDescriptorImpl(pluginDir, false);
    descriptor.readExternal(loader.getResource("META-INF/plugin.xml"));
    PluginManager.setLoadedPlugin(descriptor);
    // Application services are built without a project, so create uses their public no-argument
    // constructor; the key is serviceInterface, or serviceImplementation when no interface is
    // given, and any saved state is loaded before the service is registered.
    for (Element service : extensions("applicationService")) {
      Object instance = create(service, null);
      Class<Object> type = (Class<Object>) Class.forName(service.getAttributeValue("serviceInterface", service.getAttributeValue("serviceImplementation")), true, loader);
      loadState(instance);
      application.registerApplicationService(type, instance);
      APPLICATION_SERVICES.add(instance);
    }
    // Each DOM file description in plugin.xml is created with no arguments and handed to
    // DomManager.
    for (Element description : extensions("dom.fileDescription")) DomManager.registerFileDescription((DomFileDescription<?>) create(description, null));
  }

  /** Boots from the plugin's built layout: the plugin.path property or mybatis-plugin/target/plugin. */
  public static void boot() throws Exception {
    // Without plugin.path the folder is resolved against the working directory. Every file in its
    // lib folder goes on a loader whose parent is the host's loader, so a class the host can load
    // is taken from the host first.
    File pluginDir = new File(System.getProperty("plugin.path", "mybatis-plugin/target/plugin")).getAbsoluteFile();
    List<URL> jars = new ArrayList<>();
    // listFiles gives null when lib does not exist, and this loop then throws a
    // NullPointerException.
    for (File jar : new File(pluginDir, "lib").listFiles()) jars.add(jar.toURI().toURL());
    boot(pluginDir, new URLClassLoader(jars.toArray(new URL[0]), Host.class.getClassLoader()));
  }

  /** The class loader of the plugin's jars. */
  public static ClassLoader pluginLoader() {
    return pluginLoader;
  }

  /** Opens a project folder: its source folders (src/main/java, src or the folder) and jars are on the class path. */
  public static Project openProject(File dir) throws Exception {
    // This folder becomes the project's base dir through the MockProject overrides below, so
    // openFile and the Module proxy resolve paths against it.
    VirtualFile baseDir = VirtualFileManager.getInstance().findFileByUrl(VfsUtilCore.pathToUrl(dir.getCanonicalPath()));
    JavaCoreProjectEnvironment environment = new JavaCoreProjectEnvironment(ROOT, application) {
      @Override
      protected void preregisterServices() {
        registerProjectExtensionPoint(JvmElementProvider.EP_NAME, JvmElementProvider.class);
      }

      @Override
      protected MockProject createProject(org.picocontainer.PicoContainer parent, Disposable disposable) {
        return new MockProject(parent, disposable) {
          @Override
          public VirtualFile getBaseDir() {
            return baseDir;
          }

          @Override
          public String getBasePath() {
            return baseDir.getPath();
          }
        };
      }
    };
    MockProject project = environment.getProject();
    project.registerService(com.intellij.lang.injection.InjectedLanguageManager.class, new NoInjectedLanguageManager());
    // The element finder backed by JavaFileManager is what lets class and package lookups such as
    // JavaPsiFacade's see the JDK jar, sources and jars added below.
    environment.registerProjectExtensionPoint(PsiElementFinder.EP_NAME, PsiElementFinder.class);
    environment.addProjectExtension(PsiElementFinder.EP_NAME, new PsiElementFinderImpl(project, ServiceManager.getService(project, JavaFileManager.class)));
    environment.addJarToClassPath(jdkJar());
    VirtualFile src = baseDir.findFileByRelativePath("src/main/java");
    // Sources come from src/main/java when it exists, else src, else the folder itself; for
    // example, a folder holding only src/Foo.java gets src as its source root.
    environment.addSourcesToClasspath(src != null ? src : baseDir.findChild("src") != null ? baseDir.findChild("src") : baseDir);
    for (File jar : LightPsi.projectJars(project)) environment.addJarToClassPath(jar);
    // Stores a proxy Module under ConvertContext.MODULE: any method whose name ends in Scope gives
    // the base folder and every folder below it, getProject the project, getName the folder's
    // name, and every other method null.
    project.putUserData(ConvertContext.MODULE, (Module) Proxy.newProxyInstance(Host.class.getClassLoader(), new Class<?>[]{Module.class},
        (proxy, method, args) -> method.getName().endsWith("Scope") ? com.intellij.psi.search.GlobalSearchScopesCore.directoryScope(project, baseDir, true)
            : method.getName().equals("getProject") ? project : method.getName().equals("getName") ? baseDir.getName() : null));
    // Project services get the project through a public one-argument constructor when they have
    // one; unlike application services, no state is loaded for them and saveSettings does not
    // write them.
    for (Element service : extensions("projectService")) {
      Object instance = create(service, project);
      project.registerService((Class<Object>) Class.forName(service.getAttributeValue("serviceInterface", service.getAttributeValue("serviceImplementation")), true, pluginLoader), instance);
    }
    return project;
  }

  /** IDEA reads the JDK's classes through jrt; Debian's core has no jrt file system, so the classes of java.base and java.sql go into a jar once. */
  private static File jdkJar() throws Exception {
    // The jar is cached per Java version in the temp folder, for example host-jdk-17.0.2.jar for
    // java.version 17.0.2, and later runs reuse it.
    File jar = new File(System.getProperty("java.io.tmpdir"), "host-jdk-" + System.getProperty("java.version") + ".jar");
    if (jar.exists()) return jar;
    // The jar is written under a .part name and renamed only once complete, so an interrupted run
    // does not leave a file that the exists check above would take as finished.
    File partial = new File(jar.getPath() + ".part");
    FileSystem jrt = FileSystems.getFileSystem(URI.create("jrt:/"));
    try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(partial.toPath()))) {
      for (String module : new String[]{"java.base", "java.sql"}) {
        Path root = jrt.getPath("modules", module);
        try (Stream<Path> files = Files.walk(root)) {
          // Entry names are relative to the module root, so
          // modules/java.base/java/lang/Object.class becomes java/lang/Object.class; module-info
          // files are left out.
          for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class") && !p.endsWith("module-info.class"))::iterator) {
            out.putNextEntry(new JarEntry(root.relativize(file).toString()));
            out.write(Files.readAllBytes(file));
          }
        }
      }
    }
    partial.renameTo(jar);
    return jar;
  }

  public static PsiFile openFile(Project project, String path) {
    // The path is tried first relative to the project folder, then as a path of its own, resolved
    // against the working directory when it is relative.
    VirtualFile file = project.getBaseDir().findFileByRelativePath(path);
    if (file == null) file = VirtualFileManager.getInstance().findFileByUrl(VfsUtilCore.pathToUrl(new File(path).getAbsolutePath()));
    if (file == null) throw new IllegalArgumentException("No such file: " + path);
    return LightPsi.open(project, file);
  }

  /** The PSI element at line:col, both counted from 1. */
  public static PsiElement elementAt(PsiFile file, String lineCol) {
    return file.findElementAt(offset(file, lineCol));
  }

  private static int offset(PsiFile file, String lineCol) {
    // Moves to the start of the wanted line by skipping one newline per earlier line, then adds
    // the column less one: for 3:5 it passes two newlines and returns the offset after the second
    // plus 4, and 1:1 gives 0.
    String[] parts = lineCol.split(":");
    int offset = 0;
    for (int line = 1; line < Integer.parseInt(parts[0]); line++) offset = file.getText().indexOf('\n', offset) + 1;
    return offset + Integer.parseInt(parts[1]) - 1;
  }

  private static int line(PsiElement element) {
    String text = element.getContainingFile().getText().substring(0, element.getTextRange().getStartOffset());
    return text.length() - text.replace("\n", "").length() + 1;
  }

  /** The plugin.xml elements of one extension (or action) kind. */
  public static List<Element> extensions(String name) {
    // Collects from every extensions and actions group in document order; a name that appears
    // nowhere gives an empty list.
    List<Element> result = new ArrayList<>();
    for (Element group : plugin.getChildren()) {
      if (group.getName().equals("extensions") || group.getName().equals("actions")) result.addAll(group.getChildren(name));
    }
    return result;
  }

  /** Creates what one extension element names, with the project where its constructor takes one. */
  public static Object create(Element extension, Project project) throws Exception {
    String name = null;
    // The class name is the first of these attributes that is present, tried in this order.
    for (String attribute : new String[]{"implementation", "implementationClass", "instance", "serviceImplementation", "class"}) {
      if (name == null) name = extension.getAttributeValue(attribute);
    }
    Class<?> type = Class.forName(name, true, pluginLoader);
    // The project is passed only when one is given and the class has a public one-argument
    // constructor; otherwise the public no-argument constructor is used, and getConstructor throws
    // when there is none.
    for (Constructor<?> constructor : type.getConstructors()) {
      if (constructor.getParameterCount() == 1 && project != null) return constructor.newInstance(project);
    }
    return type.getConstructor().newInstance();
  }

  public static <T> List<T> createAll(String name, Class<T> type) throws Exception {
    List<T> result = new ArrayList<>();
    // Each call makes fresh instances, so nothing a contributor or inspection keeps lasts from one
    // call to the next; an instance of the wrong type throws ClassCastException.
    for (Element extension : extensions(name)) result.add(type.cast(create(extension, null)));
    return result;
  }

  private static File settingsFile(Object service) {
    // Settings live under idea.config.path, or ~/.mybatis-host/config by default, in options/
    // under the first storage value of the service's @State, so a storage x.xml gives
    // config/options/x.xml; a service without @State has no file and gets null.
    State state = service.getClass().getAnnotation(State.class);
    File config = new File(System.getProperty("idea.config.path", System.getProperty("user.home") + "/.mybatis-host/config"));
    return state == null ? null : new File(config, "options/" + state.storages()[0].value());
  }

  private static void loadState(Object service) throws Exception {
    File file = settingsFile(service);
    // Loads only for a persistent component that has a @State and whose settings file exists;
    // otherwise the service keeps its own defaults.
    if (!(service instanceof PersistentStateComponent) || file == null || !file.isFile()) return;
    PersistentStateComponent<Object> component = (PersistentStateComponent<Object>) service;
    Element element = JDOMUtil.load(file).getChild("component");
    // The saved element is deserialized into the class of the component's current state, so
    // getState must return a non-null object before any state is loaded.
    component.loadState(XmlSerializer.deserialize(element, component.getState().getClass()));
  }

  /** Keeps the application settings between runs, as IDEA does on saving. */
  public static void saveSettings() throws Exception {
    // Every persistent application service is written on each call, changed or not, and each file
    // is rewritten whole as an application element holding one named component, the shape that
    // loadState reads back.
    for (Object service : APPLICATION_SERVICES) {
      File file = settingsFile(service);
      if (!(service instanceof PersistentStateComponent) || file == null) continue;
      Element component = XmlSerializer.serialize(((PersistentStateComponent<?>) service).getState());
      component.setName("component");
      component.setAttribute("name", service.getClass().getAnnotation(State.class).name());
      file.getParentFile().mkdirs();
      JDOMUtil.write(new Element("application").addContent(component), file, "\n");
    }
  }

  /** The problems that the registered inspections find in a file. */
  public static List<DomElementAnnotationHolder.Problem> inspect(PsiFile file) throws Exception {
    // All inspections share one holder, so problems come grouped by inspection in plugin.xml
    // order; entries that are not BasicDomElementsInspection are skipped, and a file that is not
    // XML fails the cast.
    DomElementAnnotationHolder holder = new DomElementAnnotationHolder();
    for (Object inspection : createAll("localInspection", Object.class)) {
      if (inspection instanceof BasicDomElementsInspection) ((BasicDomElementsInspection<?>) inspection).checkFile((XmlFile) file, holder);
    }
    return holder.getProblems();
  }

  /** The lookup strings that the registered completion contributors give at the element. */
  public static List<String> complete(PsiElement position) throws Exception {
    // Contributors run in plugin.xml order, each with fresh parameters at the same position, and
    // once the result set is stopped the remaining contributors are skipped.
    CompletionResultSet result = new CompletionResultSet();
    for (CompletionContributor contributor : createAll("completion.contributor", CompletionContributor.class)) {
      if (!result.isStopped()) contributor.fillCompletionVariants(new CompletionParameters(position), result);
    }
    return result.getLookupStrings();
  }

  /** The references at the element and its parents, from the registered reference contributors. */
  public static List<PsiReference> references(PsiElement element) throws Exception {
    // Each contributor registers its providers into this list; priority is ignored, so providers
    // keep the order in which they were registered.
    List<Pair<ElementPattern<?>, PsiReferenceProvider>> providers = new ArrayList<>();
    PsiReferenceRegistrar registrar = new PsiReferenceRegistrar() {
      @Override
      public <T extends PsiElement> void registerReferenceProvider(ElementPattern<T> pattern, PsiReferenceProvider provider, double priority) {
        providers.add(Pair.create(pattern, provider));
      }
    };
    for (PsiReferenceContributor contributor : createAll("psi.referenceContributor", PsiReferenceContributor.class)) contributor.registerReferenceProviders(registrar);
    List<PsiReference> references = new ArrayList<>();
    // Climbs from the element up to just below the file, so references of the innermost matching
    // element come first; every provider gets a fresh ProcessingContext.
    for (PsiElement e = element; e != null && !(e instanceof PsiFile); e = e.getParent()) {
      for (Pair<ElementPattern<?>, PsiReferenceProvider> pair : providers) {
        if (pair.first.accepts(e)) Collections.addAll(references, pair.second.getReferencesByElement(e, new ProcessingContext()));
      }
    }
    return references;
  }

  public static void main(String[] args) throws Exception {
    // With no arguments only the usage is printed, before anything boots.
    if (args.length == 0) {
      System.out.println("usage: schemas | settings | generate|inspect <project> <file> | fix <project> <file> <line> | complete|variants|resolve <project> <file> <line:col>");
      return;
    }
    boot();
    String command = args[0];
    if (command.equals("schemas")) {
      schemas();
    } else if (command.equals("settings")) {
      settings();
    } else {
      // Every other command needs a project folder in args[1] and a file in args[2]; fix reads a
      // line number from args[3], and complete, variants and resolve read a line:col position from
      // it.
      Project project = openProject(new File(args[1]));
      PsiFile file = openFile(project, args[2]);
      if (command.equals("generate")) generate(project, file);
      else if (command.equals("inspect") || command.equals("fix")) inspect(project, file, command.equals("fix") ? Integer.parseInt(args[3]) : -1);
      else if (command.equals("complete")) printCompletions(Host.elementAt(file, args[3]));
      else if (command.equals("variants")) variants(Host.elementAt(file, args[3]));
      else if (command.equals("resolve")) resolve(Host.elementAt(file, args[3]), offset(file, args[3]));
      else System.out.println("Unknown command: " + command);
    }
    // Settings are saved after every command, and System.exit ends the JVM even if other
    // non-daemon threads are still running.
    saveSettings();
    System.exit(0);
  }

  private static void schemas() throws Exception {
    // For each standard resource provider, prints every schema mapping and whether the named file
    // loads as a resource relative to the given class, or to the provider's own class in the
    // two-argument form; versions are dropped and ignored URLs are not printed.
    for (StandardResourceProvider provider : createAll("standardResourceProvider", StandardResourceProvider.class)) {
      provider.registerResources(new ResourceRegistrar() {
        public void addStdResource(String resource, String fileName) {
          addStdResource(resource, fileName, provider.getClass());
        }

        public void addStdResource(String resource, String fileName, Class klass) {
          System.out.println(resource + " -> " + fileName + (klass.getResource(fileName) != null ? " (loads)" : " (missing)"));
        }

        public void addStdResource(String resource, String version, String fileName, Class klass) {
          addStdResource(resource, fileName, klass);
        }

        public void addIgnoredResource(String url) {
        }
      });
    }
  }

  private static void settings() throws Exception {
    for (Configurable configurable : createAll("applicationConfigurable", Configurable.class)) {
      // The configurable's form must be a JTextField; the line that Messages.readLine gives goes
      // into it, with null taken as empty text.
      JTextField field = (JTextField) configurable.createComponent();
      System.out.print(configurable.getDisplayName() + ": ");
      String key = com.intellij.openapi.ui.Messages.readLine();
      field.setText(key == null ? "" : key);
      // Applies only when the form differs from the stored setting, and reset afterwards loads the
      // stored setting back into the form.
      if (configurable.isModified()) {
        configurable.apply();
      } else {
        System.out.println("Nothing to apply");
      }
      configurable.reset();
    }
  }

  private static void generate(Project project, PsiFile file) throws Exception {
    // Only the first action declared in plugin.xml is run.
    AnAction action = (AnAction) create(extensions("action").get(0), null);
    // The data context answers only the project, the PSI file and its virtual file; update runs
    // before actionPerformed so that the action itself decides whether it is enabled.
    AnActionEvent event = AnActionEvent.createFromDataContext(ActionPlaces.PROJECT_VIEW_POPUP, new Presentation(), dataId ->
        CommonDataKeys.PROJECT.is(dataId) ? project : CommonDataKeys.PSI_FILE.is(dataId) ? file
            : CommonDataKeys.VIRTUAL_FILE.is(dataId) ? file.getVirtualFile() : null);
    action.update(event);
    if (event.getPresentation().isEnabled()) action.actionPerformed(event);
    else System.out.println("The action is not enabled on " + file.getName());
  }

  private static void inspect(Project project, PsiFile file, int fixLine) throws Exception {
    for (DomElementAnnotationHolder.Problem problem : inspect(file)) {
      // A problem's line comes from its XML element, or from its tag when it has no XML element.
      int line = line(problem.element.getXmlElement() != null ? problem.element.getXmlElement() : problem.element.getXmlTag());
      StringBuilder fixes = new StringBuilder();
      for (com.intellij.codeInspection.LocalQuickFix fix : problem.fixes) fixes.append(" [").append(fix.getName()).append("]");
      // fixLine is -1 when listing; otherwise the first fix of every problem on that line is
      // applied, with a null problem descriptor.
      if (fixLine < 0) System.out.println("line " + line + ": " + problem.message + fixes);
      else if (line == fixLine && problem.fixes.length > 0) problem.fixes[0].applyFix(project, null);
    }
  }

  private static void printCompletions(PsiElement position) throws Exception {
    for (String lookup : complete(position)) System.out.println(lookup);
  }

  private static void variants(PsiElement position) {
    // Takes the DOM element of the nearest attribute or tag around the position; only an attribute
    // value can show variants and a resolution.
    DomElement element = DomUtil.getDomElement(position);
    if (!(element instanceof GenericAttributeValue)) {
      System.out.println("No DOM attribute here");
      return;
    }
    GenericAttributeValue<Object> value = (GenericAttributeValue<Object>) element;
    ConvertContext context = new ConvertContext(value);
    // Variants are listed only for resolving converters, each in the converter's string form; the
    // current value's resolution is printed in every case.
    if (value.getConverter() instanceof ResolvingConverter) {
      for (Object variant : ((ResolvingConverter<Object>) value.getConverter()).getVariants(context)) {
        System.out.println(value.getConverter().toString(variant, context));
      }
    }
    Object resolved = value.getValue();
    System.out.println(resolved == null ? "\"" + value.getStringValue() + "\" doesn't resolve"
        : "\"" + value.getStringValue() + "\" resolves to " + value.getConverter().toString(resolved, context));
  }

  private static void resolve(PsiElement position, int offset) throws Exception {
    for (PsiReference reference : references(position)) {
      // A reference's range is relative to its element, so it is shifted by the element's start
      // before it is compared with the file offset: range 1..5 in an element starting at 100
      // covers 101..105, end included. The first match, which is the innermost, wins.
      if (!reference.getRangeInElement().shiftRight(reference.getElement().getTextRange().getStartOffset()).containsOffset(offset)) continue;
      PsiElement target = reference.resolve();
      System.out.println(target == null ? "\"" + reference.getCanonicalText() + "\" doesn't resolve" : where(target));
      return;
    }
    // as in IDEA, a DOM attribute value is a reference to what its converter resolves it to
    DomElement element = DomUtil.getDomElement(position);
    // The fallback applies only when the position lies inside an attribute's value, not its name.
    if (element instanceof GenericAttributeValue && com.intellij.psi.util.PsiTreeUtil.getParentOfType(position, com.intellij.psi.xml.XmlAttributeValue.class, false) != null) {
      GenericAttributeValue<?> value = (GenericAttributeValue<?>) element;
      Object target = value.getValue();
      // A target that is neither null nor a PSI element falls through to No reference here.
      if (target == null || target instanceof PsiElement) {
        System.out.println(target == null ? "\"" + value.getStringValue() + "\" doesn't resolve" : where((PsiElement) target));
        return;
      }
    }
    System.out.println("No reference here");
  }

  /** Where an element lies: a file, package or compiled class by its path, else its file, line and first line of text. */
  private static String where(PsiElement target) {
    // A package or other directory container stands for its first directory, and a compiled
    // element for its class file, so both print as paths.
    if (target instanceof com.intellij.psi.PsiDirectoryContainer) target = ((com.intellij.psi.PsiDirectoryContainer) target).getDirectories()[0];
    if (target instanceof com.intellij.psi.PsiCompiledElement) target = target.getContainingFile();
    if (target instanceof com.intellij.psi.PsiFileSystemItem) return ((com.intellij.psi.PsiFileSystemItem) target).getVirtualFile().getPath();
    // Any other element prints as file name, line and the first line of its text, for example
    // Foo.java:12: followed by that line.
    return target.getContainingFile().getName() + ":" + line(target) + ": " + target.getText().split("\n")[0];
  }
}
