/*
 * Installs, versions and activates plugin apks kept under an app-private base dir. load runs a
 * fixed chain: it prunes older duplicate versions in the installed dir and picks one install
 * operation per plugin name from the pending dir, raw resources and assets. It then records each
 * parsable installed file in activatedPlugins and hands their paths to MixedResources. A
 * background thread unpacks native libs and meta files and feeds the meta parsers; afterwards each
 * plugin gets a PluginClassLoader passed to every observer. Observers and parsers must be added
 * before load; commitPendingPlugin only stages an apk for the next load.
 */
package com.elrotec.framework.foundation;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.elrotec.framework.config.Config;
import com.elrotec.framework.hack.AndroidHack;
import com.elrotec.framework.hack.InstrumentationHook;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.FileUtil;
import com.elrotec.framework.utils.ThreadUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

// Analyze plugin configure and plugin apks, install plugins.
// Notify the third-parties components if the plugins are activated.
// Also handle plugin upgrade.
class PluginCenter {
    private static final String TAG = "PluginCenter";

    // 待提交的插件文件存储的目录
    private static final String PENDING_PLUGIN_PLACE_DIR = "pending";

    // 已经激活的插件文件存储的目录
    private static final String INSTALLED_PLUGIN_PLACE_DIR = "deified";

    // odin里面集中存储所有文件的目录
    private static final String PLUGIN_PLACE_BASE_DIR = "odin";

    // 插件内库文件存储目录
    private static final String INSTALLED_LIBS_SUB_DIR = "lib";

    // 插件内资源或者各处理方的MetaData存储目录
    private static final String INSTALLED_METAFILES_SUB_DIR = "meta";

    private static final String FILE_SEPERATOR = "/";
    private static final String DEX_FILES_SUFFIX = ".dex";
    /**
     * Only native libraries under the armeabi folder of the apk are extracted; other ABI folders
     * are ignored.
     */
    private static final String LIB_FILE_FLITER = "lib/armeabi/";
    private static final String LIB_FILES_SUFFIX = ".so";

    /**
     * Notified in the order added, once per activated plugin, from the callback that
     * settlePluginFiles posts through ThreadUtil.runOnUiThread.
     */
    private List<PluginObserver> observers = new ArrayList<>();

    private Application application = null;

    /**
     * Keyed by plugin name, so one entry per name; filled from the installed dir by
     * parsePluginResources, then read by the settle thread, activation, the permission change,
     * commitPendingPlugin and getInstalledPluginStream.
     */
    private HashMap<String, PluginDetailInfo> activatedPlugins = new HashMap<>();

    /**
     * Lazily filled directory caches; the getters create each folder on first use and reuse the
     * File after that.
     */
    private File pluginBaseDir = null;
    private File installedPluginDir = null;
    private File pendingPluginDir = null;

    /**
     * Every parser gets every top-level meta entry of every activated plugin in parseMetaFile.
     */
    private List<MetaFileParser> metaFileParsers = new ArrayList<>();
    
    interface PluginObserver {
        void onPluginInstalled(PluginClassLoader clsLoader);
    }

    PluginCenter(Application application) {
        this.application = application;
    }

    void addObserver(PluginObserver observer) {
        observers.add(observer);
    }

    void addMetaFileParser(MetaFileParser parser) {
        metaFileParsers.add(parser);
    }

    /**
     * The steps depend on each other: activatedPlugins is only filled in parsePluginResources, so
     * settling and activation must follow it, and lib dirs must exist before registerPlugin checks
     * them. load returns before loading is complete; onLoadFinished runs only after the background
     * settle ends.
     */
    void load(final PluginLoadListener listener) {
        // 先清除冗余插件，通过判断版本号
        cleanRedundantPlugins(getInstalledPluginDir());
        // 安装raw、asset以及PENDING状态的插件
        installPlugins();
        // 处理插件包里的资源
        parsePluginResources();
        // 在后台线程解压插件的lib和meta文件
        settlePluginFiles(new OnSettleListener() {
            @Override
            public void onSettled() {
                // 激活插件，并且通知到外面的代码
                activatePlugins();
                // 调整优化后Dex文件的权限
                changeOptimizedDexPermission();
                // 把激活插件的事回调到外部
                listener.onLoadFinished();
            }
        });
    }

