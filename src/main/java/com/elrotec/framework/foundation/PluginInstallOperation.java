/*
 * Describes one plugin install: the parsed package to install, where it comes from, and, for an
 * update, the installed package it replaces. newInstall leaves origin null and needUninstall
 * false. updateInstall records origin and sets needUninstall, marking that the origin package is
 * to be uninstalled.
 */
package com.elrotec.framework.foundation;

class PluginInstallOperation {
    static final int INSTALL_FROM_RAW = 0;
    static final int INSTALL_FROM_ASSETS = 1;
    static final int INSTALL_FROM_PENDING = 2;

    PluginDetailInfo origin;
    PluginDetailInfo latest;
    boolean needUninstall;
    /**
     * An operation built directly instead of through a factory counts as pending, so both fromRaw
     * and fromAssets return false.
     */
    int installSource = INSTALL_FROM_PENDING;

    boolean fromRaw() {
        return installSource == INSTALL_FROM_RAW;
    }

    boolean fromAssets() {
        return installSource == INSTALL_FROM_ASSETS;
    }

    static PluginInstallOperation newInstall(PluginDetailInfo latest, int from) {
        PluginInstallOperation op = new PluginInstallOperation();
        op.needUninstall = false;
        op.latest = latest;
        op.installSource = from;

        return op;
    }

    static PluginInstallOperation updateInstall(PluginDetailInfo origin
            , PluginDetailInfo latest, int from) {
        PluginInstallOperation op = new PluginInstallOperation();
        op.needUninstall = true;
        op.origin = origin;
        op.latest = latest;
        op.installSource = from;

        return op;
    }

}
