/*
 * Resolves services by asking getProvider or getSetProvider for a Provider and returning its get()
 * value.
 */
package billing;

import java.util.Set;

import providers.Provider;

public abstract class ServiceLocator implements components.ServiceContainer {
    @Override
    public Object getService(Class service) {
        Provider provider = getProvider(service);
        // A missing provider yields null here rather than an exception.
        if (provider == null) {
            return null;
        }
        return provider.get();
    }

    @Override
    public Set getServices(Class service) {
        return (Set) getSetProvider(service).get();
    }
}