    Collection<PluginDetailInfo> getActivatedPluginInfo() {
        return activatedPlugins.values();
    }

    /**
     * Stages an apk: an unparsable name is deleted, a version strictly newer than the activated
     * one is moved into the pending dir under its full name, and an equal or older one is deleted.
     * Example: activated 1.2.0 and committed 1.2.0 tie, judgeLatestVersion returns the activated
     * info, so the file is deleted. Nothing is activated here; the next load installs it from
     * pending.
     */
    void commitPendingPlugin(File pendingPlugin) {
        PluginDetailInfo detailInfo = PluginDetailInfo.fetch(pendingPlugin.getName(), true);
        if(detailInfo == null) {
            boolean ret = pendingPlugin.delete();
            Logger.i(TAG, "commiting plugin name not valid, name: " + pendingPlugin.getName() + ", delete result: " + ret);
            return;
        }

        PluginDetailInfo activatedInfo = activatedPlugins.get(detailInfo.pluginName);
        // activatedInfo differs from the result only when the committed version is strictly newer,
        // because ties return the first argument.
        if(activatedInfo == null || activatedInfo != judgeLatestVersion(activatedInfo, detailInfo)) {
            boolean ret = pendingPlugin.renameTo(getPendingPluginFileByFullName(detailInfo.fullName));
            Logger.i(TAG, "commiting plugin move to pending, name: " + pendingPlugin.getName() + ", move result: " + ret);
        } else {
            // 不比已激活版本新的插件直接删除
            boolean ret = pendingPlugin.delete();
            Logger.i(TAG, "commiting plugin is oldder then actived one, name: " + pendingPlugin.getName() + ", delete result: " + ret);
        }
    }

    /**
     * Keeps one version per plugin name by deleting every file and folder prefixed with the losing
     * raw name. Example: foo 1.0.0 listed, then foo 1.1.0: the second wins, so the apk and folder
     * of 1.0.0 go and the map holds 1.1.0. On a tie the file listed first stays.
     */
    private void cleanRedundantPlugins(File pluginDir) {
        Map<String, PluginDetailInfo> onPlaceMap = new HashMap<>();
        {
            File[] files = pluginDir.listFiles();
            for (File file : files) {
                PluginDetailInfo pluginInfo = PluginDetailInfo.fetch(file.getName(), true);
                if(pluginInfo == null) {
                    continue;
                }
                PluginDetailInfo tmp = onPlaceMap.get(pluginInfo.pluginName);
                if(tmp != null) {
                    if(tmp == judgeLatestVersion(tmp, pluginInfo)) {
                        deleteFilesWithPrefix(pluginDir, pluginInfo.rawName);
                        continue;
                    }
                    deleteFilesWithPrefix(pluginDir, tmp.rawName);
                }
                onPlaceMap.put(pluginInfo.pluginName, pluginInfo);
            }
        }
    }

    /**
     * Each plugin name yields at most one operation. An update first deletes the old version's apk
     * and folder, which its raw name prefixes, then copies from raw, assets or the pending dir.
     */
    private void installPlugins() {
        // Raw and asset candidates are gathered here; the pending and installed dirs are read
        // inside arbitratePluginOperation.
        List<PluginDetailInfo> rawPlugins = new ArrayList<>();
        getAllRawPluginInfos(rawPlugins);
        List<PluginDetailInfo> assetsPlugins = new ArrayList<>();
        getAllAssetsPluginInfos(assetsPlugins);

        Collection<PluginInstallOperation> operations = arbitratePluginOperation(rawPlugins, assetsPlugins);

        for (PluginInstallOperation operation : operations) {
            if(operation.needUninstall) {
                uninstall(operation.origin.rawName);
            }

            // Raw resources are looked up by raw name, while assets and pending files are
            // addressed by full file name.
            if(operation.fromRaw()) {
                installRawPlugin(operation.latest.rawName);
                continue;
            }

            if(operation.fromAssets()) {
                installAssetPlugin(operation.latest.fullName);
                continue;
            }

            installPendingPlugin(operation.latest.fullName);
        }
    }

