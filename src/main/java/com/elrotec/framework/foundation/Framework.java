/*
 * Central singleton of the plugin framework. init runs once on the main thread: it resolves the
 * host Application, makes an Interceptor the parent of the application class loader, wires one
 * PluginClassFinder into the interceptor and ProxyBase, and creates a ServiceCenter that hears
 * about exposed classes. Plugin loading then runs through the overridable loadPlugin, and the
 * state becomes finished only when its listener reports completion. The plugin and service query
 * methods check that finished state and return null or false, or do nothing, before it, so callers
 * must wait for the init callback. Subclasses customise generateInterceptor and loadPlugin and may
 * replace the static instance.
 */
package com.elrotec.framework.foundation;

import android.app.Application;
import android.content.Context;

import com.elrotec.framework.config.Config;
import com.elrotec.framework.hack.AssertionArrayException;
import com.elrotec.framework.hack.ReflectionUtils;
import com.elrotec.framework.hack.SysHacks;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.ThreadUtil;
import com.elrotec.framework.versionsafe.AvailableAfterVersion;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * 框架基类，整个动态加载框架的启动点，也是整个框架的控制类，持有对核心组件实例的引用
 *
 */
public class Framework {

    private static final String TAG = "Framework";

    public interface OnInitListener { // 插件初始化状态监听器

        /** 初始化结束回调， init为true表示成功，为false表示失败 */
        void onInit(boolean init);
    }

    /**
     * Used by the listener overloads of findService, which call exactly one of these two methods
     * per lookup, and neither when no listener is given.
     */
    public interface OnServiceFindListener {

        /** 找到服务的回调 */
        void onFind(Object instance);

        /** 没找到服务的回调 */
        void onNotFind();
    }

    // 核心组件
    private PluginCenter pluginCenter;
    private ServiceCenter serviceCenter;

    // 用一个静态实例来控制Framework的单例，使用类变量来定义
    protected static Framework instance = new Framework();

    protected Framework() { // 保护的构造，防止直接生成实例，对外提供instance
    }

    public static Framework getInstance() {
        return instance;
    }

    protected Application application;

    /**
     * These values are only compared with == and !=, so their numbers carry no order.
     */
    private static final int INIT_STATE_UNINITED = -1;
    private static final int INIT_STATE_PROCESSING = 1;
    private static final int INIT_STATE_FINISHED = 0;
    /**
     * Moves from uninited to processing only after the interceptor and service center exist, and
     * to finished only from the loadPlugin listener; a failure in an earlier step leaves it
     * uninited, so a later init call starts over.
     */
    private int initState = INIT_STATE_UNINITED;
    /**
     * Every init call queues its listener here before any state check; notifyInitResult drains the
     * queue, so each queued listener is told once per result.
     */
    private List<OnInitListener> initListeners = new ArrayList<OnInitListener>();

