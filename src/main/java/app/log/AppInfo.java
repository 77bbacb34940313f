package app.log;

/**
 * An app the SDK reports on: its name (found in its stack lines) and the report's fields.
 */
public final class AppInfo {
	private final String name;
	private final String sdkVersion;
	private final String product;
	private final String ed;

	public AppInfo(String name, String sdkVersion, String product, String ed) {
		this.name = name;
		this.sdkVersion = sdkVersion;
		this.product = product;
		this.ed = ed;
	}

	public String getName() {
		return name;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	public String getProduct() {
		return product;
	}

	public String getEd() {
		return ed;
	}
}