    /**
     * Runs after activatePlugins, once each plugin's class loader has been built; the file named
     * by the raw name plus .dex in the installed dir loses its other-read permission.
     */
    private void changeOptimizedDexPermission() {
        String pluginDir = getInstalledPluginDir().getAbsolutePath();
        for (PluginDetailInfo info : activatedPlugins.values()) {
            FileUtil.removeFileOtherReadPermission(pluginDir, info.rawName + DEX_FILES_SUFFIX);
        }
    }

    /**
     * Every parsable file in the installed dir, which now holds the results of installPlugins,
     * becomes an activated entry; all their absolute apk paths go to MixedResources.inject in one
     * call, and the instrumentation hook is installed right after.
     */
    private void parsePluginResources() {
        File pluginDir = getInstalledPluginDir();
        getAllPluginInfos(pluginDir, activatedPlugins);

        List<String> pathList = new ArrayList<>();
        for (PluginDetailInfo info : activatedPlugins.values()) {
            pathList.add(pluginDir.getAbsolutePath() + FILE_SEPERATOR + info.fullName);
        }

        MixedResources.inject(application, pathList);

        injectInstrument();
    }

    private interface OnSettleListener {
        void onSettled();
    }

    /**
     * The loop runs off the calling thread because it unzips files and parses meta data; onSettled
     * is posted through ThreadUtil.runOnUiThread only after every plugin is handled. An extraction
     * error in one plugin is logged inside settlePluginFile and the loop goes on.
     */
    private void settlePluginFiles(final OnSettleListener listener) {
        new Thread() {
            @Override
            public void run() {
                for (PluginDetailInfo info : activatedPlugins.values()) {
                    settlePluginFile(info);
                    parseMetaFile(info);
                }

                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSettled();
                    }
                });
            }
        }.start();
    }

    /**
     * Each plugin's extracted files live in a folder named by its raw name beside the apk, so a
     * prefix delete removes both together.
     */
    private File getPluginRootDir(PluginDetailInfo detailInfo) {
        return new File(getInstalledPluginDir(), detailInfo.rawName);
    }

    private File getPluginLibDir(File pluginDir) {
        return new File(pluginDir, INSTALLED_LIBS_SUB_DIR);
    }

    private File getPluginLibDir(PluginDetailInfo detailInfo) {
        return new File(getPluginRootDir(detailInfo), INSTALLED_LIBS_SUB_DIR);
    }

    private File getPluginMetaDir(File pluginDir) {
        return new File(pluginDir, INSTALLED_METAFILES_SUB_DIR);
    }

    private File getPluginMetaDir(PluginDetailInfo detailInfo) {
        return new File(getPluginRootDir(detailInfo), INSTALLED_METAFILES_SUB_DIR);
    }

    /**
     * Extraction happens once per version: if the raw-name folder already exists the apk is not
     * opened. The lib and meta sub dirs are made only when the apk has a matching entry, so a
     * plugin without armeabi libs gets no lib dir.
     */
    private void settlePluginFile(PluginDetailInfo detailInfo) {
        File detailDir = getPluginRootDir(detailInfo);
        if(detailDir.exists()) {
            return;
        }

        File plugin = getInstalledPluginFileByFullName(detailInfo.fullName);
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(plugin);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if(entry.isDirectory()) {
                    continue;
                }
                String fname = entry.getName();
                if(fname.startsWith(LIB_FILE_FLITER) && fname.endsWith(LIB_FILES_SUFFIX)) {
                    File libDir = getPluginLibDir(detailDir);
                    FileUtil.makeSureFullDirExisted(libDir);
                    // 解析文件名
                    final int ind = fname.lastIndexOf(FILE_SEPERATOR);
                    fname = fname.substring(ind + 1);
                    // 把压缩文件解压到目标
                    FileUtil.zipFileToDest(zipFile.getInputStream(entry), libDir.getAbsolutePath() + FILE_SEPERATOR + fname);
                    continue;
                }

                // Entries starting with the base dir name and ending in .xml keep their full entry
                // name under the meta dir; one whose name leads out of the meta dir is skipped.
                if(fname.startsWith(PLUGIN_PLACE_BASE_DIR) && fname.endsWith(Config.Constants.PLUGIN_META_FILE_SUFFIX)) {
                    File metaDir = getPluginMetaDir(detailDir);
                    if(!new File(metaDir, fname).getCanonicalPath().startsWith(metaDir.getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    FileUtil.makeSureFullDirExisted(metaDir);
                    // 目标的名字不用修改
                    FileUtil.zipFileToDest(zipFile.getInputStream(entry), metaDir.getAbsolutePath() + FILE_SEPERATOR + fname);
                }
            }

        } catch (IOException e) {
            Logger.e(TAG, "settle plugin failed:", e);
        } finally {
            // The zip is closed whether extraction finished or threw part way.
            FileUtil.safeCloseZipFile(zipFile);
        }
    }

    /**
     * Each parser is called with the absolute path of each top-level entry in the meta dir plus
     * the plugin name. Parsers form the outer loop, so the first parser sees all files before the
     * second starts. A missing or empty meta dir means no calls.
     */
    private void parseMetaFile(PluginDetailInfo detailInfo) {
        File metaDir = getPluginMetaDir(detailInfo);
        if(!metaDir.exists()) {
            return;
        }

        File[] files = metaDir.listFiles();
        if(files == null || files.length == 0) {
            return;
        }

        for (MetaFileParser parser : metaFileParsers) {
            for (File file : files) {
                parser.parse(file.getAbsolutePath(), detailInfo.pluginName);
            }
        }
    }

    /**
     * Runs in the settle callback, so every lib dir that extraction made already exists when
     * registerPlugin checks for it.
     */
    private void activatePlugins() {
        for (PluginDetailInfo pluginDetailInfo : activatedPlugins.values()) {
            registerPlugin(pluginDetailInfo, application);
            Logger.i(TAG, "activate plugin: " + pluginDetailInfo.pluginName);
        }
    }

    /**
     * Prefix match, not exact match: callers pass a raw name such as "foo_1x0x0", so only that
     * version's apk and folder go, not those of a plugin named "foobar".
     */
    private void deleteFilesWithPrefix(File targetDir, String prefix) {
        File[] files = targetDir.listFiles();
        if(files == null) {
            return;
        }

        for (File file : files) {
            String name = file.getName();
            if(!name.startsWith(prefix)) {
                continue;
            }

            FileUtil.recursiveDelete(file);
        }
    }

    /**
     * Callers pass the installed version's raw name, so its apk and extracted folder are deleted
     * before the new version is copied in.
     */
    private void uninstall(String name) {
        File pluginDir = getInstalledPluginDir();
        deleteFilesWithPrefix(pluginDir, name);
    }

    /**
     * A rename moves the file out of pending, so it is not offered again on the next load; a
     * failed rename is only logged.
     */
    private void installPendingPlugin(String fullName) {
        File pendingDir = getPendingPluginDir();
        File pendingPlugin = new File(pendingDir, fullName);
        File installPlugin = getInstalledPluginFileByFullName(fullName);

        boolean ret = pendingPlugin.renameTo(installPlugin);
        Logger.i(TAG, "install pending plugin, name: " + installPlugin.getName() + ", result: " + ret);
    }

    /**
     * The asset is opened by its full file name, and the copy keeps that same name in the
     * installed dir.
     */
    private void installAssetPlugin(String fullName) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = application.getAssets().open(fullName);
            File destFile = getInstalledPluginFileByFullName(fullName);
            outputStream = new FileOutputStream(destFile);

            FileUtil.copyStream(inputStream, outputStream);

        } catch (IOException e) {
            // A half-copied file is removed, so it is never injected or activated.
            getInstalledPluginFileByFullName(fullName).delete();
            Logger.e(TAG, "install asset plugin failed, io error");
        }finally {
            FileUtil.safeCloseStream(inputStream);
            FileUtil.safeCloseStream(outputStream);
        }
    }

    // Copies a plugin from the raw resources into the installed plugin directory.
    private void installRawPlugin(String pluginName) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            Resources resources = application.getResources();
            String packageName = application.getPackageName();
            // The resource id comes from the raw name, and the destination is named by the raw
            // name plus the plugin apk suffix.
            int resId = resources.getIdentifier(pluginName, "raw", packageName);

            inputStream = resources.openRawResource(resId);
            File destFile = getInstalledPluginFileByRawName(pluginName);
            outputStream = new FileOutputStream(destFile);

            FileUtil.copyStream(inputStream, outputStream);

        } catch (FileNotFoundException e) {
            Logger.e(TAG, "install raw plugin failed, file not found");
        } catch (IOException e) {
            getInstalledPluginFileByRawName(pluginName).delete();
            Logger.e(TAG, "install raw plugin failed, io error");
        } finally {
            FileUtil.safeCloseStream(inputStream);
            FileUtil.safeCloseStream(outputStream);
        }
    }

    private File getInstalledPluginFileByRawName(String rawName) {
        return getInstalledPluginFileByFullName(rawName + Config.Constants.PLUGIN_APK_SUFFIX);
    }

    private File getInstalledPluginFileByFullName(String fullName) {
        return new File(getInstalledPluginDir(), fullName);
    }

    private File getPendingPluginFileByFullName(String fullName) {
        return new File(getPendingPluginDir(), fullName);
    }

    /**
     * Made with Context.getDir in private mode and cached; the pending and installed dirs both sit
     * under it.
     */
    private File getPluginBaseDir() {
        if(pluginBaseDir != null) {
            return pluginBaseDir;
        }

        File baseDir = application.getDir(PLUGIN_PLACE_BASE_DIR, Context.MODE_PRIVATE);
        FileUtil.makeSureFullDirExisted(baseDir);
        pluginBaseDir = baseDir;
        return baseDir;
    }

    private File getInstalledPluginDir() {
        if(installedPluginDir != null) {
            return installedPluginDir;
        }

        File installedDir = new File(getPluginBaseDir(), INSTALLED_PLUGIN_PLACE_DIR);
        FileUtil.makeSureFullDirExisted(installedDir);
        installedPluginDir = installedDir;
        return installedDir;
    }

    private File getPendingPluginDir() {
        if(pendingPluginDir != null) {
            return pendingPluginDir;
        }

        File pendingDir = new File(getPluginBaseDir(), PENDING_PLUGIN_PLACE_DIR);
        FileUtil.makeSureFullDirExisted(pendingDir);
        pendingPluginDir = pendingDir;
        return pendingDir;
    }

    /**
     * Pending, raw and asset candidates are added in that order, and merging keeps the earlier one
     * on equal versions, so a tie goes to pending, then raw, then assets. At most one operation
     * per plugin name is returned.
     */
    private Collection<PluginInstallOperation> arbitratePluginOperation(List<PluginDetailInfo> rawPlugins, List<PluginDetailInfo> assetsPlugins) {
        List<PluginDetailInfo> pendingPluginList = new ArrayList<>();
        HashMap<String, PluginDetailInfo> installedPluginMap = new HashMap<>();

        getAllPluginInfos(getPendingPluginDir(), pendingPluginList);
        // cleanRedundantPlugins has already run on this dir, so the map normally holds one version
        // per name.
        getAllPluginInfos(getInstalledPluginDir(), installedPluginMap);

        HashMap<String, PluginInstallOperation> targetOperations = new HashMap<>();
        // Compare the pending plugins
        for (PluginDetailInfo pendingDetail : pendingPluginList) {
            addOperation(installedPluginMap, pendingDetail, PluginInstallOperation.INSTALL_FROM_PENDING, targetOperations);
        }

        // Compare the plugins in raw dir.
        for (PluginDetailInfo rawDetail : rawPlugins) {
            addOperation(installedPluginMap, rawDetail, PluginInstallOperation.INSTALL_FROM_RAW, targetOperations);
        }

        // Compare the plugins in assets dir.
        for (PluginDetailInfo assetsDetail : assetsPlugins) {
            addOperation(installedPluginMap, assetsDetail, PluginInstallOperation.INSTALL_FROM_ASSETS, targetOperations);
        }

        return targetOperations.values();
    }

    /**
     * Example: installed foo 1.0.0, raw foo 1.1.0, asset foo 1.2.0: both are newer, so each yields
     * an update, and the merge keeps the asset one. A candidate equal to or older than the
     * installed version adds nothing.
     */
    private void addOperation(HashMap<String, PluginDetailInfo> installPluginMap, PluginDetailInfo newDetail, int installSource, HashMap<String, PluginInstallOperation> targetOperations) {
        PluginDetailInfo installedDetail = installPluginMap.get(newDetail.pluginName);
        PluginInstallOperation originOperation =  targetOperations.get(newDetail.pluginName);
        if(installedDetail == null) {
            mergeOperation(originOperation, PluginInstallOperation.newInstall(newDetail, installSource), targetOperations);
            return;
        }

        if(installedDetail == judgeLatestVersion(installedDetail, newDetail)) {
            return;
        }

        mergeOperation(originOperation, PluginInstallOperation.updateInstall(installedDetail, newDetail, installSource), targetOperations);
    }

    /**
     * Only the latest version and its install source are replaced; origin and needUninstall stay
     * those of the first stored operation.
     */
    private void mergeOperation(PluginInstallOperation originOperation, PluginInstallOperation newOperation, HashMap<String, PluginInstallOperation> targetOperations) {
        if(originOperation == null) {
            targetOperations.put(newOperation.latest.pluginName, newOperation);
            return;
        }

        if(
            (originOperation.needUninstall && newOperation.needUninstall)
            || (!originOperation.needUninstall && !newOperation.needUninstall)
        ) {
            PluginDetailInfo newLatest = judgeLatestVersion(originOperation.latest, newOperation.latest);
            if(originOperation.latest != newLatest) {
                originOperation.latest = newOperation.latest;
                originOperation.installSource = newOperation.installSource;
            }

            return;
        }

    }

    // 判断哪个比较新
    private PluginDetailInfo judgeLatestVersion(PluginDetailInfo oldDetail, PluginDetailInfo newDetail) {
        if(oldDetail.majorVersion > newDetail.majorVersion) {
            return oldDetail;
        }

        if(oldDetail.majorVersion < newDetail.majorVersion) {
            return newDetail;
        }

        // ==

        if(oldDetail.minorVersion > newDetail.minorVersion) {
            return oldDetail;
        }

        if(oldDetail.minorVersion < newDetail.minorVersion) {
            return newDetail;
        }

        // ==

        if(oldDetail.revisionVersion > newDetail.revisionVersion) {
            return oldDetail;
        }

        if(oldDetail.revisionVersion < newDetail.revisionVersion) {
            return newDetail;
        }

        return oldDetail;
    }

    /**
     * Reads the asset index file one plugin name per line; unparsable lines are skipped and an IO
     * error keeps whatever was read before it.
     */
    private void getAllAssetsPluginInfos(List<PluginDetailInfo> list) {
        InputStream is = null;
        try {
            is = application.getAssets().open(Config.Constants.ASSETS_PLUGIN_INDEX_FILE);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line;
            while((line = br.readLine()) != null) {
                PluginDetailInfo info = PluginDetailInfo.fetch(line, false);
                if(info != null) {
                    list.add(info);
                }
            }
        } catch (IOException e) {
            // NO-OP
        } finally {
            FileUtil.safeCloseStream(is);
        }
    }

    /**
     * Each public field of the app's R$raw class names a raw resource; field names that fetch
     * accepts become raw plugin candidates.
     */
    private void getAllRawPluginInfos(List<PluginDetailInfo> pluginList) {
        ClassLoader classLoader = application.getClassLoader();
        String packageName = application.getPackageName();
        String className = packageName + ".R$raw";
        try {
            Class<?> c = classLoader.loadClass(className);
            Field[] fields = c.getFields();
            for (int i = 0; i < fields.length; ++i) {
                PluginDetailInfo info = PluginDetailInfo.fetch(fields[i].getName(), false);
                if(info != null) {
                    pluginList.add(info);
                }
            }
        } catch (ClassNotFoundException e) {
            Logger.e(TAG, "get raw info failed:", e);
        }
    }

    private void getAllPluginInfos(File targetDir, List<PluginDetailInfo> pluginList) {
        File[] files = targetDir.listFiles();
        for (File file : files) {
            String name = file.getName();
            PluginDetailInfo fileInfo = PluginDetailInfo.fetch(name, true);
            if(fileInfo == null) {
                continue;
            }
            pluginList.add(fileInfo);
        }
    }

    /**
     * When two files share a plugin name, the one listed later replaces the earlier.
     */
    private void getAllPluginInfos(File targetDir, HashMap<String, PluginDetailInfo> targetMap) {
        File[] files = targetDir.listFiles();
        for (File file : files) {
            String name = file.getName();
            PluginDetailInfo fileInfo = PluginDetailInfo.fetch(name, true);
            if(fileInfo == null) {
                continue;
            }
            targetMap.put(fileInfo.pluginName, fileInfo);
        }
    }

    /**
     * libPath stays null when settling made no lib dir. The detail info is set before observers
     * run because PluginClassFinder matches loaders by its plugin name.
     */
    private void registerPlugin(PluginDetailInfo detailInfo, Context context) {
        String libPath = null;
        File libDir = getPluginLibDir(detailInfo);
        if(libDir.exists()) {
            libPath = libDir.getAbsolutePath();
        }
        String filePath = getInstalledPluginDir().getAbsolutePath() + FILE_SEPERATOR + detailInfo.fullName;
        PluginClassLoader pluginClsLoader = new PluginClassLoader(filePath, FileUtil.getFilePath(filePath), libPath, context.getClassLoader());
        // 让外面知道插件详细信息
        pluginClsLoader.pluginDetailInfo = detailInfo;
        notifyObserver(pluginClsLoader);
    }

    private void notifyObserver(PluginClassLoader clsLoader) {
        for (PluginObserver observer : observers) {
            observer.onPluginInstalled(clsLoader);
        }
    }

    /**
     * Any exception from installing the hook is logged and loading goes on without it.
     */
    private void injectInstrument() {
        try {
            AndroidHack.injectInstrumentationHook(new InstrumentationHook(AndroidHack.getInstrumentation(), application.getBaseContext(), application));
        } catch (Exception e) {
            Logger.e(TAG, "inject instrument failed:", e);
        }
    }

    /**
     * Looks up activated plugins only, by plugin name; returns null when the info or its name is
     * null, the plugin is not activated, or the apk is gone or cannot be opened. The caller must
     * close the returned stream.
     */
    InputStream getInstalledPluginStream(PluginInfo pluginInfo) {
        FileInputStream fis = null;
        if(pluginInfo != null && pluginInfo.name != null) {
            PluginDetailInfo detailInfo = activatedPlugins.get(pluginInfo.name);
            if(detailInfo != null) {
                File file = new File(getInstalledPluginDir(), detailInfo.fullName);
                if(file.exists()) {
                    try {
                        fis = new FileInputStream(file);
                    } catch (FileNotFoundException e) {
                        /*NO-OP*/
                    }
                }
            }
        }
        return fis;
    }
}
