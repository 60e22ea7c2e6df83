/*
 * Finds a plugin service through the shared Framework instance, either directly or through a
 * listener; subclasses supply the service and interface names.
 */
package com.sdk.commplatform.impl.odin;

import com.elrotec.framework.foundation.Framework;

public abstract class BaseServiceBridge {
	
	protected abstract String getServiceName();
	
	protected abstract String getInterfaceName();
	
	protected Object getService() {
		return Framework.getInstance().findService(getServiceName(),getInterfaceName());
	}	

	protected void getService(Framework.OnServiceFindListener l) {
		Framework.getInstance().findService(getServiceName(), getInterfaceName(),l);
	}

}
