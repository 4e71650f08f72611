/*
 * Stand-in for Samsung's licence server, reached through EnterpriseLicenseManager of the Knox SDK,
 * which no registry serves. It refuses every activation: the licence status broadcast carries a
 * failure status and a non-zero error code.
 */
package android.app.enterprise.license;

import android.content.Context;
import android.content.Intent;

public class EnterpriseLicenseManager {

    /**
     * Sent with every refusal: no licence server can be reached from here.
     */
    private static final int ERROR_LICENSE_SERVER_UNREACHABLE = 1;

    private final Context context;

    private EnterpriseLicenseManager(Context context) {
        this.context = context;
    }

    public static EnterpriseLicenseManager getInstance(Context context) {
        return new EnterpriseLicenseManager(context);
    }

    public void activateLicense(String licenseKey, String packageName) {
        Intent status = new Intent("edm.intent.action.license.status");
        status.putExtra("edm.intent.extra.license.status", "fail");
        status.putExtra("edm.intent.extra.license.errorcode", ERROR_LICENSE_SERVER_UNREACHABLE);
        context.sendBroadcast(status);
    }
}