    /**
     * 这个初始化方法是有状态的，按如下方式来处理不同的状态：
     * 1.第一次调用：启动初始化流程 2.初始化过程中再次调用：不会触发多次初始化，同时也不会直接返回
     * 结果， 而是会等第一次初始化流程结束后回调listener中的方法返回结果 3.初始化已经成功调用过了：
     * 将直接返回init状态为true的结果
     */
    public void init(Context context, OnInitListener listener) {
        initListeners.add(listener);

        // Example: two init calls made before loading ends queue two listeners, and the first
        // finish notifies both of them together.
        if (initState == INIT_STATE_PROCESSING) {
            Logger.d(TAG, "another init process running, notify result later");
        } else if (initState == INIT_STATE_FINISHED) {
            Logger.d(TAG, "framework already inited");
            notifyInitResult(true); // 之前已经初始化过了，直接将加载结果返回
        } else {
            // The null-context and main-thread checks come before any hook is installed, so these
            // failures change nothing in the process.
            if (context == null) {
                Logger.e(TAG, "context is null");
                notifyInitResult(false);
                return;
            }

            // 要保证在主线程中进行初始化
            if (!ThreadUtil.isMainThread()) {
                Logger.e(TAG, "init must run on main thread");
                notifyInitResult(false);
                return;
            }
            ThreadUtil.prepareForRun();

            // 第一步：初始化hacktool，将核心类进行简单判断并生成core原始类
            if (!initHackTool()) {
                Logger.e(TAG, "init reflect tool failed");
                notifyInitResult(false);
                return;
            }

            // 第二步：提取Application对象
            if (!extractApplication(context)) {
                Logger.e(TAG, "init reflect tool failed");
                notifyInitResult(false);
                return;
            }

            // 第三步：给宿主包安装拦截器
            Interceptor interceptor = generateInterceptor();
            if (!injectInterceptor(interceptor)) {
                Logger.e(TAG, "install interceptor failed");
                notifyInitResult(false);
                return;
            }

            // 第四步：生成classfinder提供给拦截器作为查找器以及ProxyInsant
            final PluginClassFinder classFinder = new PluginClassFinder();
            // The same finder object is shared by reference with the interceptor, ProxyBase and
            // the ServiceCenter, so it can be created before any plugin is loaded and still see
            // plugins added later.
            interceptor.setClassFinder(classFinder);
            ProxyBase.classFinder = classFinder;
            // 第五步：生成servicecenter管理所有接口，ServiceCenter作为PluginObserver
            PluginContextWrapper wrapper = new PluginContextWrapper(application);
            serviceCenter = new ServiceCenter(wrapper, classFinder);
            interceptor.setObserver(serviceCenter); // 拦截器的监听者为servicecenter，待暴露类拦截后由其生成解析

            // 第六步：生成plugincenter作为核心，加载额外的插件
            initState = INIT_STATE_PROCESSING; // 加载前改变初始化状态
            loadPlugin(classFinder, new PluginLoadListener() {
                @Override
                public void onLoadFinished() {
                    Logger.d(TAG, "load plugin finished");
                    initState = INIT_STATE_FINISHED; // 加载结束后改变初始化状态
                    Logger.attachService(); // 框架初始化成功后绑定日志服务
                    notifyInitResult(true);
                }
            });
        }
    }

    /**
     * 获取已加载插件信息组件
     * <p/>
     * 必须在framework init成功后才可调用，
     *
     * @return 已加载插件信息数组
     */
    public List<PluginInfo> getLoadedPluginInfo() {
        // Null here tells the caller that init has not finished, as distinct from an empty list
        // when no plugin is activated.
        if (initState != INIT_STATE_FINISHED) {
            return null; // 当initState不为FINISHED_STATE的时候，为NOT_INIT或PROCESSING
        }
        // 获取已注册插件列表
        List<PluginInfo> infos = new ArrayList<PluginInfo>();
        for (PluginDetailInfo detail : pluginCenter.getActivatedPluginInfo()) {
            infos.add(detail.toInfo());
        }
        return infos;
    }

    /**
     * 获取插件的输入流，用于对插件进行拷贝备份
     * <p/>
     * 必须在framework init成功后才可调用
     *
     * @param info 插件信息组件，通过getLoadedPluginInfo获取
     * @return 插件输入流
     */
    public InputStream getLoadedPluginStream(PluginInfo info) {
        return initState != INIT_STATE_FINISHED ? null : pluginCenter.getInstalledPluginStream(info);
    }

    /**
     * 提交待安装的插件
     * <p/>
     * 必须在framework init成功之后调用
     *
     * @param pending 待安装的插件文件，文件不存在时忽略
     */
    public void commitPendingPlugin(File pending) {
        // The call is ignored without any log both before init finishes and when the file is
        // missing; pending must not be null, since exists is called on it.
        if (initState == INIT_STATE_FINISHED && pending.exists()) {
            pluginCenter.commitPendingPlugin(pending);
        }
    }

    /**
     * 查找同步服务
     * <p/>
     * 必须在framework init成功之后调用
     *
     * @param serviceName   服务名，由服务提供者指定，必须在服务映射文件中声明
     * @param interfaceName 服务接口名，由服务提供者指定，必须在服务映射文件中声明
     * @return 服务实例，如果没找到返回null
     */
    public Object findService(String serviceName, String interfaceName) {
        // The two-name overloads default to version 0 and the single-name ones pass a null
        // serviceName, so every lookup ends in the three-argument version, which alone reads
        // initState. For example, findService("iface") becomes findService(null, "iface", 0).
        return findService(serviceName, interfaceName, 0); // 默认查找版本号为0的服务
    }

    /**
     * 查找同步服务
     * <p/>
     * 必须在framework init成功之后调用
     *
     * @param interfaceName 服务接口名，由服务提供者指定，必须在服务映射文件中声明
     * @return 服务实例，如果没找到返回null
     */
    public Object findService(String interfaceName) {
        return findService(null, interfaceName);
    }

