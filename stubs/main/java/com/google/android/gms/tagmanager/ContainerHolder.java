// Stand-in for the tag manager's container holder (Google services can't run here): refresh
// fetches nothing, so no other container ever becomes available.
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Status;

public class ContainerHolder {
    public interface ContainerAvailableListener {
        void onContainerAvailable(ContainerHolder containerHolder, String containerVersion);
    }

    private final Container container;
    private final Status status;

    ContainerHolder(Container container, Status status) {
        this.container = container;
        this.status = status;
    }

    public Container getContainer() {
        return container;
    }

    public Status getStatus() {
        return status;
    }

    public void refresh() {
    }

    /**
     * The listener is dropped; the tag manager's holder calls it when a newer container arrives.
     */
    public void setContainerAvailableListener(ContainerAvailableListener listener) {
    }
}
