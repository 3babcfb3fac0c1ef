package com.payu.android.sdk.internal.configuration;

import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.payu.android.sdk.internal.ClassPathScanner;
import com.payu.android.sdk.internal.rest.environment.AllegroRedRestEnvironment;
import com.payu.android.sdk.internal.rest.environment.LocalRestEnvironment;
import com.payu.android.sdk.internal.rest.environment.ProductionRestEnvironment;
import com.payu.android.sdk.internal.rest.environment.RestEnvironment;
import com.payu.android.sdk.payment.configuration.IllegalConfigurationException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the environment the configuration names among the scanned environment classes. The scan
 * reads the whole dex file, so its result is kept for the life of the process. Where the scan
 * finds nothing (e.g. a host that runs the SDK from plain class files) the environments of this
 * SDK are listed directly.
 * <p>
 * The Java system property {@value #ENDPOINT_PROPERTY} (e.g. "http://127.0.0.1:8089") points
 * every URL of a network environment at that address, with no pinning; the mock environment keeps
 * its in-process services and takes only its static content (the images) from there.
 */
public class RestEnvironmentResolver {

    public static final String ENDPOINT_PROPERTY = "payu.sdk.endpoint";

    private static final Collection<Class<?>> KNOWN_ENVIRONMENTS = Arrays.<Class<?>>asList(
            ProductionRestEnvironment.class, AllegroRedRestEnvironment.class,
            LocalRestEnvironment.class);

    private static Map<String, RestEnvironment> sEnvironments;

    private final ClassPathScanner scanner;

    public RestEnvironmentResolver(ClassPathScanner scanner) {
        this.scanner = scanner;
    }

    /**
     * @param name the environment's string representation; absent means production
     * @throws IllegalConfigurationException when no environment has that name
     */
    public RestEnvironment get(Optional<String> name) {
        String environmentName = name.or(ProductionRestEnvironment.NAME);
        RestEnvironment environment = environments(scanner).get(environmentName);
        if (environment == null) {
            throw new IllegalConfigurationException("Unknown environment: " + environmentName);
        }
        String endpoint = System.getProperty(ENDPOINT_PROPERTY);
        if (Strings.isNullOrEmpty(endpoint)) {
            return environment;
        }
        return new RedirectedRestEnvironment(environment, endpoint);
    }

    private static synchronized Map<String, RestEnvironment> environments(ClassPathScanner scanner) {
        if (sEnvironments != null) {
            return sEnvironments;
        }
        Collection<Class<?>> classes = scanner.findClasses();
        if (classes.isEmpty()) {
            classes = KNOWN_ENVIRONMENTS;
        }
        Map<String, RestEnvironment> environments = new HashMap<String, RestEnvironment>();
        for (Class<?> cls : classes) {
            if (!RestEnvironment.class.isAssignableFrom(cls) || cls.isInterface()
                    || Modifier.isAbstract(cls.getModifiers())) {
                continue;
            }
            try {
                RestEnvironment environment = (RestEnvironment) cls.getConstructor().newInstance();
                environments.put(environment.getStringRepresentation(), environment);
            } catch (NoSuchMethodException | InstantiationException | IllegalAccessException
                    | InvocationTargetException e) {
                // Not an environment the configuration can name: it has no public no-argument
                // constructor.
            }
        }
        sEnvironments = environments;
        return environments;
    }
}
