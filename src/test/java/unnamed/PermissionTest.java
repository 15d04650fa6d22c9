/*
 * Checks MultiStateHolder built with an application: a request with this process's pid and uid is
 * judged by permissions granted to the process, and one with pid -1 and a package name by that
 * package's requested permissions and their granted flags.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Process;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    @Test
    public void processGrantOrPackageGrantDecides() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions("android.permission.CAMERA");
        MultiStateHolder holder = new MultiStateHolder(0, app);

        // No package name here, and CAMERA passes only because the shadow granted it.
        PermissionRequest process = new PermissionRequest(Process.myPid(), Process.myUid(), null);
        assertTrue(holder.hasPermission(process, "android.permission.CAMERA"));
        assertFalse(holder.hasPermission(process, "android.permission.INTERNET"));

        PermissionRequest pack = new PermissionRequest(-1, 0, app.getPackageName());
        // The process grant of CAMERA does not count once a package is named, since CAMERA is not
        // among its requested permissions.
        assertFalse(holder.hasPermission(pack, "android.permission.CAMERA"));
        PackageInfo info = Shadows.shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName());
        info.requestedPermissions = new String[] {"android.permission.INTERNET"};
        // Marking INTERNET as requested and granted in the package info is what makes the next
        // check pass.
        info.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        assertTrue(holder.hasPermission(pack, "android.permission.INTERNET"));
    }
}
