/*
 * Keeps one ContainerHolder in a static field that any code can set and read. It is null until
 * setContainerHolder has run, and the last value set wins.
 */
package com.zenrotor.qiblah.util;

import com.google.android.gms.tagmanager.ContainerHolder;

/**
 * Keeps the tag manager's ContainerHolder for the whole process.
 */
public class ContainerHolderSingleton {
    private static ContainerHolder containerHolder;

    public static ContainerHolder getContainerHolder() {
        return containerHolder;
    }

    public static void setContainerHolder(ContainerHolder c) {
        containerHolder = c;
    }
}