    /**
     * 查找服务，通过监听器返回结果
     * <p/>
     * 必须在framework init成功之后调用
     *
     * @param serviceName   服务名，由服务提供者指定，必须在服务映射文件中声明
     * @param interfaceName 服务接口名，由服务提供者指定，必须在服务映射文件中声明
     * @param listener      服务查找监听器，查找成功则返回服务实例
     */
    public void findService(String serviceName, String interfaceName, OnServiceFindListener listener) {
        findService(serviceName, interfaceName, listener, 0); // 默认查找版本号为0的服务
    }

    /**
     * 查找服务，通过监听器返回结果
     * <p/>
     * 必须在framework init成功之后调用
     *
     * @param interfaceName 服务接口名，由服务提供者指定，必须在服务映射文件中声明
     * @param listener      服务查找监听器，查找成功则返回服务实例
     */
    public void findService(String interfaceName, OnServiceFindListener listener) {
        findService(null, interfaceName, listener);
    }

    /**
     * 查找同步服务
     * <p/>
     * 必须在framework init成功之后调用
     *
     * @param serviceName   服务名，由服务提供者指定，必须在服务映射文件中声明
     * @param interfaceName 服务接口名，由服务提供者指定，必须在服务映射文件中声明
     * @param version       服务提供者在服务映射文件中指定的版本号，用于在多版本同时提供服务时进行选择
     * @return 服务实例，如果没找到返回null
     */
    public Object findService(String serviceName, String interfaceName, int version) {
        return initState != INIT_STATE_FINISHED ? null : serviceCenter.findService(serviceName, interfaceName, version);
    }

    /**
     * 查找同步服务
     * <p/>
     * 必须在framework init成功之后调用
     *
     * @param interfaceName 服务接口名，由服务提供者指定，必须在服务映射文件中声明
     * @param version       服务提供者在服务映射文件中指定的版本号，用于在多版本同时提供服务时进行选择
     * @return 服务实例，如果没找到返回null
     */
    public Object findService(String interfaceName, int version) {
        return findService(null, interfaceName, version);
    }

    /**
     * 查找服务，通过监听器返回结果
     * <p/>
     * 必须在framework init成功之后调用
     *
     * @param serviceName   服务名，由服务提供者指定，必须在服务映射文件中声明
     * @param interfaceName 服务接口名，由服务提供者指定，必须在服务映射文件中声明
     * @param listener      服务查找监听器，查找成功则返回服务实例
     * @param version       服务提供者在服务映射文件中指定的版本号，用于在多版本同时提供服务时进行选择
     */
    public void findService(String serviceName, String interfaceName,
                            OnServiceFindListener listener, int version) {
        // Runs synchronously, so the listener is called on the caller's thread before this method
        // returns.
        Object ret = findService(serviceName, interfaceName, version);
        if (ret != null && listener != null) {
            listener.onFind(ret);
        } else if (ret == null && listener != null) {
            listener.onNotFind();
        }
    }

    /**
     * 查找服务，通过监听器返回结果
     * <p/>
     * 必须在framework init成功之后调用
     *
     * @param interfaceName 服务接口名，由服务提供者指定，必须在服务映射文件中声明
     * @param listener      服务查找监听器，查找成功则返回服务实例
     * @param version       服务提供者在服务映射文件中指定的版本号，用于在多版本同时提供服务时进行选择
     */
    public void findService(String interfaceName, OnServiceFindListener listener, int version) {
        findService(null, interfaceName, listener, version);
    }

    /** 检查同步服务是否可用，同findService */
    public boolean isServiceAvailable(String serviceName, String interfaceName) {
        return isServiceAvailable(serviceName, interfaceName, 0);
    }

    /** 检查同步服务是否可用，同findService */
    public boolean isServiceAvailable(String interfaceName) {
        return isServiceAvailable(interfaceName, 0);
    }

    /** 检查同步服务是否可用，同findService */
    public boolean isServiceAvailable(String serviceName, String interfaceName, int version) {
        // Availability means only a non-null instance, so it reads false before init finishes,
        // just as it does for a missing service.
        return findService(serviceName, interfaceName, version) != null;
    }

    /** 检查同步服务是否可用，同findService */
    public boolean isServiceAvailable(String interfaceName, int version) {
        return findService(interfaceName, version) != null;
    }

    /**
     * 获取当前Odin版本号
     *
     * @return 字符串格式的当前odin版本号
     */
    @AvailableAfterVersion("0.4.0")
    public String getVersion() {
        // Reads a constant, so unlike the queries it also works before init.
        return Config.VERSION;
    }

