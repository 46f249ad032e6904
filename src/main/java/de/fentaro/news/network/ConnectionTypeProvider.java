package de.fentaro.news.network;

import de.fentaro.news.api.entity.ConnectionType;

/**
 * Supplies the current connection type, queried on each call.
 */
public interface ConnectionTypeProvider {

    /**
     * Returns the actual connection-type.
     *
     * @return connection-type
     */
    ConnectionType getConnectionType();

}
