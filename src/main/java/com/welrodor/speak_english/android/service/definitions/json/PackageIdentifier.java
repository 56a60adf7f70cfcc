/*
 * Serializable id-and-version pair naming one version of a package; ConfigService builds its
 * download-state key from both fields.
 */
package com.welrodor.speak_english.android.service.definitions.json;

import java.io.Serializable;

public class PackageIdentifier implements Serializable {
	public String packageId;
	public String version;
	
	PackageIdentifier() {
	}

	public PackageIdentifier(String packageId, String version) {
		this.packageId = packageId;
		this.version = version;
	}

	public PackageIdentifier(PackageDefinition pd) {
		this(pd.packageId, pd.version);
	}
}