    /**
     * Returns null before init finishes; an existing PluginContextWrapper is returned as it is
     * rather than wrapped twice.
     */
    public Context convertForPlugin(Context context) {
        if (initState != INIT_STATE_FINISHED) {
            return null;
        }
        if (!(context instanceof PluginContextWrapper)) {
            context = new PluginContextWrapper(context);
        }
        return context;
    }

    /**
     * 生成拦截器的方法，供子类进行定制修改
     */
    protected Interceptor generateInterceptor() {
        // The interceptor gets the app loader's original parent, and injectInterceptor then makes
        // it that loader's new parent, so lookups go app loader, then interceptor, then original
        // parent.
        return new Interceptor(application.getClassLoader().getParent());
    }

    /**
     * 加载插件的方法，供子类进行定制修改
     */
    protected void loadPlugin(PluginClassFinder classFinder, PluginLoadListener listener) {
        // 配置插件解析器,注册微服务解析器
        ServiceMappingFileParser serviceParser = new ServiceMappingFileParser();
        // ServiceCenter must already exist; init creates it before calling loadPlugin.
        serviceParser.setOnServiceListener(serviceCenter);
        // 生成Plugincenter并加入插件解析器和观察者
        pluginCenter = new PluginCenter(application);
        // The class finder is registered as an observer, so the plugin center reports installed
        // plugins to it.
        pluginCenter.addObserver(classFinder);
        pluginCenter.addMetaFileParser(serviceParser);
        // 调用plugincenter的安装插件方法
        pluginCenter.load(listener);
    }

    /**
     * The queued listeners are taken out before they are told, so one that calls init from its
     * callback is queued anew and told by that call.
     */
    private void notifyInitResult(boolean success) {
        List<OnInitListener> listeners = new ArrayList<OnInitListener>(initListeners);
        initListeners.clear();
        for (OnInitListener listener : listeners) {
            listener.onInit(success);
        }
    }

    /** 初始化reflect tool，生成新类与原始类的映射对象并进行校验 */
    private boolean initHackTool() {
        try {
            // 初始化hack工具
            SysHacks.defineAndVerify();
        } catch (AssertionArrayException exp) {
            // A failed hack definition or check aborts init before anything in the process has
            // been changed.
            Logger.e(TAG, "init hack tool failed: ", exp);
            return false;
        }
        return true;
    }

    /** 提取宿主Application对象 */
    private boolean extractApplication(Context context) {
        Context baseContext = context.getApplicationContext();
        // When the application context is itself the Application it is used directly; otherwise
        // the current Application is read from ActivityThread by reflection.
        if (baseContext instanceof Application) { // 获取到的Context就是Application对象
            application = (Application) baseContext;
        } else {
            // 通过宿主的ActivityThread获取application
            try {
                application = (Application) SysHacks.ActivityThread_currentApplication.invoke(SysHacks.ActivityThread.getmClass());
            } catch (InvocationTargetException e) {
                Logger.e(TAG, "extract application failed: ", e);
                return false;
            }
        }
        return true;
    }

    /** 安装拦截器代替宿主初始ClassLoader */
    private boolean injectInterceptor(Interceptor interceptor) {
        try {
            // Rewrites the parent field of the application's class loader, so every class that
            // loader delegates to its parent passes first through the interceptor; this is the
            // hook that lets plugin classes resolve by name from host code.
            ReflectionUtils.setFieldValue(application.getClassLoader(), "parent", interceptor, true);
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "inject interceptor failed, illegal access");
            return false;
        } catch (NoSuchFieldException e) {
            Logger.e(TAG, "inject interceptor failed, no such field");
            return false;
        }
        return true;
    }

    /** 使用代替classloader替换掉宿主默认classloader */
    protected boolean substituteClassLoader(ClassLoader classLoader) {
        // 安装classloader用mixedclassloader替换defaultclassloader
        try {
            // Reaches the LoadedApk through the application's base context by a dotted field path,
            // then swaps that object's class loader.
            Object packageInfo = ReflectionUtils.getFieldValue(application, "mBase.mPackageInfo", true);
            ReflectionUtils.setFieldValue(packageInfo, "mClassLoader", classLoader, true);
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "substitute classloader failed, illegal access");
            return false;
        } catch (NoSuchFieldException e) {
            Logger.e(TAG, "substitute classloader failed, no such field");
            return false;
        }

        return true;
    }
}
