package com.brivaro.garvetia.core.iface;

import com.brivaro.garvetia.utils.MsgEntity;

/**
 * A handler for one or more message methods; GARVETIACoreImpl registers a single instance under
 * several method names.
 */
public interface GARVETIAModule {
    public void handleMethod(final MsgEntity entity);
    public void setRole(GARVETIARoleType roleType);
    public void close();
}
