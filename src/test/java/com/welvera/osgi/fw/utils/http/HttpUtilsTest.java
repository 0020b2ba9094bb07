/*
 * Tests HttpUtils in two ways: the port lookup against a running embedded Felix framework whose
 * service registry is changed step by step, and the assembly of URL and alias strings with no
 * framework at all.
 */
package com.welvera.osgi.fw.utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Hashtable;

import org.apache.felix.framework.FrameworkFactory;
import org.junit.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;
import org.osgi.framework.launch.Framework;
import org.osgi.service.http.HttpService;

public class HttpUtilsTest {

    @Test
    public void testGetHttpServicePort() throws Exception {
        // Framework storage goes under target so the bundle cache stays in the build output.
        final Framework fw = new FrameworkFactory().newFramework(Collections.singletonMap(
                "org.osgi.framework.storage", "target/felix"));
        fw.start();
        try {
            final BundleContext bc = fw.getBundleContext();
            // No HttpService is registered yet, so the lookup yields null.
            assertNull(HttpUtils.getHttpServicePort(bc));

            // stand-in for an HTTP service: a proxy that does nothing
            final Object http = Proxy.newProxyInstance(HttpService.class.getClassLoader(),
                    new Class<?>[] { HttpService.class }, (proxy, method, args) -> null);
            final ServiceRegistration<?> reg = bc.registerService(HttpService.class.getName(), http, null);
            // A registered service with no properties still yields null, so the port comes from a
            // service property, not from the service being present.
            assertNull(HttpUtils.getHttpServicePort(bc));

            final Hashtable<String, Object> props = new Hashtable<>();
            props.put(HttpUtils.PROP_NAME_HTTP_PORT, 8080);
            reg.setProperties(props);
            // The property was stored as the integer 8080, so the lookup must return it converted
            // to text.
            assertEquals("8080", HttpUtils.getHttpServicePort(bc));
        } finally {
            fw.stop();
            // A timeout of 0 waits without limit until the framework has fully stopped.
            fw.waitForStop(0);
        }
    }

    @Test
    public void testGetHttpUrl() {
        assertEquals("http://localhost:8080", HttpUtils.getHttpUrl("localhost", "8080"));
        // A null port leaves out the colon entirely.
        assertEquals("http://localhost", HttpUtils.getHttpUrl("localhost", null));
    }

    @Test
    public void testAddHttpUrlAlias() {
        assertEquals("http://h/ui", HttpUtils.addHttpUrlAlias("http://h", "/ui"));
        // A missing leading slash is added, while an empty or null alias leaves the base URL
        // unchanged.
        assertEquals("http://h/ui", HttpUtils.addHttpUrlAlias("http://h", "ui"));
        assertEquals("http://h", HttpUtils.addHttpUrlAlias("http://h", ""));
        assertEquals("http://h", HttpUtils.addHttpUrlAlias("http://h", null));
    }

}
