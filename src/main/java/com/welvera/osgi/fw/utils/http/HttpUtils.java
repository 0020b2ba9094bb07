/*
 * Builds absolute HTTP URLs around the port of a registered OSGi HTTP service. getHttpServicePort
 * reads the port property from the service reference, getHttpUrl joins the prefix, host and
 * optional port, and addHttpUrlAlias appends a path. The results chain in that order, and a null
 * port or empty alias just leaves that part out.
 */
package com.welvera.osgi.fw.utils.http;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.http.HttpService;

public final class HttpUtils {

    public static final String URL_PREFIX_HTTP = "http://";
    public static final String PROP_NAME_HTTP_PORT = "openPort";
    public static final String PROP_NAME_UPNP_ADDRESS = "upnp.bind.address";

    private HttpUtils() {
        // hide constructor
    }

    /**
     * Queries the OSGi registry for an active {@link HttpService}.
     *
     * @param bc The active bundle context
     * 
     * @return If an active HTTP service exists, the port number associated to it;
     *         <code>null</code>, otherwise
     */
    public static String getHttpServicePort(final BundleContext bc) {
        // check for HttpService
        ServiceReference httpSRef = bc.getServiceReference(HttpService.class.getName());

        if (null == httpSRef) {
            return null;
        }

        // The property value may be of any type, so toString normalises it, e.g. an Integer 8080
        // becomes "8080".
        final Object httpPort = httpSRef.getProperty(PROP_NAME_HTTP_PORT);
        if (null == httpPort) {
            return null;
        }

        return httpPort.toString();
    }

    /**
     * Concatenates {@link HttpUtils#URL_PREFIX_HTTP}, host and port to create an absolute HTTP URL.
     * 
     * @param hostName Hostname
     * @param port Port, optional (can be {@code null})
     * 
     * @return Absolute HTTP URL
     */
    public static String getHttpUrl(final String hostName, final String port) {
        final String httpUrl = URL_PREFIX_HTTP + hostName;
        if (null == port) {
            return httpUrl;
        }
        return httpUrl + ':' + port;
    }

    /**
     * Creates a path alias.
     * 
     * @param httpUrl Absolute HTTP URL (not {@code null})
     * @param alias Relative path (can be {@code null})
     * @return HTTP URL, containing alias
     */
    public static String addHttpUrlAlias(final String httpUrl, final String alias) {
        // check for alias
        if ((null == alias) || (0 == alias.length())) {
            return httpUrl;
        }

        // alias can start with '/'
        if ('/' == alias.charAt(0)) {
            return httpUrl + alias;
        }

        // Without a leading slash one is inserted, so "ui" gives the same result.
        return httpUrl + '/' + alias;
    }

}
