package com.calnolio.program;

/** A JDK's id: its version, which names its folder in the JDK directory. */
public final class JdkId {

	public final JdkVersionId jdkVersionId;

	public JdkId(String id) {
		jdkVersionId = new JdkVersionId(Runtime.Version.parse(id));
	}

	@Override
	public String toString() {
		return jdkVersionId.version.toString();
	}

	public static final class JdkVersionId {

		public final int majorNo;
		public final Runtime.Version version;

		private JdkVersionId(Runtime.Version version) {
			this.version = version;
			majorNo = version.feature();
		}
	}
}
