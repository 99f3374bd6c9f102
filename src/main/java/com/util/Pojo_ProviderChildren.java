/*
 * A Serializable holder for one int id, which is 0 until set, with serialVersionUID fixed at 1.
 */
package com.util;

import java.io.Serializable;

public class Pojo_ProviderChildren implements Serializable {

	static final long serialVersionUID = 1L;
int ProviderChildId;

public int getProviderChildId() {
	return ProviderChildId;
}

public void setProviderChildId(int providerChildId) {
	ProviderChildId = providerChildId;
}

}
