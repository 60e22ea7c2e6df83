package com.elrotec.framework.proxy;

import com.elrotec.framework.foundation.ProxyActivityBase;

/** The host-declared activity that plugin activities run in. */
public class ProxyActivity extends ProxyActivityBase {
}
