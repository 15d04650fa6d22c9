/*
 * Checks, under Robolectric, how a MultiStateHolder built with 0 and the application turns backend
 * names into backends. The names come from the discovery service's meta-data. Each test declares
 * that service through the shadow package manager, then asks for names and checks the class made,
 * a null, or the logged message.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BackendLookupTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Does the manifest merger's part: declares the discovery service with its meta-data. */
    private void registerDiscovery(Bundle metaData) {
        ServiceInfo info = new ServiceInfo();
        info.packageName = app.getPackageName();
        info.name = TransportBackendDiscovery.class.getName();
        info.metaData = metaData;
        // Registration has to come before the holder first asks for a backend; the second test
        // shows that a holder which asked earlier does not see a later registration.
        Shadows.shadowOf(app.getPackageManager()).addOrUpdateService(info);
    }

    @Test
    public void namesListedInMetaDataMakeTheirBackend() {
        Bundle metaData = new Bundle();
        // The value lists names separated by commas. The test expects both " cct" and "other" to
        // make this factory, so spaces around a name are ignored.
        metaData.putString("backend:" + CctBackendFactory.class.getName(), " cct, ,other");
        // This key names a class that does not exist, so the name "missing" must give null and log
        // one message under the BackendRegistry tag.
        metaData.putString("backend:unnamed.NoSuchFactory", "missing");
        registerDiscovery(metaData);
        MultiStateHolder registry = new MultiStateHolder(0, app);

        assertEquals(CctBackendFactory.class, registry.createBackend("cct").getClass());
        assertEquals(CctBackendFactory.class, registry.createBackend("other").getClass());
        assertNull(registry.createBackend("unknown"));
        assertNull(registry.createBackend("missing"));
        assertEquals("Class unnamed.NoSuchFactory is not found.",
                ShadowLog.getLogsForTag("BackendRegistry").get(0).msg);
    }

    @Test
    public void missingServiceCachesAnEmptyMap() {
        MultiStateHolder registry = new MultiStateHolder(0, app);
        assertNull(registry.createBackend("cct"));

        Bundle metaData = new Bundle();
        metaData.putString("backend:" + CctBackendFactory.class.getName(), "cct");
        registerDiscovery(metaData);
        assertNotNull(new MultiStateHolder(0, app).createBackend("cct"));
        assertNull(registry.createBackend("cct"));
    }
}
