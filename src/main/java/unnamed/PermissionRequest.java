package unnamed;

/** The process and package whose permission is checked. */
public class PermissionRequest {
    public final int pid;
    public final int uid;
    public final String packageName;

    public PermissionRequest(int pid, int uid, String packageName) {
        this.pid = pid;
        this.uid = uid;
        this.packageName = packageName;
    }
}
