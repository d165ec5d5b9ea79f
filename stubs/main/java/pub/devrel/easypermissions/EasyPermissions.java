// Small replacement for EasyPermissions: the served 3.0.0 lacks the requestPermissions form that
// takes the host as a plain object. It asks the host activity for the permissions.
package pub.devrel.easypermissions;

import android.app.Activity;

public class EasyPermissions {
    /**
     * Ignores the rationale, which EasyPermissions shows first after an earlier denial.
     */
    public static void requestPermissions(Object host, String rationale, int requestCode, String... perms) {
        ((Activity) host).requestPermissions(perms, requestCode);
    }
}
