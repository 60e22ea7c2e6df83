package com.elrotec.framework.proxy;

import com.elrotec.framework.foundation.ProxyServiceBase;

/** The first host-declared service slot that ProxyManager hands to plugin services. */
public class ProxyService1 extends ProxyServiceBase {
}
